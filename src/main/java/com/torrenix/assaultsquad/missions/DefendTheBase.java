/*
 * Implements the mission in which side 1 aliens attack side 2 defenders, with the defenders
 * winning if the timer runs out. getUnits scales both teams by the player's side and difficulty,
 * and units are placed on random deployment squares drawn through the base class. loadMapData
 * either loads a library map or generates a dungeon, adds random scenery to it under a time limit
 * and converts it into map squares, marking edge ground for the aliens and room floors for the
 * defenders to deploy on. The objective texts and side names follow the same numbering: 1 for the
 * aliens and 2 for the defenders.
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

public class DefendTheBase extends AbstractMission {

	public static final String NAME = "Alien Onslaught";

	private static final int MAP_SIZE = 30;

	/**
	 * Each entry holds a display name and a number separated by a tilde.
	 */
	private String[] maps = {
			"Outpost~2130968593",
			"Sterner's House~2130968631",
			"Outhouses~2130968632",

	};

	/**
	 * Creates boosted melee aliens for side 1 and armed humans for side 2, each numbered from 1
	 * within its side.
	 */
	@Override
	public ArrayList<UnitData> getUnits(GameModule game, int player_side) {
		ArrayList<UnitData> units = new ArrayList<UnitData>();

		int num_attackers = 9;
		int num_defenders = 5;
		
		// The player's side loses one unit and the opposing side gains the difficulty value; for
		// example, as side 1 at difficulty 2 the counts become 8 aliens and 7 defenders, and with
		// no player in the game they stay at 9 and 5.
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
		
		for (int i=1 ; i<=num_attackers ; i++) {
			UnitData unit = new UnitData(game, "Alien " + i, UnitsTable.ModelType.MT_ALIEN_TYRANT, i, (byte) 1);
			// The speed multiplier, the tripled combat skill and strength, and the 15 maximum
			// health make each alien much stronger than a defender; can_use_equipment is false, so
			// aliens fight without items.
			unit.speed *= 1.3f;
			unit.combat_skill *= 3;
			unit.strength *= 3;
			unit.ai.ta_look_for_enemy = true;
			unit.ai.stop_moving_if_enemy_seen = false;
			unit.ai.go_to_defence_of_each_other = true;
			unit.can_use_equipment = false;
			unit.setMaxHealth(15, true);
			units.add(unit);
		}

		for (int i=1 ; i<=num_defenders ; i++) {
			// Defender names come from HUMAN_NAMES_LS by index, so that array must hold at least
			// num_defenders names or this line throws.
			UnitData unit = new UnitData(game, UnitData.HUMAN_NAMES_LS[i-1], UnitsTable.ModelType.MT_MALE_SIDE_2, i, (byte) 2);
			unit.items.add(EquipmentData.Factory(EquipmentTypesTable.EquipmentType.GUN_SP30));
			unit.ai.go_to_defence_of_each_other = true;
			units.add(unit);
		}

		return units;
	}

	@Override
	public void unitMoved(GameModule game, UnitData unit, MapSquare sq) {

	}

	@Override
	public void unitKilled(GameModule game, UnitData unit) {
		super.unitKilled(game, unit);
	}

	@Override
	public void gameUpdate(GameModule game, long interpol, long time_remaining_ms) {
		// Any update with no time remaining hands the win to the defenders, side 2.
		if (time_remaining_ms <= 0) {
			game.sideHasWon(2, "The time has run out");
		}
	}

	@Override
	public void doDraw(Canvas canvas, long interpol) {

	}

	@Override
	public Point getDeploySquare(GameModule game, UnitData unit) {
		// Uses only the drained random list, so the number of deployment squares a side has limits
		// how many of its units can be placed.
		return super.getRandomRemainingDeploymentSquare(game, unit.getSide());
	}

	@Override
	public String getSideName(int side) {
		String s;
		switch (side) {
		case 1:
			s = "The Aliens";
			break;

		case 2:
			s = "The Defenders";
			break;

		default:
			throw new RuntimeException("Unknown side:" + side);
		}
		return s;
	}

	@Override
	public String[] getMaps() {
		return maps;
	}

	@Override
	public ClientMapData loadMapData(GameData game_data, IDisplayMessages msgs) {
		ClientMapData data;
		// A positive map_id selects a stored map loaded through MapLoader, and an IOException is
		// rethrown unchecked with the map name; otherwise a map is generated.
		if (game_data.map_id > 0) { // Library map?
			try {
				data = new ClientMapData(MapLoader.LoadMap(Statics.act, game_data.map_id, game_data.map_name, msgs));
			} catch (IOException e) {
				throw new RuntimeException("Error loading map " + game_data.map_name, e);
			}
		} else {
			int size = game_data.map_size;
			// The first two arguments grow with map_size; a size of 2 gives 30 + 10 = 40 and 6 + 4
			// = 10.
			DungeonV2 d = new DungeonV2(msgs, MAP_SIZE + (size * 5), 6 + (size * 2), 5, 5, 2, 0);
			data = ConvertDungeon(msgs, d, size);
		}
		return data;
	}


	@Override
	public long getMissionDuration() {
		return MAX_MISSION_DURATION;
	}


	/**
	 * Adds scenery to the dungeon, then turns each dungeon cell into a MapSquare with a major
	 * type, texture, door type, deploy side and scenery code; any cell type not listed stops the
	 * conversion with a RuntimeException.
	 */
	public static ClientMapData ConvertDungeon(IDisplayMessages msgs, DungeonV2 d, int map_size) {
		msgs.displayMessage("Converting map");
		long run_until = System.currentTimeMillis() + MAX_MAPGEN_DURATION;

		// A timeout only stops further scenery placement; conversion continues with whatever
		// scenery was placed before the deadline.
		try {
			addScenery(d, run_until, msgs, map_size);
		} catch (TimeoutException e) {
			e.printStackTrace();
		}

		// On a map 30 wide, open ground counts as alien deployment when x is below 6 or above 24,
		// so columns 0 to 5 and 25 to 29, and the same test applies to y.
		int deploy_off = 6;

		MapSquare[][] map = new MapSquare[d.getMapWidth()][d.getMapHeight()];
		for (int y=0 ; y<d.getMapHeight() ; y++) {
			for (int x=0 ; x<d.getMapWidth() ; x++) {
				MapSquare sq = new MapSquare(x, y);
				switch (d.getSq(x, y).sq_type) {
				case NOTHING:
					sq.major_type = 1;
					sq.texture_code = 2;
					// Open ground within deploy_off of an edge goes to side 1, and room floors go
					// to side 2.
					if (x < deploy_off || y < deploy_off || x > d.getMapWidth()-deploy_off || y > d.getMapHeight()-deploy_off) {
						sq.deploy_sq_side = 1;
					}
					break;

				case WALL:
					sq.major_type = 3;
					sq.texture_code = 17;
					break;

				case FLOOR:
					sq.major_type = 1;
					sq.texture_code = 55;
					sq.deploy_sq_side = 2;
					break;

				case DOOR_EW:
					sq.major_type = 1;
					sq.texture_code = 4;
					sq.door_type = 2;
					break;
					
				case DOOR_NS:
					sq.major_type = 1;
					sq.texture_code = 4;
					sq.door_type = 1;
					break;

				case CORRIDOR:
					sq.major_type = 1;
					sq.texture_code = 4;
					break;

				default:
					throw new RuntimeException("Unknown type: " + d.getSq(x, y));
				}
				// Copies the scenery code set by addScenery, so this must run after it to keep the
				// placed items.
				sq.scenery_code = d.getSq(x, y).scenery;
				map[x][y] = sq;
			}
		}

		return new ClientMapData(map);
	}


	/**
	 * Places 5 + 3 × map_size items, for example 11 at size 2, on random squares of
	 * empty_interiors, and throws TimeoutException when run_until passes before all are placed.
	 */
	private static void addScenery(DungeonV2 d, long run_until, IDisplayMessages msgs, int map_size) throws TimeoutException {
		// Scenery Items in empty squares
		int amt = 5 + (map_size * 3);
		while (amt > 0) {
			if (run_until < System.currentTimeMillis()) {
				throw new TimeoutException();
			}
			int sqnum = NumberFunctions.rnd(0, d.empty_interiors.size()-1);
			Square sq = d.empty_interiors.get(sqnum);
			int x = sq.x;
			int y = sq.y;
			// Only floor and corridor squares accept scenery; any other square stays in the list,
			// the loop draws again without decrementing, and only the deadline ends a run where
			// too few squares qualify.
			if (d.map[x][y].sq_type == Square.SqType.FLOOR || d.map[x][y].sq_type == Square.SqType.CORRIDOR) {
				msgs.displayMessage("Adding scenery to square " + x + "," + y);

				// Removing the chosen square keeps the same square from getting a second item.
				d.empty_interiors.remove(sqnum);
				int type = NumberFunctions.rnd(1, 8);
				switch (type) {
				case 1 :
					d.map[x][y].scenery = 27;
					break;
				case 2 :
					d.map[x][y].scenery = 6;
					break;
				case 3 :
					d.map[x][y].scenery = 3;
					break;
				case 4 :
					d.map[x][y].scenery = 26;
					break;
				case 5 :
					d.map[x][y].scenery = 28;
					break;
				case 6 :
					d.map[x][y].scenery = 55;
					break;
				case 7 :
					d.map[x][y].scenery = 56;
					break;
				case 8 :
					d.map[x][y].scenery = 22;
					break;
				}
				amt--;
			}
		}

	}

	@Override
	public String getBriefObjective(int side) {
		String s;
		switch (side) {
		case 1:
			s = "You must kill the defenders";
			break;
		case 2:
			s = "You must kill the aliens or escape";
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
			s = "The aliens must kill all the defenders.";
			break;
		case 2:
			s = "The defenders must either kill all the aliens or survive until the end.";
			break;
		default:
			throw new IllegalArgumentException("Unknown side: " + side);
		}
		return s;
	}

	@Override
	public String getName() {
		return NAME;
	}

	@Override
	public int getID() {
		// Must match case 4 in AbstractMission.GetMissionFromID.
		return 4;
	}

}
