/*
 * Looks for floor squares that are our side's deploy squares and hold neither units nor equipment.
 * It puts a battery on up to NUM_BATTERIES of them, picked at random, and then posts a HUD
 * message.
 */
package com.torrenix.assaultsquad.events;

import com.torrenix.assaultsquad.data.EquipmentData;
import com.torrenix.assaultsquad.data.MapSquare;
import com.torrenix.assaultsquad.game.GameModule;
import com.torrenix.assaultsquad.tables.EquipmentTypesTable.EquipmentType;

import java.util.ArrayList;

import ssmith.lang.NumberFunctions;

/**
 * Batteries delivered to random empty squares of our rooms (our deploy squares). A unit collects
 * one by stopping on it.
 */
public class MoonbaseResources {

	private static final int NUM_BATTERIES = 2;

	public MoonbaseResources(GameModule game) {
		ArrayList<MapSquare> squares = new ArrayList<MapSquare>();
		for (int y=0 ; y<game.mapdata.getMapHeight() ; y++) {
			for (int x=0 ; x<game.mapdata.getMapWidth() ; x++) {
				MapSquare sq = game.mapdata.getMapSq_MaybeNULL(x, y);
				if (sq.major_type == 1 && sq.deploy_sq_side == game.game_data.our_side && sq.hasUnits() == false && sq.hasEquipment() == false) {
					squares.add(sq);
				}
			}
		}

		// Stops early when there are fewer free squares than batteries, and removing each chosen
		// square from the list keeps two batteries off one square.
		for (int i=0 ; i<NUM_BATTERIES && squares.size() > 0 ; i++) {
			EquipmentData eq = EquipmentData.Factory(EquipmentType.BATTERY);
			// Marks the battery as already seen by our side from the moment it is delivered.
			eq.seen_by_side[game.game_data.our_side] = 1;
			squares.remove(NumberFunctions.rnd(0, squares.size()-1)).addEquipment(eq);
		}

		game.addToHUD("Batteries have been delivered. Stop a unit on one to collect it.");
	}

}
