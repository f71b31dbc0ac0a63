/*
 * Runs an endless defence mission in which side 2 units hold a generated base while random events
 * hit it. loadMapData builds the map through DungeonV2 and sets total_comps. doDraw later reads
 * total_comps together with the inherited comps_destroyed counter, so the map must be loaded
 * before the first draw. While the game is in progress, gameUpdate counts down
 * time_until_next_event. Each time the countdown expires it fires a meteor storm or invaders,
 * drains moonbase power and adds a resource event when power is low.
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
import com.torrenix.assaultsquad.events.Invaders;
import com.torrenix.assaultsquad.events.MeteorStorm;
import com.torrenix.assaultsquad.events.MoonbaseResources;
import com.torrenix.assaultsquad.game.GameModule;
import com.torrenix.assaultsquad.graphics.gui.LogWindow;
import com.torrenix.assaultsquad.misc.DungeonV2;
import com.torrenix.assaultsquad.tables.EquipmentTypesTable;
import com.torrenix.assaultsquad.tables.UnitsTable;

import java.util.ArrayList;

import ssmith.lang.NumberFunctions;
import ssmith.util.IDisplayMessages;

public class OutpostOmegaMission extends AbstractMission {

	public static final String NAME = "Outpost Omega";
	/**
	 * Delay between random events, in the same units as the interpol values subtracted from the
	 * countdown.
	 */
	private static final long EVENT_INTERVAL = 20000;
	private static final int MAP_SIZE = 30;
	
	/**
	 * Set by loadMapData to the number of computers requested from the generator; it is used only
	 * for the on-screen count.
	 */
	private int total_comps;
	/**
	 * Starts at zero, so the first in-progress update fires an event at once.
	 */
	private long time_until_next_event = 0;
	private String[] maps = {"Moonbase~2130968619", "Cyber Hordes~2130968591", "Meltdown~2130968616"};

	@Override
	public ArrayList<UnitData> getUnits(GameModule game, int player_side) {
		ArrayList<UnitData> al = new ArrayList<UnitData>();

		// Defenders
		int num_defenders = 5;
		// Harder games get fewer defenders and larger maps get more: difficulty 1 on map_size 2
		// gives 5 - 1 + 2 = 6 units, named from HUMAN_NAMES_SHADOWFIRE in order.
		num_defenders -= game.game_data.difficulty;
		num_defenders += game.game_data.map_size; // More on larger maps

		for (int i=1 ; i<=num_defenders ; i++) {
			UnitData unit = new UnitData(game, UnitData.HUMAN_NAMES_SHADOWFIRE[i-1], UnitsTable.ModelType.MT_MALE_SIDE_2, i, (byte) 2);
			unit.items.add(EquipmentData.Factory(EquipmentTypesTable.EquipmentType.GUN_SP30));
			al.add(unit);
		}

	
		return al;
	}


	@Override
	public void gameUpdate(GameModule game, long interpol, long time_remaining) {
		// Events only run while the game is in progress, so the countdown is frozen at any other
		// status.
		if (game.game_status == GameModule.GameStatus.IN_PROGRESS) {

			this.time_until_next_event -= interpol;
			if (this.time_until_next_event <= 0) {
				// The countdown is reset rather than carried over, so any overshoot past zero is
				// dropped.
				this.time_until_next_event = EVENT_INTERVAL;
				int rnd = NumberFunctions.rnd(1, 2);
				switch (rnd) {
				case 1:
					new MeteorStorm(game);
					break;
				case 2:
					new Invaders(game);
					break;
				default:
					throw new RuntimeException("Unknown event: " + rnd);
				}
				// Power is drained only on the update that fires an event, by a fifth of that
				// update's interpol.
				game.game_data.decMoonbasePower(interpol / 5f);
				if (game.game_data.getMoonbasePower() < 90) {
					new MoonbaseResources(game);
				}
			}
		}
	}


	@Override
	public Point getDeploySquare(GameModule game, UnitData unit) {
		return super.getRandomRemainingDeploymentSquare(game, unit.getSide());
		
	}
	

	@Override
	public ClientMapData loadMapData(GameData game_data, IDisplayMessages msgs) {
		int size = game_data.map_size;
		total_comps = 7 + (size*4);
		// Every generator argument except the first component of the width grows or shrinks with
		// map_size; size 1 gives 40, 6, 5, 5, 5 and 11 computers.
		DungeonV2 d = new DungeonV2(msgs, MAP_SIZE + (10*size), (2*size) + 4, 7 - (2*size), size + 4, size + 4, total_comps);
		// Map size 1 turns the first three computers into medical bays.
		int medibays_to_add = game_data.map_size + 2;
		return convertDungeon(msgs, d, medibays_to_add);
	}


	/**
	 * Copies the generated grid into a MapSquare array indexed [x][y]. Rows are scanned top to
	 * bottom and left to right, so the medical bays land on the computers found first in that
	 * order.
	 */
	private ClientMapData convertDungeon(IDisplayMessages msgs, DungeonV2 d, int medibays_to_add) {
		msgs.displayMessage("Converting map");
		MapSquare[][] map = new MapSquare[d.getMapWidth()][d.getMapHeight()];
		for (int y=0 ; y<d.getMapHeight() ; y++) {
			for (int x=0 ; x<d.getMapWidth() ; x++) {
				MapSquare sq = new MapSquare(x, y);
				switch (d.getSq(x, y).sq_type) {
				case NOTHING:
					sq.major_type = 1;
					sq.texture_code = 2;
					break;
				case WALL:
					sq.major_type = 3;
					sq.texture_code = 16;
					break;
				case FLOOR:
					sq.major_type = 1;
					sq.texture_code = 1;
					// Room floors are side 2 deployment squares; corridors and doors are not.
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
				case COMPUTER:
					sq.major_type = 2;
					sq.texture_code = 4;
					// Every computer belongs to side 2; the first medibays_to_add of them also
					// become medical bays and the rest keep their default CPU type.
					sq.owner_side = 2;
					if (medibays_to_add > 0) {
						sq.cpu_type = MapSquare.CPUType.MEDI_BAY;
						medibays_to_add--;
					}
					break;
				case CORRIDOR:
					sq.major_type = 1;
					sq.texture_code = 1;
					break;
				default:
					// Any square type not handled above stops map loading.
					throw new RuntimeException("Unknown type: " + d.getSq(x, y));
				}
				map[x][y] = sq;
			}
		}
		return new ClientMapData(map);
	}


	@Override
	public String getName() {
		return NAME;
	}


	@Override
	public void unitMoved(GameModule game, UnitData unit, MapSquare sq) {
		
	}


	@Override
	public void doDraw(Canvas g, long interpol) {
		// Shows remaining computers out of the total, e.g. 15 computers with 3 destroyed reads
		// 12/15. The text sits at 70% of screen width and four text heights below the icon bar.
		g.drawText("Working Computers: " + (total_comps-comps_destroyed) + "/" + total_comps, (int)(Statics.SCREEN_WIDTH*0.7), Statics.ICONS_HEIGHT+(LogWindow.paint_normal_text.getTextSize()*4), LogWindow.paint_normal_text);
	}


	@Override
	public String getSideName(int side) {
		throw new RuntimeException("Unknown side:" + side);
	}

	
	/**
	 * Return -1 for unlimited
	 * @return
	 */
	@Override
	public long getMissionDuration() {
		return -1;
	}
	
	
	@Override
	public String getBriefObjective(int side) {
		return "You must maintain the outpost";
	}
	
	
	@Override
	public String getFullObjective(int side) {
		return "You must maintain the outpost for as long as possible";
	}


	@Override
	public String[] getMaps() {
		return maps;
	}


	@Override
	public int getID() {
		return 0;
	}	

}
