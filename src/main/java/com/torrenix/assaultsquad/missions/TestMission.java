/*
 * Builds a small random test arena and four armed units, two per side, with no win logic, events
 * or drawing. loadMapData marks squares for one side or the other, and getDeploySquare draws each
 * unit's position from the remaining squares of its own side.
 */
package com.torrenix.assaultsquad.missions;

import android.graphics.Canvas;
import android.graphics.Point;

import com.torrenix.assaultsquad.data.ClientMapData;
import com.torrenix.assaultsquad.data.EquipmentData;
import com.torrenix.assaultsquad.data.GameData;
import com.torrenix.assaultsquad.data.MapSquare;
import com.torrenix.assaultsquad.data.UnitData;
import com.torrenix.assaultsquad.game.GameModule;
import com.torrenix.assaultsquad.tables.EquipmentTypesTable;
import com.torrenix.assaultsquad.tables.UnitsTable;

import java.util.ArrayList;

import ssmith.lang.NumberFunctions;
import ssmith.util.IDisplayMessages;

public class TestMission extends AbstractMission {

	public static final String NAME = "Test Mission";
	private static final int WIDTH = 20;
	private static final int HEIGHT = 20;

	@Override
	public ClientMapData loadMapData(GameData game_data, IDisplayMessages msgs) {
		// Indexed [x][y]; the byte counters are enough because both dimensions are 20.
		MapSquare[][] mapdata = new MapSquare[WIDTH][HEIGHT];
		for (byte y=0 ; y<HEIGHT ; y++ ) {
			for (byte x=0 ; x<WIDTH ; x++) {
				if (x==0 || x==WIDTH-1 || y==0 || y==HEIGHT-1) { // border of walls
					// Border squares use major type 3 with texture 17, which keeps the arena
					// closed on all four edges.
					mapdata[x][y] = new MapSquare(3, x, y, (short)17);
				} else {
					// Each interior square is rolled separately. A roll of 0 makes a wall, 1 a
					// door and 2 a side 2 deployment square. Anything higher makes a side 1
					// deployment square, so side 1 gets most of the open floor.
					int roll = NumberFunctions.rnd(0, 10);
					if (roll == 0) {
						mapdata[x][y] = new MapSquare(3, x, y, (short)16);
					} else if (roll == 1) {
						mapdata[x][y] = new MapSquare(1, x, y, (short)3);
						mapdata[x][y].door_type = 1;
					} else if (roll == 2) {
						mapdata[x][y] = new MapSquare(1, x, y, (short)3);
						mapdata[x][y].deploy_sq_side = 2;
					} else {
						mapdata[x][y] = new MapSquare(1, x, y, (short)3);
						mapdata[x][y].deploy_sq_side = 1;
					}
				}
			}
		}
		return new ClientMapData(mapdata);
	}

	@Override
	public ArrayList<UnitData> getUnits(GameModule game, int player_side) {

		ArrayList<UnitData> al = new ArrayList<UnitData>();

		// All four units carry the same gun and the same 1 in the fourth argument; only the model
		// type and the side byte separate the two teams.
		UnitData unit = new UnitData(game, "Cheeks", UnitsTable.ModelType.MT_MALE_SIDE_1, 1, (byte) 1);
		unit.items.add(EquipmentData.Factory(EquipmentTypesTable.EquipmentType.GUN_SP30));
		al.add(unit);

		unit = new UnitData(game, "Moustache", UnitsTable.ModelType.MT_MALE_SIDE_1, 1, (byte) 1);
		unit.items.add(EquipmentData.Factory(EquipmentTypesTable.EquipmentType.GUN_SP30));
		al.add(unit);

		unit = new UnitData(game, "Enemy", UnitsTable.ModelType.MT_MALE_SIDE_2, 1, (byte) 2);
		unit.items.add(EquipmentData.Factory(EquipmentTypesTable.EquipmentType.GUN_SP30));
		al.add(unit);

		unit = new UnitData(game, "Enemy", UnitsTable.ModelType.MT_MALE_SIDE_2, 1, (byte) 2);
		unit.items.add(EquipmentData.Factory(EquipmentTypesTable.EquipmentType.GUN_SP30));
		al.add(unit);

		return al;
	}


	@Override
	public void gameUpdate(GameModule game, long interpol, long time_remaining) {

	}
	


	@Override
	public String getName() {
		return NAME;
	}

	@Override
	public Point getDeploySquare(GameModule game, UnitData unit) {
		// Both sides draw from the remaining deployment squares tagged for their own side.
		return super.getRandomRemainingDeploymentSquare(game, unit.getSide());
	}

	
	@Override
	public String getSideName(int side) {
		return "Side " + side;
	}
	
	
	/**
	 * Return -1 for unlimited
	 * @return
	 */
	@Override
	public long getMissionDuration() {
		// One hour: 60 minutes × 60 seconds × 1000 milliseconds = 3,600,000.
		return 1 * 60 * 60 * 1000;
	}
	
	
	@Override
	public String getBriefObjective(int side) {
		return "Pfft";
	}
	
	
	@Override
	public String getFullObjective(int side) {
		return "Meh.";
	}


	@Override
	public void unitMoved(GameModule game, UnitData unit, MapSquare sq) {
		
	}


	@Override
	public void doDraw(Canvas g, long interpol) {
		
	}


	@Override
	public String[] getMaps() {
		return null;
	}


	@Override
	public int getID() {
		return 0;
	}

}
