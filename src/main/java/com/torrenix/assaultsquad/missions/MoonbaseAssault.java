/*
 * Sets up a sabotage mission in which side 1 attacks computers that side 2 owns and defends.
 * getUnits sizes both teams from the difficulty. loadMapData loads a stored map, or generates and
 * converts a DungeonV2 dungeon whose computer squares belong to side 2. After each loss,
 * computerDestroyed checks the base-class comps_destroyed count against COMPUTERS_TO_DESTROY and
 * sends some AI defenders toward the destroyed computer, and doDraw shows that same count on
 * screen.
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
import com.torrenix.assaultsquad.graphics.gui.LogWindow;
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

/**
 * Computer sabotage mission. Side 1 wins by destroying COMPUTERS_TO_DESTROY computers.
 * Side 2 wins when time runs out.
 */
public class MoonbaseAssault extends AbstractMission {

	public static final String NAME = "Moonbase Assault";

	public static final int COMPUTERS_TO_DESTROY = 12;
	private static final int MAP_SIZE = 30;
	
	/**
	 * Each entry joins a map name and a number with a tilde; getMaps hands out this same array
	 * object.
	 */
	private String[] maps = {"Moonbase~2130968619", "Cyber Hordes~2130968591", "Meltdown~2130968616"};

	@Override
	public ArrayList<UnitData> getUnits(GameModule game, int player_side) {
		ArrayList<UnitData> al = new ArrayList<UnitData>();

		// Base sizes are 7 attackers and 8 defenders. If the player is side 1, attackers drop by
		// difficulty+2 and defenders grow by difficulty+1, so difficulty 2 gives 3 against 11. If
		// the player is side 2, only the defenders drop, to 4 at difficulty 2. A count of zero or
		// less makes its loop add nobody.
		int num_attackers = 7;
		int num_defenders = 8;
		if (game.game_data.isPlayerInGame()) {
			if (game.game_data.our_side == 1) {
				num_attackers -= game.game_data.difficulty + 2;
				num_defenders += game.game_data.difficulty + 1;
			}
			if (game.game_data.our_side == 2) {
				num_defenders -= game.game_data.difficulty + 2;
			}
		}

		// Names come by position from HUMAN_NAMES_SHADOWFIRE, which must be at least as long as
		// num_attackers.
		for (int i=1 ; i<= num_attackers ; i++) {
			UnitData unit = new UnitData(game, UnitData.HUMAN_NAMES_SHADOWFIRE[i-1], UnitsTable.ModelType.MT_MALE_SIDE_1, i, (byte) 1);
			unit.items.add(EquipmentData.Factory(EquipmentTypesTable.EquipmentType.GUN_SP30));
			unit.ai.ma_destroy_computers = true;
			al.add(unit);
		}
		// Names come by position from HUMAN_NAMES_LS, which must hold num_defenders names, up to 9
		// plus the difficulty when the player is side 1.
		for (int i=1 ; i<= num_defenders ; i++) {
			UnitData unit = new UnitData(game, UnitData.HUMAN_NAMES_LS[i-1], UnitsTable.ModelType.MT_MALE_SIDE_2, i, (byte) 2);
			unit.items.add(EquipmentData.Factory(EquipmentTypesTable.EquipmentType.GUN_SP30));
			unit.ai.ma_defend_computers = true;
			al.add(unit);
		}

		return al;
	}

	
	@Override
	public ClientMapData loadMapData(GameData game_data, IDisplayMessages msgs) {
		ClientMapData data;
		// A positive map_id loads a stored map and rethrows any IOException unchecked; any other
		// id generates a dungeon.
		if (game_data.map_id > 0) {
			try {
				data = new ClientMapData(MapLoader.LoadMap(Statics.act, game_data.map_id, game_data.map_name, msgs));
			} catch (IOException e) {
				throw new RuntimeException("Error loading map " + game_data.map_id, e);
			}
		} else {
			int size = game_data.map_size;
			// A map_size of 2 gives a 40 by 40 dungeon of 11 rooms. The third argument is 7-size, which
			// reaches zero at size 7.
			DungeonV2 d = new DungeonV2(msgs, size*5+MAP_SIZE, size*3+5, 7-size, size+5, size+4, size*3+12); 
			// Unlike the escort mission, this mission keeps the deploy sides set by
			// ConvertDungeon.
			data = ConvertDungeon(msgs, d, size);
		}
		return data;
	}
	
	
	/**
	 * Uses the same conversion scheme as the escort mission's ConvertDungeon, with its own
	 * textures, a 5-square edge band and an extra COMPUTER case.
	 */
	public static ClientMapData ConvertDungeon(IDisplayMessages msgs, DungeonV2 d, int map_size) {
		msgs.displayMessage("Converting map");
		long run_until = System.currentTimeMillis() + MAX_MAPGEN_DURATION;
		try {
			addScenery(d, run_until, msgs, map_size);
		} catch (TimeoutException e) {
			e.printStackTrace();
		}

		// Empty squares within 5 of an edge deploy side 1, and floor squares deploy side 2. At a
		// width of 40, the band covers x below 5 or above 35.
		int deploy_off = 5;
		MapSquare[][] map = new MapSquare[d.getMapWidth()][d.getMapHeight()];

		for (int y=0 ; y<d.getMapHeight() ; y++) {
			for (int x=0 ; x<d.getMapWidth() ; x++) {
				MapSquare sq = new MapSquare(x, y);
				switch (d.getSq(x, y).sq_type) {
				case NOTHING:
					sq.major_type = 1;
					sq.texture_code = 2;
					if (x < deploy_off || y < deploy_off || x > d.getMapWidth()-deploy_off || y > d.getMapHeight()-deploy_off) {
						sq.deploy_sq_side = 1;
					}
					break;
				case WALL:
					sq.major_type = 3;
					sq.texture_code = 16;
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
				// Computers belong to side 2, which matches the defenders' role in the objectives.
				case COMPUTER:
					sq.major_type = 2;
					sq.texture_code = 4;
					sq.owner_side = 2;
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

	
	private static void addScenery(DungeonV2 d, long run_until, IDisplayMessages msgs, int map_size) throws TimeoutException {
		// Uses the same placement loop as the escort mission, placing 16 items at map_size 2, but
		// rolls among 9 scenery choices.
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
				int type = NumberFunctions.rnd(1, 9);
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
				case 7: // big vac tube
					d.map[x][y].scenery = 25;
					break;
				case 8: // Vacuum flask
					d.map[x][y].scenery = 24;
					break;
				case 9: // Plant: Large Orange Frond
					d.map[x][y].scenery = 35;
					break;
				}
				amt--;				
			}
		}
	}
	
	

	@Override
	public void gameUpdate(GameModule game, long interpol, long time_remaining) {
		// A timeout counts as a win for side 2, the defenders.
		if (time_remaining <= 0) {
			game.sideHasWon(2, "The time has run out");
		}
	}
	
	
	@Override
	public Point getDeploySquare(GameModule game, UnitData unit) {
		// Every unit, on either side, takes a random remaining deployment square for its side.
		return super.getRandomRemainingDeploymentSquare(game, unit.getSide());
	}


	@Override
	public void computerDestroyed(GameModule game, MapSquare sq) {
		super.computerDestroyed(game, sq);
		// Runs after the base-class handling and uses its comps_destroyed count, so reaching a
		// count of 12 gives side 1 the win. The redirect below still runs afterwards.
		if (comps_destroyed >= COMPUTERS_TO_DESTROY) {
			game.sideHasWon(1, "The computers have been destroyed");
		}

		// Send about half of the AI-controlled defenders to the destroyed computer
		for (UnitData unit : game.units) {
			// Only deployed side 2 units under AI control are considered, so a player's defenders
			// are never redirected.
			if (unit.getStatus() == UnitsTable.UnitStatus.ST_DEPLOYED && unit.getSide() == 2) {
				if (unit.ai.isAIControlled(game)) {
					if (NumberFunctions.rnd(1,  2) == 1) {
						unit.setDest(sq, true, 3);
					}
				}
			}
		}
	}
	
	
	@Override
	public String getSideName(int side) {
		String s;
		switch (side) {
		case 1:
			s = "Saboteurs";
			break;
		case 2:
			s = "Defenders";
			break;
		default:
			throw new RuntimeException("Unknown side:" + side);
		}
		return s;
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
			s = "You must destroy the computers";
			break;
		case 2:
			s = "You must defend the computers";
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
			s = "The saboteurs must either destroy " + COMPUTERS_TO_DESTROY + " computers or kill all the defenders before the time runs out to win the mission.";
			break;
		case 2:
			s = "The Defenders must either kill all the attackers or prevent enough computers being destroyed to win the mission.";
			break;
		default:
			// Unlike getBriefObjective, this method returns a message for an unknown side instead
			// of throwing.
			s = "You are not controlling a side";
		}
		return s;
	}

	
	/**
	 * Movement plays no part in this mission's win conditions.
	 */
	@Override
	public void unitMoved(GameModule game, UnitData unit, MapSquare sq) {
	}


	@Override
	public void doDraw(Canvas g, long interpol) {
		// The text is drawn at 70% of the screen width. Its y position sits three text heights
		// below the icon row, for example 60 pixels below at a text size of 20.
		g.drawText("Destroyed: " + comps_destroyed + "/" + MoonbaseAssault.COMPUTERS_TO_DESTROY, (int) (Statics.SCREEN_WIDTH * 0.7), Statics.ICONS_HEIGHT + LogWindow.paint_normal_text.getTextSize()*3, LogWindow.paint_normal_text);
	}


	@Override
	public String[] getMaps() {
		return maps;
	}


	@Override
	public String getName() {
		return NAME;
	}


	@Override
	public int getID() {
		return 2;
	}


}
