/*
 * Builds the status text once, in the constructor, and hands it to GenericMessageModule to show.
 * The figures are not refreshed while the screen is open.
 */
package com.torrenix.assaultsquad.game;

import android.graphics.Point;

import com.torrenix.assaultsquad.data.GameData;
import com.torrenix.assaultsquad.data.MapSquare;
import com.torrenix.assaultsquad.start.GenericMessageModule;

/**
 * The moonbase's power level and how many of its computers and medibays work. Any tap returns to
 * the game.
 */
public class MoonbaseStatusModule extends GenericMessageModule {

	public MoonbaseStatusModule(GameModule game, GameData game_data) {
		super(game, "Moonbase Status", GetStatus(game, game_data));
	}


	private static String GetStatus(GameModule game, GameData game_data) {
		int comps = 0, comps_working = 0, medibays = 0, medibays_working = 0;
		// The cpu_type of each computer square sorts it into medibays or ordinary computers, and
		// isDestroyed decides whether it counts as working.
		for (Point p : game.mission.getComputerSquares(game)) {
			MapSquare sq = game.mapdata.getMapSq_MaybeNULL(p);
			if (sq.cpu_type == MapSquare.CPUType.MEDI_BAY) {
				medibays++;
				if (sq.isDestroyed() == false) {
					medibays_working++;
				}
			} else {
				comps++;
				if (sq.isDestroyed() == false) {
					comps_working++;
				}
			}
		}

		String text = "Power Level: " + game_data.getMoonbasePower() + "%\n\n";
		// The destroyed figure is total minus working: 5 computers with 3 working reads "3/5 (2
		// destroyed)".
		text += "Working Computers: " + comps_working + "/" + comps + " (" + (comps - comps_working) + " destroyed)\n\n";
		text += "Working Medibays: " + medibays_working + "/" + medibays + " (" + (medibays - medibays_working) + " destroyed)\n\n";
		text += "Press the screen to return.";
		return text;
	}

}
