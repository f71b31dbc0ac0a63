/*
 * Defines an escort mission in which side 2 tries to get one weakened unit, Sterner Regnix, to the
 * rightmost map column while side 1 tries to kill him. getUnits builds both teams and stores
 * Sterner in a field. unitKilled, unitMoved and getDeploySquare compare units against that field
 * by reference, so getUnits must run before those hooks can recognise him. loadMapData either
 * loads a stored map or generates a DungeonV2 dungeon, converts it to map squares with random
 * scenery, then splits deployment by column. Side 1 wins on Sterner's death; side 2 wins when he
 * reaches the right edge or the clock runs out.
 */
package com.torrenix.assaultsquad.missions;

import android.graphics.Canvas;
import android.graphics.Point;

import com.torrenix.assaultsquad.Statics;
import com.torrenix.assaultsquad.data.ClientMapData;
import com.torrenix.assaultsquad.data.EquipmentData;
import com.torrenix.assaultsquad.data.GameData;
import com.torrenix.assaultsquad.data.MapSquare;
import com.torrenix.assaultsquad.data.UnitData;
import com.torrenix.assaultsquad.game.GameModule;
import com.torrenix.assaultsquad.maps.MapLoader;
import com.torrenix.assaultsquad.misc.DungeonV2;
import com.torrenix.assaultsquad.misc.Square;
import com.torrenix.assaultsquad.tables.EquipmentTypesTable;
import com.torrenix.assaultsquad.tables.UnitsTable;

import java.io.IOException;
import java.util.ArrayList;
import java.util.concurrent.TimeoutException;

import ssmith.lang.NumberFunctions;
import ssmith.util.IDisplayMessages;

public class EscortMission extends AbstractMission {

	public static final String NAME = "Escort";

	private static final int MAP_SIZE = 30;

	/**
	 * Set by getUnits to the unit it creates for Sterner; it is null before then and is replaced
	 * if getUnits runs again.
	 */
	private UnitData sterner;
	/**
	 * Each entry joins a map name and a number with a tilde; getMaps hands out this same array
	 * object.
	 */
	private String[] maps = {"Abandoned Base~2130968599"};

	@Override
	public ArrayList<UnitData> getUnits(GameModule game, int player_side) {
		ArrayList<UnitData> al = new ArrayList<UnitData>();

		// Create Sterner (always on side 2)
		UnitData unit = new UnitData(game, "Sterner Regnix", UnitsTable.ModelType.MT_SCIENTIST, 1, (byte) 2);
		// Halves Sterner's maximum health, then resets his current health to the new maximum so
		// the two values agree.
		unit.max_health /= 2;
		unit.setHealth(unit.getMaxHealth());
		unit.enemy_priority = UnitData.ROUTE_PRI_MAIN_ENEMY;
		unit.items.add(EquipmentData.Factory(EquipmentTypesTable.EquipmentType.GUN_SP30));
		unit.items.add(EquipmentData.Factory(EquipmentTypesTable.EquipmentType.MEDIKIT));
		unit.ai.stop_moving_if_enemy_seen = false;
		unit.ai.get_to_rhs = true;
		unit.ai.ta_hide_from_enemy = true;
		al.add(unit);
		sterner = unit;
		
		// Base team sizes are 6 attackers and 5 defenders. When a player is in the game, the
		// player's side loses one unit and the other side gains one per difficulty level. For
		// example, playing side 2 at difficulty 2 gives 8 attackers and 4 defenders, plus Sterner.
		int num_attackers = 6;
		int num_defenders = 5;
		if (game.game_data.isPlayerInGame()) {
			if (game.game_data.our_side == 1) {
				num_attackers--;
				num_defenders += game.game_data.difficulty;
			}
			if (game.game_data.our_side == 2) {
				num_attackers += game.game_data.difficulty;
				num_defenders--;
			}
		}
		
		// Names are taken from HUMAN_NAMES_SHADOWFIRE by position, so that array must hold at
		// least num_defenders names or the loop throws.
		for (int i=1 ; i<= num_defenders ; i++) {
			unit = new UnitData(game, UnitData.HUMAN_NAMES_SHADOWFIRE[i-1], UnitsTable.ModelType.MT_MALE_SIDE_2, i, (byte) 2);
			unit.items.add(EquipmentData.Factory(EquipmentTypesTable.EquipmentType.GUN_SP30));
			unit.ai.get_to_rhs = true;
			unit.ai.go_to_defence_of_each_other = true;
			al.add(unit);
			
		}
		
		// Names are taken from HUMAN_NAMES_LS by position, so that array must hold at least
		// num_attackers names, up to 6 plus the difficulty.
		for (int i=1 ; i<= num_attackers ; i++) {
			unit = new UnitData(game, UnitData.HUMAN_NAMES_LS[i-1], UnitsTable.ModelType.MT_MALE_SIDE_1, i, (byte) 1);
			unit.items.add(EquipmentData.Factory(EquipmentTypesTable.EquipmentType.GUN_SP30));
			unit.ai.ta_look_for_enemy = true;
			unit.ai.go_to_defence_of_each_other = true;
			al.add(unit);			
		}
		
		return al;
	}

	
	@Override
	public void unitKilled(GameModule game, UnitData unit) {
		super.unitKilled(game, unit);
		// The comparison is by reference, so only the exact object stored by getUnits ends the
		// game.
		if (unit == sterner) {
			game.sideHasWon(1, "Sterner has been killed");
		}
	}


	@Override
	public void gameUpdate(GameModule game, long interpol, long time_remaining) {
		// A timeout counts as a win for side 2, the escorting side.
		if (time_remaining <= 0) {
			game.sideHasWon(2, "The time has run out");
		}
	}
	
	
	@Override
	public Point getDeploySquare(GameModule game, UnitData unit) {
		// Sterner gets an enclosed deployment square. Every other unit of either side gets a
		// random remaining square for its side.
		if (unit.getSide() == 2) {
			if (unit == sterner) {
				return super.getRandomEnclosedDeploymentSquare(game, unit.getSide(), 3);
			}
			return super.getRandomRemainingDeploymentSquare(game, unit.getSide());
		}
		return super.getRandomRemainingDeploymentSquare(game, unit.getSide());
	}


	@Override
	public String getSideName(int side) {
		String s;
		// Any side other than 1 or 2 is rejected with an exception.
		switch (side) {
		case 1:
			s = "Assassins";
			break;
		case 2:
			s = "Fugitives";
			break;
		default:
			throw new RuntimeException("Unknown side:" + side);
		}
		return s;
	}
	
	
	@Override
	public ClientMapData loadMapData(GameData game_data, IDisplayMessages msgs) {
		ClientMapData mapdata;
		
		// A map_id of zero or less means a generated map. A map_size of 2 gives a 40 by 40
		// dungeon of 10 rooms.
		if (game_data.map_id <= 0) {
			int size = game_data.map_size;

			DungeonV2 d = new DungeonV2(msgs, size*5+MAP_SIZE, size*2+6, 5, 5, 2, 0);
			mapdata = ConvertDungeon(msgs, d, size);

			// Side 2 deploys on the left edge, side 1 on the right edge
			int deploy_off = 5;
			// This loop runs after ConvertDungeon and overwrites the deploy side it set on every
			// square. With a width of 40 and deploy_off of 5, side 2 gets columns 0 to 4, side 1
			// gets columns 36 to 39, and every other column gets -1.
			for (int y=0 ; y<d.getMapHeight() ; y++) {
				for (int x=0 ; x<d.getMapWidth() ; x++) {
					MapSquare sq = mapdata.getMapSq_MaybeNULL(x, y);
					if (x < deploy_off) {
						sq.deploy_sq_side = 2;
					} else if (x > mapdata.getMapWidth()-deploy_off) {
						sq.deploy_sq_side = 1;
					} else {
						sq.deploy_sq_side = -1;
					}
				}
			}
			
		} else {
			try {
				// A positive map_id loads a stored map; an IOException is rethrown unchecked with
				// the map id.
				mapdata = new ClientMapData(MapLoader.LoadMap(Statics.act, game_data.map_id, game_data.map_name, msgs));
			} catch (IOException e) {
				throw new RuntimeException("Error loading map " + game_data.map_id, e);
			}
		}
		return mapdata;
	}

	
	/**
	 * Places scenery within the time limit, then turns each DungeonV2 square into a MapSquare with
	 * the same coordinates. A scenery timeout is only printed, so conversion goes ahead with
	 * however much scenery was placed.
	 */
	public static ClientMapData ConvertDungeon(IDisplayMessages msgs, DungeonV2 d, int map_size) {
		msgs.displayMessage("Converting map");
		long run_until = System.currentTimeMillis() + MAX_MAPGEN_DURATION;
		try {
			addScenery(d, run_until, msgs, map_size);
		} catch (TimeoutException e) {
			e.printStackTrace();
		}

		// Empty squares within 6 of any edge go to side 1, and every floor square goes to side 2.
		// When loadMapData generates a map, it replaces these values.
		int deploy_off = 6;
		MapSquare[][] map = new MapSquare[d.getMapWidth()][d.getMapHeight()];

		for (int y=0 ; y<d.getMapHeight() ; y++) {
			for (int x=0 ; x<d.getMapWidth() ; x++) {
				MapSquare sq = new MapSquare(x, y);
				// Any square type without a case stops conversion with an exception.
				switch (d.getSq(x, y).sq_type) {
				case NOTHING:
					sq.major_type = 1;
					sq.texture_code = 7;
					if (x < deploy_off || y < deploy_off || x > d.getMapWidth()-deploy_off || y > d.getMapHeight()-deploy_off) {
						sq.deploy_sq_side = 1;
					}
					break;
				case WALL:
					sq.major_type = 3;
					sq.texture_code = 69;
					break;
				case FLOOR:
					sq.major_type = 1;
					sq.texture_code = 1;
					sq.deploy_sq_side = 2;
					break;
				case DOOR_EW:
					sq.major_type = 1;
					sq.texture_code = 1;
					sq.door_type = 2;
					break;
				case DOOR_NS:
					sq.major_type = 1;
					sq.texture_code = 1;
					sq.door_type = 1;
					break;
				case CORRIDOR:
					sq.major_type = 1;
					sq.texture_code = 4;
					break;
				default:
					throw new RuntimeException("Unknown type: " + d.getSq(x, y));
				}
				sq.scenery_code = d.getSq(x, y).scenery; // Copy it, so we can edit it

				map[x][y] = sq;
			}

		}
		return new ClientMapData(map);
	}

	
	/**
	 * Puts map_size*3+10 items on random interior squares, which is 16 at map_size 2. A picked
	 * square is removed from empty_interiors only when it is floor or corridor, so other squares
	 * can be drawn again. The deadline check on every pass is what ends the loop if too few usable
	 * squares remain.
	 */
	private static void addScenery(DungeonV2 d, long run_until, IDisplayMessages msgs, int map_size) throws TimeoutException {
		int amt = map_size*3 + 10;
		while (amt > 0) {
			if (run_until < System.currentTimeMillis()) {
				throw new TimeoutException();
			}
			int sqnum = NumberFunctions.rnd(0, d.empty_interiors.size()-1);
			Square sq = d.empty_interiors.get(sqnum);
			int x = sq.x;
			int y = sq.y;
			if (d.map[x][y].sq_type == Square.SqType.FLOOR || d.map[x][y].sq_type == Square.SqType.CORRIDOR) {
				msgs.displayMessage("Adding scenery to square " + x + "," + y);
				d.empty_interiors.remove(sqnum);
				// Rolls 2 and 11 both give scenery 20, so that item comes up with a chance of 2 in
				// 12.
				int type = NumberFunctions.rnd(1, 12);
				switch (type) {
				case 1: // Full height Locker: Facing right
					d.map[x][y].scenery = 5;
					break;
				case 2: // ** Half height Locker: Facing right **
					d.map[x][y].scenery = 20;
					break;
				case 3: // Plant: Large Blue Frond
					d.map[x][y].scenery = 34;
					break;
				case 4: // Box
					d.map[x][y].scenery = 7;
					break;
				case 5: // Table
					d.map[x][y].scenery = 26;
					break;
				case 6: // Chair
					d.map[x][y].scenery = 27;
					break;
				case 7: // waterbottle
					d.map[x][y].scenery = 33;
					break;
				case 8: // Chemical Barrel with tap and taped symbol
					d.map[x][y].scenery = 55;
					break;
				case 9: // Waste Paper bin 1
					d.map[x][y].scenery = 56;
					break;
				case 10: // Plant: Large Orange Frond
					d.map[x][y].scenery = 35;
					break;
				case 11: // Half height locker
					d.map[x][y].scenery = 20;
					break;
				case 12: // Full Height locker
					d.map[x][y].scenery = 21;
					break;
				}
				amt--;				
			}
		}
	}


	@Override
	public long getMissionDuration() {
		return MAX_MISSION_DURATION;
	}


	@Override
	public String getBriefObjective(int side) {
		String s;
		switch (side) {
		case 1:
			s = "You must kill Sterner Regnix";
			break;
		case 2:
			s = "You must get Sterner Regnix to the right hand side of the map";
			break;
		default:
			throw new IllegalArgumentException("Unknown side: " + side);
		}
		return s;
	}
	
	
	@Override
	public String getFullObjective(int side) {
		String s;
		switch (side) {
		case 1:
			s = "The assassins must kill Sterner Regnix (the one in white).";
			break;
		case 2:
			s = "The Fugitives must either kill all the attackers or get Sterner Regnix (the one in white) to the right hand side of the map.";
			break;
		default:
			throw new IllegalArgumentException("Unknown side: " + side);
		}
		return s;
	}

	
	@Override
	public void unitMoved(GameModule game, UnitData unit, MapSquare sq) {
		if (unit == sterner) {
			// Only the last column counts, for example x 39 on a map 40 squares wide.
			if (sq.x == game.mapdata.getMapWidth()-1) {
				game.sideHasWon(2, "Sterner has escaped");
			}
		}
	}

	@Override
	public void doDraw(Canvas g, long interpol) {
	}


	@Override
	public int getID() {
		return 3;
	}


	@Override
	public String[] getMaps() {
		return maps;
	}


	@Override
	public String getName() {
		return NAME;
	}
}
