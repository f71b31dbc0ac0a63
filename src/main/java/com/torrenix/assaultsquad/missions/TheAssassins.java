/*
 * Runs an assassination mission: side 1 attackers hunt a single scientist unit on side 2, whose
 * guards try to protect him. getUnits creates that unit first and keeps it in sterner. unitKilled,
 * unitMoved and getDeploySquare compare units against that field by identity, so they only
 * recognise him after getUnits has run. The map comes either from a stored map or from a DungeonV2
 * layout, which ConvertDungeon decorates with random scenery and turns into map squares. Side 1
 * wins by killing him; side 2 wins when time runs out or he reaches the map edge.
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

public class TheAssassins extends AbstractMission {

	public static final String NAME = "The Assassins";

	private static final int DEF_MAP_SIZE = 30;
	/**
	 * The target unit from the last getUnits call; the win and deployment checks rely on this
	 * exact object.
	 */
	private UnitData sterner;
	private String[] maps = {"Sterner's House~2130968631", "Outhouses~2130968632", "Exterminators~2130968633"};

	@Override
	public ArrayList<UnitData> getUnits(GameModule game, int player_side) {
		ArrayList<UnitData> al = new ArrayList<UnitData>();


		// Sterner
		UnitData unit = new UnitData(game, "Sterner Regnix", UnitsTable.ModelType.MT_SCIENTIST, 1, (byte) 2);
		// He is marked as the main enemy target and carries a medikit as well as a gun. His AI
		// keeps moving when an enemy is seen and hides from enemies.
		unit.enemy_priority = UnitData.ROUTE_PRI_MAIN_ENEMY;
		unit.items.add(EquipmentData.Factory(EquipmentTypesTable.EquipmentType.GUN_SP30));
		unit.items.add(EquipmentData.Factory(EquipmentTypesTable.EquipmentType.MEDIKIT));
		unit.ai.stop_moving_if_enemy_seen = false;
		unit.ai.ta_hide_from_enemy = true;
		al.add(unit);
		sterner = unit;

		int num_attackers = 6;
		int num_defenders = 5;

		// Add or remove from each side according to difficulty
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

		// Defenders
		for (int i=1 ; i<=num_defenders ; i++) {
			unit = new UnitData(game, UnitData.HUMAN_NAMES_SHADOWFIRE[i-1], UnitsTable.ModelType.MT_MALE_SIDE_2, i, (byte) 2);
			unit.items.add(EquipmentData.Factory(EquipmentTypesTable.EquipmentType.GUN_SP30));
			// Guards move to help each other, while the attackers below are set to search for
			// enemies.
			unit.ai.go_to_defence_of_each_other = true;
			al.add(unit);
		}
		
		// Attackers
		for (int i=1 ; i<=num_attackers ; i++) {
			unit = new UnitData(game, UnitData.HUMAN_NAMES_LS[i-1], UnitsTable.ModelType.MT_MALE_SIDE_1, i, (byte) 1);
			unit.items.add(EquipmentData.Factory(EquipmentTypesTable.EquipmentType.GUN_SP30));
			unit.ai.ta_look_for_enemy = true;
			al.add(unit);
		}
		
		return al;
	}


	@Override
	public void unitKilled(GameModule game, UnitData unit) {
		// The base handling runs first; then losing the target ends the game in side 1's favour.
		super.unitKilled(game, unit);
		if (unit == sterner) {
			game.sideHasWon(1, "Sterner has been killed");
		}
	}


	@Override
	public void gameUpdate(GameModule game, long interpol, long time_remaining) {
		// Side 2 wins by outlasting the mission clock.
		if (time_remaining <= 0) {
			game.sideHasWon(2, "The time has run out");
		}

	}

	
	@Override
	public Point getDeploySquare(GameModule game, UnitData unit) {
		if (unit.getSide() == 2) {
			if (unit == sterner) {
				// The target deploys through the enclosed-square search with 3 as its extra
				// argument. His guards and all attackers use the remaining deployment squares for
				// their side.
				return super.getRandomEnclosedDeploymentSquare(game, unit.getSide(), 3);
			} else {
				return super.getRandomRemainingDeploymentSquare(game, unit.getSide());
			}
		} else {
			return super.getRandomRemainingDeploymentSquare(game, unit.getSide());
		}
	}
	

	@Override
	public ClientMapData loadMapData(GameData game_data, IDisplayMessages msgs) {
		// A positive map_id selects a stored map; otherwise a layout is generated, e.g. map_size 2
		// gives a width argument of 30 + 5 × 2 = 40. Load errors are rethrown unchecked with the
		// map name.
		if (game_data.map_id > 0) {
			try {
				return new ClientMapData(MapLoader.LoadMap(Statics.act, game_data.map_id, game_data.map_name, msgs));
			} catch (IOException e) {
				throw new RuntimeException("Error loading map " + game_data.map_name, e);
			}
		} else {
			int size = game_data.map_size;
			DungeonV2 d = new DungeonV2(msgs, DEF_MAP_SIZE + (5*size), (2*size) + 6, 5, 5, 2, 0);
			return ConvertDungeon(msgs, d, size);			
		}
	}


	/**
	 * Public and static so that a DungeonV2 can be converted without a mission instance. Scenery
	 * is placed on the generator's grid first, because it is copied into each MapSquare during the
	 * scan.
	 */
	public static ClientMapData ConvertDungeon(IDisplayMessages msgs, DungeonV2 d, int size) {
		msgs.displayMessage("Converting map");

		// Scenery placement gets MAX_MAPGEN_DURATION. On timeout the trace is printed and
		// conversion goes on with whatever scenery was already placed.
		long run_until = System.currentTimeMillis() + MAX_MAPGEN_DURATION;
		try {
			addScenery(d, run_until, msgs, size);
		} catch (TimeoutException e) {
			e.printStackTrace();
		}

		// Width of the outer band in which open ground becomes attacker deployment. A width of 40
		// gives 8, so open squares with both coordinates from 8 to 32 stay untagged.
		final int deploy_off = d.getMapWidth()/5;
		MapSquare[][] map = new MapSquare[d.getMapWidth()][d.getMapHeight()];
		for (int y=0 ; y<d.getMapHeight() ; y++) {
			for (int x=0 ; x<d.getMapWidth() ; x++) {
				MapSquare sq = new MapSquare(x, y);
				switch (d.getSq(x, y).sq_type) {
				case NOTHING:
					sq.major_type = 1;
					sq.texture_code = 7;
					if (x >= deploy_off && y >= deploy_off && x <= d.getMapWidth()-deploy_off && y <= d.getMapWidth()-deploy_off) {
						// Central area: attackers only deploy near the edges
					} else {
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
					// Interior floors are where the defenders deploy.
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
				// Copied for every square, including those addScenery did not touch.
				sq.scenery_code = d.getSq(x, y).scenery;
				map[x][y] = sq;
			}
		}
		return new ClientMapData(map);

	}


	/**
	 * Places 10 + 3 × map_size scenery items (16 for size 2) on random squares from
	 * empty_interiors. Only floor or corridor picks count, and each one is removed from the list
	 * so it cannot be picked twice. Other picks stay in the list and are retried, so run_until is
	 * what bounds the loop. The eight rolls map to seven codes, with code 6 on two of them.
	 */
	private static void addScenery(DungeonV2 d, long run_until, IDisplayMessages msgs, int map_size) throws TimeoutException {
		int amt = 10 + (map_size*3);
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
				int type = NumberFunctions.rnd(1, 8);
				switch (type) {
				case 1:
					d.map[x][y].scenery = 6;
					break;
				case 2:
					d.map[x][y].scenery = 3;
					break;
				case 3:
					d.map[x][y].scenery = 59;
					break;
				case 4:
					d.map[x][y].scenery = 27;
					break;
				case 5:
					d.map[x][y].scenery = 6;
					break;
				case 6:
					d.map[x][y].scenery = 1;
					break;
				case 7:
					d.map[x][y].scenery = 2;
					break;
				case 8:
					d.map[x][y].scenery = 60;
					break;
				}
				amt--;
			}
		}
	}


	@Override
	public String getName() {
		return NAME;
	}


	/**
	 * Return -1 for unlimited
	 * @return
	 */
	@Override
	public long getMissionDuration() {
		return MAX_MISSION_DURATION;
	}


	@Override
	public String getSideName(int side) {
		switch (side) {
		case 1:
			return "The Assassins";
		case 2:
			return "The Fugitives";
		default:
			throw new RuntimeException("Unknown side:" + side);
		}
	}


	@Override
	public String getBriefObjective(int side) {
		String s = null;
		// Unlike getFullObjective, an unknown side here is an error rather than a fallback text.
		switch (side) {
		case 1:
			s = "You must kill Sterner Regnix";
			break;
		case 2:
			s = "You must defend Sterner Regnix";
			break;
		default:
			throw new IllegalArgumentException("Unknown side: " + side);
		}
		return s;
	}


	@Override
	public String getFullObjective(int side) {
		String  s= null;
		switch (side) {
		case 1:
			s = "The assassins must kill Sterner Regnix (the one in white) before the time runs out to win the mission.";
			break;
		case 2:
			s = "The Defenders must either kill all the attackers, or Sterner Regnix (the one in white) must survive until the end, or he must get to the edge of the map.";
			break;
		default:
			s = "You are not controlling a side";
			break;
		}
		return s;
	}


	@Override
	public void unitMoved(GameModule game, UnitData unit, MapSquare sq) {
		if (unit == sterner) {
			// The edge means the outer row or column of the loaded map: x of 0 or width - 1, or y
			// of 0 or height - 1.
			if (sq.x == 0 || sq.y == 0 || sq.x == game.mapdata.getMapWidth()-1 || sq.y == game.mapdata.getMapHeight()-1) {
				game.sideHasWon(2, "Sterner has escaped");
			}
		}

	}


	@Override
	public void doDraw(Canvas g, long interpol) {
	}


	@Override
	public String[] getMaps() {
		return maps;
	}


	@Override
	public int getID() {
		return 1;
	}	

}
