/*
 * Runs one mission as an interactive screen, from placing units through play to the end result.
 * The constructor loads the mission's map and units and places every unit not on our side at once.
 * Our units wait in a deployment phase, where map taps go to deployUnit until getNextUnitToDeploy
 * finds none left and switches game_status to IN_PROGRESS. Each frame, updateGame advances the
 * mission clock and pause budget and runs every registered IProcessable, and doDraw overlays the
 * timers. Taps reach componentClicked, which selects units, plans routes or reports what a square
 * holds, and confirm dialogs report back through Statics.data, which started() reads when the
 * module resumes.
 */
package com.torrenix.assaultsquad.game;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Point;

import com.torrenix.assaultsquad.Statics;
import com.torrenix.assaultsquad.data.ClientMapData;
import com.torrenix.assaultsquad.data.EquipmentData;
import com.torrenix.assaultsquad.data.GameData;
import com.torrenix.assaultsquad.data.MapSquare;
import com.torrenix.assaultsquad.data.UnitData;
import com.torrenix.assaultsquad.graphics.BulletLaser;
import com.torrenix.assaultsquad.graphics.CCExplosion;
import com.torrenix.assaultsquad.graphics.MapNode;
import com.torrenix.assaultsquad.graphics.MapSquareImage;
import com.torrenix.assaultsquad.graphics.TeleportEffect;
import com.torrenix.assaultsquad.graphics.gui.HUD;
import com.torrenix.assaultsquad.graphics.gui.IconNode;
import com.torrenix.assaultsquad.graphics.gui.LogWindow;
import com.torrenix.assaultsquad.graphics.icons.AbstractIcon;
import com.torrenix.assaultsquad.graphics.units.AbstractUnit;
import com.torrenix.assaultsquad.main.full.R;
import com.torrenix.assaultsquad.missions.AbstractMission;
import com.torrenix.assaultsquad.missions.OutpostOmegaMission;
import com.torrenix.assaultsquad.start.GenerateMapModule;
import com.torrenix.assaultsquad.start.GenericMessageModule;
import com.torrenix.assaultsquad.tables.EquipmentTypesTable;
import com.torrenix.assaultsquad.tables.UnitsTable;

import java.util.ArrayList;
import java.util.Calendar;

import ssmith.android.framework.AbstractActivity;
import ssmith.android.framework.modules.AbstractComplexModule;
import ssmith.android.framework.modules.AbstractModule;
import ssmith.android.framework.modules.ConfirmModule;
import ssmith.android.io.IOFunctions;
import ssmith.android.lib2d.MyPointF;
import ssmith.android.lib2d.Spatial;
import ssmith.android.lib2d.gui.Button;
import ssmith.android.lib2d.shapes.Geometry;
import ssmith.android.util.ImageCache;
import ssmith.lang.NumberFunctions;
import ssmith.util.IDisplayMessages;
import ssmith.util.Interval;
import ssmith.util.TSArrayList;

/**
 * Also serves as an IDisplayMessages sink, so any message passed to displayMessage lands in the
 * HUD log.
 */
public class GameModule extends AbstractComplexModule implements IDisplayMessages {

	public static final float MIN_DAMAGE_REDUCTION_RANGE = 10;
	public static final int STRENGTH_TO_DESTROY_COMP = 5;

	/**
	 * Keys handed to ConfirmModule; started() looks them up in Statics.data and acts on a "yes"
	 * answer.
	 */
	private static final String CONFIRM_END_GAME = "end_game";
	private static final String CONFIRM_RETRY = "retry";

	/**
	 * DEPLOYMENT lasts until no unit of ours awaits deployment, then IN_PROGRESS; sideHasWon sets
	 * FINISHED, which it never leaves.
	 */
	public enum GameStatus { DEPLOYMENT, IN_PROGRESS, FINISHED };

	/**
	 * The active mode lives in icon_table.menu_mode; cancelMenu steps from the item, equipment and
	 * grenade modes back to MM_UNIT_SELECTED, and from there to MM_NO_UNIT_SELECTED.
	 */
	public enum MenuMode { MM_NO_UNIT_SELECTED, MM_UNIT_SELECTED, MM_EQUIPMENT_MENU, MM_CHANGE_ITEM, MM_PRIME_GRENADE };

	/**
	 * Created by the first GameModule built and kept by later ones, since it is static.
	 */
	public static ImageCache img_cache;

	/**
	 * Shared by all instances; the constructor sets this paint's typeface and then passes it to
	 * the HUD and the in-game menu.
	 */
	private static Paint paint_white_line = new Paint();
	public static Paint paint_yellow_box = new Paint();
	private static Paint paint_shot_line = new Paint();

	static {
		paint_white_line.setARGB(255, 255, 255, 255);
		paint_white_line.setAntiAlias(true);
		paint_white_line.setStyle(Paint.Style.STROKE);

		paint_yellow_box.setARGB(255, 255, 255, 0);
		paint_yellow_box.setAntiAlias(false);
		paint_yellow_box.setStyle(Paint.Style.FILL);

		paint_shot_line.setARGB(255, 255, 255, 0);
		paint_shot_line.setAntiAlias(false);
		paint_shot_line.setStyle(Paint.Style.STROKE);
		// Line width scales with the screen, e.g. a width of 1000 gives a 5 pixel stroke.
		paint_shot_line.setStrokeWidth(Statics.SCREEN_WIDTH / 200f);
	}

	public HUD hud;
	public IconNode icon_table;

	// The preloaded game data
	public AbstractMission mission;
	public ArrayList<UnitData> units;
	public ClientMapData mapdata;
	public GameData game_data;
	public MapNode map_model;
	/**
	 * Holds the HUD, every unit placed by addUnit and anything added through addToProcess;
	 * updateGame calls refresh() on it before each pass over its entries.
	 */
	private TSArrayList<IProcessable> objects_for_processing = new TSArrayList<>();
	/**
	 * removeHighlighter detaches it and sets it to null when a unit is deselected or the camera
	 * jumps to an enemy.
	 */
	private Spatial highlighter;
	
	// Commonly used vars
	public long game_time;
	/**
	 * Null means no unit is selected; selectOurUnit sets it, and cancelMenu and
	 * deselectUnitIfCurrent clear it.
	 */
	public UnitData current_unit;
	public boolean is_april_fools_day = false;
	/**
	 * Fires about every 30 seconds, and each hit plays ambience with a one in three chance.
	 */
	private Interval ambience_interval = new Interval(30000, true);
	/**
	 * While this is non-null, every tap on a map square goes to deployUnit.
	 */
	public UnitData next_unit_to_deploy = null;

	/**
	 * Forced back to false by updateGame once the pause budget is used up.
	 */
	public boolean game_paused = false;
	public boolean help_mode_on = true;

	public GameStatus game_status = GameStatus.DEPLOYMENT;
	/**
	 * Counted in the constructor and shown as the total in the "Unit n/total" deployment prompt.
	 */
	public int num_units_our_side = 0;
	/**
	 * Counts down only while the game is in progress and unpaused, and is handed to
	 * mission.gameUpdate each tick.
	 */
	public long game_time_remaining;

	/**
	 * Pause budget in milliseconds; it drains while paused and refills slowly while running, see
	 * updateGame.
	 */
	public long pause_time_remaining_ms, max_pause_time_remaining_ms;
	private Button menu_icon;
	public InGameMenu submenu;
	/**
	 * Remembers the first tap of the two-tap route confirmation in componentClicked.
	 */
	public MapSquare last_sq_pressed;

	/**
	 * The action command of a submenu button, parsed as an int, is matched against these in
	 * menuPressed.
	 */
	public static final int MENU_VIEW_CREW = 1;
	public static final int MENU_VIEW_MOONBASE = 2;
	public static final int MENU_MISSION_BRIEF = 3;
	
	/**
	 * Setup order matters: the GUI goes onto stat_node first, the map model goes into the root
	 * node before any unit, and only then are units placed and the deployment prompt shown.
	 */
	public GameModule(GameData _game_data) {
		super(Statics.MOD_MENU);

		AbstractActivity act = Statics.act;

		if (Statics.GetTypeface() != null) {
			paint_white_line.setTypeface(Statics.GetTypeface());
		}

		Calendar c = Calendar.getInstance();
		// Chooses whether playAmbience may add its extra rare sound.
		is_april_fools_day = (c.get(Calendar.MONTH) == 3 && c.get(Calendar.DAY_OF_MONTH) == 1); // Test for April 1st - Java months are from 0

		if (img_cache == null) {
			img_cache = new ImageCache(act.getBaseContext().getResources());
		}

		// Gives MapSquare static access to this game.
		MapSquare.game = this;

		this.game_data = _game_data;
		mission = game_data.mission;
		this.mapdata = mission.getPreloadedMapData();
		this.units = mission.getUnits(this, game_data.our_side);
		game_time_remaining = mission.getMissionDuration();
		// Pause budget in seconds, then converted to ms: difficulty 0 gives 40 s, difficulty 1
		// gives 30 s and difficulty -1 gives 50 s.
		max_pause_time_remaining_ms = ((game_data.difficulty * -1 + 1) * 10)+30;
		max_pause_time_remaining_ms *= 1000;
		pause_time_remaining_ms = max_pause_time_remaining_ms;

		// stat_node holds the screen-fixed GUI, which stat_cam views centred on the screen.
		stat_node.detachAllChildren();

		menu_icon = new Button("Menu", AbstractIcon.paint_transp, AbstractIcon.paint_white_text, Statics.img_cache.getImage(R.drawable.menu_frame_blue, Statics.ICONS_WIDTH, Statics.ICONS_HEIGHT));
		menu_icon.setLocation(Statics.SCREEN_WIDTH - Statics.ICONS_WIDTH, 0);
		stat_node.attachChild(menu_icon);

		icon_table = new IconNode(this);

		hud = new HUD(this, icon_table, paint_white_line.getTypeface());
		stat_node.attachChild(hud);

		submenu = new InGameMenu(this, paint_white_line.getTypeface());
		stat_node.attachChild(submenu);
		stat_node.updateGeometricState();

		// Do we have anything to do each cycle?
		this.objects_for_processing.add(hud);

		// Cleared so createMapModel can put the map at index 0, beneath units and effects.
		super.root_node.detachAllChildren();

		stat_cam.lookAt(Statics.SCREEN_WIDTH / 2f, Statics.SCREEN_HEIGHT / 2f, true);

		createMapModel();

		// Look at first deploy sq
		if (map_model.first_deploy_square != null) {
			// Starts the camera near the first deploy square so the player can begin tapping
			// squares right away.
			root_cam.lookAt(map_model.first_deploy_square.x*Statics.SQ_SIZE + Statics.SCREEN_WIDTH/2f,  map_model.first_deploy_square.y*Statics.SQ_SIZE + Statics.SCREEN_HEIGHT/2f, true);
		} else {
			root_cam.lookAt(root_node, false);
		}

		// Add units
		for (int i=0 ; i<units.size() ; i++) {
			UnitData unit = units.get(i);
			if (unit.getSide() != game_data.our_side) {
				// Don't put ours on map
				Point p = mission.getDeploySquare(this, unit);
				this.addUnit(unit, p.x, p.y, false);


				// Are we playing the game, or just spectating?
				if (game_data.isPlayerInGame()) {
					// Slow enemy units down
					unit.speed *= 0.8f;
				}
			} else {
				this.num_units_our_side++;
			}
		}

		// Either queues our first waiting unit or, if none waits, starts the game straight away.
		getNextUnitToDeploy();

		// First allied unit
		UnitData unit_to_be_selected = null;
		// Make all friendly units visible
		for (int i=0 ; i<units.size() ; i++) {
			UnitData unit = units.get(i);
			if (game_data.areSidesFriends(unit.getSide(), game_data.our_side) && unit.getStatus() == UnitsTable.UnitStatus.ST_DEPLOYED) {
				unit.model.visible = true;
				unit.updateModelFromUnitData();

				// Select first friendly unit
				if (unit.getSide() == game_data.our_side && unit_to_be_selected == null) {
					unit_to_be_selected = unit;
				}
			}
		}

		super.root_node.updateGeometricState();
		updateMenu(MenuMode.MM_NO_UNIT_SELECTED);

		if (game_data.isPlayerInGame()) {
			addToHUD(mission.getBriefObjective(game_data.our_side));
		} else {
			addToHUD("SPECTATOR MODE");
		}

	}


	/**
	 * Called when the module resumes, for example after a dialog or the scanner. Ending the game
	 * leads to the retry question; a yes to retry resets game_data, reloads the mission and
	 * regenerates the map; a no returns to the startup module.
	 */
	public void started() {
		// Check for dialogs
		if (Statics.data.containsKey(CONFIRM_END_GAME)) {
			if (Statics.data.get(CONFIRM_END_GAME).equalsIgnoreCase("yes")) {
				this.askIfRetry();
			}
		} else if (Statics.data.containsKey(CONFIRM_RETRY)) {
			if (Statics.data.get(CONFIRM_RETRY).equalsIgnoreCase("yes")) {
				this.game_data.retryGame();
				// Assault Squad reloads the mission by its ID, while any other game builds a fresh
				// OutpostOmegaMission.
				if (Statics.GAME == Statics.Games.ASSAULT_SQUAD) {
					this.game_data.mission = AbstractMission.GetMissionFromID(this.game_data.mission.getID());
				} else {
					this.game_data.mission = new OutpostOmegaMission();
				}
				getThread().setNextModule(new GenerateMapModule(this, game_data));
			} else {
				returnTo();
			}
		} else if (Statics.data.containsKey("Scanner_Coords")) {
			try {
				// Expects "x,y" in map squares, which are scaled by SQ_SIZE to centre the camera;
				// bad input is only printed.
				String[] data = Statics.data.get("Scanner_Coords").split(",");
				int x = NumberFunctions.ParseInt(data[0]);
				int y = NumberFunctions.ParseInt(data[1]);
				root_cam.lookAt(x * Statics.SQ_SIZE, y * Statics.SQ_SIZE, false);
				rootCamMoved(0, 0);
			} catch (Exception ex) {
				ex.printStackTrace();
			}
		}

		// Cleared so the same answer is not acted on again at the next resume.
		Statics.data.clear();
	}


	public void stopped() {

	}


	/**
	 * Rebuilds the icon menu in whatever mode it is already in.
	 */
	public void updateMenu() {
		updateMenu(icon_table.menu_mode);
	}


	/**
	 * Also refreshes the HUD status bar, so every menu change keeps both in step.
	 */
	private void updateMenu(MenuMode menu) {
		this.icon_table.updateMenu(menu);
		this.hud.updateStatusBar();
	}


	private static final byte MAX_SHOT_ACC = 85;
	private static final byte MIN_SHOT_ACC = 15;

	/**
	 * Clamps shot_skill plus the item's aimed_shot_acc into 15 to 85, e.g. 60 + 40 gives 85 and 5
	 * - 10 gives 15; needs a current item.
	 */
	public static int getAimedShotAccuracy(UnitData unit) {
		int acc = Math.max(MIN_SHOT_ACC, unit.shot_skill + unit.current_item.aimed_shot_acc);
		return Math.min(MAX_SHOT_ACC, acc);
	}


	/**
	 * Checks run in order: submenu buttons, which are grandchildren of submenu, then the menu
	 * icon, icons, unit models and finally map squares. A true result means the tap was used.
	 * Tapping our unit selects it, and a visible friendly unit reports its item. A unit that is
	 * not visible is not handled here and falls through to the checks below.
	 */
	@Override
	public boolean componentClicked(Geometry g) {
		AbstractActivity act = Statics.act;

		if ((g.parent != null) && (g.parent.parent == submenu) && (g instanceof Button)) {
			Button b = (Button) g;
			return menuPressed(b);
		} else if (g == menu_icon) {
			submenu.toggle();
			return true;
		} else if (g instanceof AbstractIcon) {
			AbstractIcon ai = (AbstractIcon)g;
			return ai.mouseClicked();
		} else if (g instanceof AbstractUnit) {
			AbstractUnit unit_model = (AbstractUnit)g;
			if (unit_model.unit_data.getSide() == game_data.our_side) {
				this.selectOurUnit(unit_model.unit_data, false);
				return true;
			} else {
				// Is it a friend or enemy?
				if (game_data.areSidesFriends(unit_model.unit_data.getSide(), game_data.our_side)) {
					// Ensure the unit is visible
					if (unit_model.visible) {
						addToHUD(act.getString(R.string.friendly_unit));
						if (unit_model.unit_data.current_item != null) {
							EquipmentData eq = unit_model.unit_data.current_item;
							addToHUD("Using " + eq.getName(true) + " ");
						} else {
							if (unit_model.unit_data.can_use_equipment) {
								addToHUD("Using " + act.getString(R.string.nothing));
							}
						}
						return true;
					}
				} else {
					if (unit_model.visible) {
						return true;
					}

				}
			}
		}
		
		if (g instanceof MapSquareImage) {
			MapSquareImage mi = (MapSquareImage)g;

			// A null square, off the map, leaves the tap unused.
			MapSquare sq = mapdata.getMapSq_MaybeNULL(mi.x, mi.y);
			if (sq != null) {
				// During deployment the tap is used even when deployUnit refuses the square, and
				// no info is shown.
				if (this.next_unit_to_deploy != null) {
					deployUnit(sq);
					return true;
				}
				if (sq.door_type > 0) {
					addToHUD(act.getString(R.string.is_door));
				}

				if (sq.smoke_type == MapSquare.SmokeType.NERVE_GAS) {
					addToHUD(act.getString(R.string.is_nerve_gas));
				} else if (sq.smoke_type == MapSquare.SmokeType.SMOKE) {
					addToHUD(act.getString(R.string.is_smoke));
				} else if (sq.smoke_type == MapSquare.SmokeType.FIRE) {
					addToHUD("That is fire - stand a unit next to it to put it out");
				}
				if (sq.escape_hatch_side > 0) {
					addToHUD(act.getString(R.string.is_escape_hatch));
				}

				// The type codes carry inline labels: 1 floor, 2 computer, 3 wall.
				if (sq.major_type == 2) { // Computer
					if (sq.isDestroyed()) {
						if (sq.cpu_type == MapSquare.CPUType.MEDI_BAY) {
							addToHUD("That is a destroyed medibay.  Stand a unit next to it to fix it.");
						} else {
							addToHUD("That is a destroyed computer.  Stand a unit next to it to fix it.");
						}
					} else {
						if (sq.cpu_type == MapSquare.CPUType.MEDI_BAY) {
							addToHUD("That is a medibay.  Stand units next to it for them to be healed.");
						} else {
							addToHUD("That is a computer");
						}
					}
				}
				if (sq.major_type == 3) { // Wall
					addToHUD("That is a wall");
				}
				if (sq.major_type == 1) { // Floor
					if (sq.owner_side > 0) {
						String side = " owned by ";
						if (sq.owner_side == game_data.our_side) {
							side += "you";
						} else {
							side += "the enemy";
						}
						addToHUD("That is a floor" + side);
					}
				}

				// Show equipment
				String str_sq = sq.getListOfEquipment(game_data.is_advanced, this.game_data.our_side, true);
				if (str_sq.length() > 0) {
					addToHUD(str_sq);
				}

				// Process this only if we are actually playing it
				if (game_status == GameStatus.IN_PROGRESS && game_data.isPlayerInGame()) {
					UnitData unit = null;
					if (sq.hasUnits()) {
						// A square holding one of our units selects that unit instead of planning
						// a route.
						unit = sq.getFirstUnit(this.game_data.our_side);
						if (unit != null) {
							this.selectOurUnit(unit, false);
							return true;
						}
					}

					// Generate route
					if (sq.major_type != 3) {
						if (current_unit != null) {
							if (last_sq_pressed != null && last_sq_pressed == sq) {
								last_sq_pressed = null;
								current_unit.route_priority = 0;
								current_unit.setDest(sq, false, UnitData.ROUTE_PRI_PLAYER_CHOSEN);
								MapSquareImage.setRoute(current_unit.getRoute(), true);
								addToHUD("Destination selected");
								return true;
							} else {
								last_sq_pressed = sq;
								MapSquareImage.setRoute(current_unit.calcRoute(sq.x, sq.y), false);
								addToHUD("Select square again to set destination");
							}
						}

					}

				}
				// Info-only taps return false even though they added HUD text.
				return false;
			}
		}


		return false;
	}


	/**
	 * Places next_unit_to_deploy only on an empty deploy square of a side friendly to ours, and
	 * explains any refusal in the HUD. On success it shows a teleport effect, adds the unit's HUD
	 * icon and moves on to the next unit. Returns true only when the unit was placed.
	 */
	private boolean deployUnit(MapSquare sq) {
		AbstractActivity act = Statics.act;
		if (sq.deploy_sq_side > 0) {
			if (this.game_data.areSidesFriends(sq.deploy_sq_side, this.game_data.our_side)) {
				if (!sq.hasUnits()) {
					act.playSound(R.raw.teleport);
					UnitData unit = this.next_unit_to_deploy;
					this.addUnit(unit, sq.x, sq.y, true);
					addToHUD(act.getString(R.string.unit_deployed));
					TeleportEffect fx = new TeleportEffect(unit.model);
					root_node.attachChild(fx);
					fx.updateGeometricState();
					unit.icon = this.hud.addUnitIcon(this, unit);
					this.stat_node.updateGeometricState();
					getNextUnitToDeploy();
					return true;
				} else {
					// There is already a unit here
					addToHUD(act.getString(R.string.already_a_unit));
				}
			} else {
				// Not your deploy sq
				addToHUD(act.getString(R.string.not_your_deploy_sq));
			}
		} else {
			// Not a deploy sq
			addToHUD(act.getString(R.string.not_deploy_sq));
		}
		return false;
	}


	/**
	 * Picks the first unit, in list order, on our side that is still awaiting deployment. If none
	 * is left, the game starts: status goes to IN_PROGRESS, the map model is rebuilt, the log is
	 * cleared and the objective shown when our_side is at least 1.
	 */
	private void getNextUnitToDeploy() {
		AbstractActivity act = Statics.act;

		this.next_unit_to_deploy = null;
		for (int i=0 ; i<units.size() ; i++) {
			UnitData unit = units.get(i);
			if (unit.getSide() == this.game_data.our_side && unit.getStatus() == UnitsTable.UnitStatus.ST_AWAITING_DEPLOYMENT) {
				this.next_unit_to_deploy = unit;
				break;
			}
		}
		if (this.next_unit_to_deploy == null) {
			this.game_status = GameStatus.IN_PROGRESS;
			this.createMapModel();
			hud.clearText();
			addToHUD("Game started");
			if (game_data.our_side >= 1) {
				addToHUD(this.mission.getBriefObjective(this.game_data.our_side));
			}
		} else {
			// Shows the unit's order_by against the total counted in the constructor, e.g. "Unit
			// 2/5:".
			addToHUD(act.getString(R.string.unit) + " " + this.next_unit_to_deploy.order_by + "/" + this.num_units_our_side +":");
			addToHUD(act.getString(R.string.select_deploy_sq) + " " + this.next_unit_to_deploy.name);
		}
		hud.updateStatusBar();
		this.updateMenu();
	}


	/**
	 * While paused, the budget drains one to one; while running, it refills at a fifth of the time
	 * passed, up to the maximum. E.g. with a 40000 ms maximum, a 10000 ms pause leaves 30000, and
	 * 50000 ms of play restores it to 40000. Reaching zero ends the pause. The submenu and every
	 * processable still run when paused, unless freezeOnPause() says to skip them.
	 */
	@Override
	public void updateGame(long interpol) {

		if (this.game_status == GameStatus.IN_PROGRESS) {
			if (game_paused) {
				pause_time_remaining_ms -= interpol;
				if (pause_time_remaining_ms <= 0) {
					game_paused = false;
					updateMenu();
				}
			} else {
				pause_time_remaining_ms += interpol/5;
				if (pause_time_remaining_ms > max_pause_time_remaining_ms) {
					pause_time_remaining_ms = max_pause_time_remaining_ms;
				}
				
				game_time_remaining -= interpol;
				this.game_time += interpol;
				mission.gameUpdate(this, interpol, game_time_remaining);
			}
		}

		submenu.process();

		// Do ambience
		if (!game_paused) {
			if (ambience_interval.hitInterval()) {
				if (NumberFunctions.rnd(1, 3) == 1) {
					playAmbience();
				}
			}
		}

		objects_for_processing.refresh();

		// Process all objects that need it
		for (int i=0 ; i<objects_for_processing.size() ; i++) {
			IProcessable obj = objects_for_processing.get(i);

			// Don't do anything if game_paused
			if (game_paused) {
				if (obj.freezeOnPause()) {
					continue;
				}
			}

			obj.process(interpol);
		}

	}


	/**
	 * Drawn after the scene, so the text sits on top: row one shows the time or power, row two the
	 * pause budget and row three the elapsed minutes. The values are truncated, so 12345 ms shows
	 * as "12s".
	 */
	@Override
	public void doDraw(Canvas g, long interpol) {
		super.doDraw(g, interpol);

		// Display timer
		if (Statics.GAME == Statics.Games.ASSAULT_SQUAD) {
			g.drawText("Time Remaining: " + (int)(game_time_remaining/1000f) + "s", (int)(Statics.SCREEN_WIDTH*0.7), Statics.ICONS_HEIGHT+ (LogWindow.paint_normal_text.getTextSize()*1), LogWindow.paint_normal_text);
		} else if (Statics.GAME == Statics.Games.OUTPOST_OMEGA) {
			g.drawText("Power Level: " + game_data.getMoonbasePower() + "%", (int)(Statics.SCREEN_WIDTH*0.7), Statics.ICONS_HEIGHT+ (LogWindow.paint_normal_text.getTextSize()*1), LogWindow.paint_normal_text);
			g.drawText("Time Elasped: " + (int)(game_time/60000f) + "m", (int)(Statics.SCREEN_WIDTH*0.7), Statics.ICONS_HEIGHT+ (LogWindow.paint_normal_text.getTextSize()*3), LogWindow.paint_normal_text);
		}
		if (this.game_status == GameStatus.IN_PROGRESS && game_data.isPlayerInGame()) {
			g.drawText("Pause Time: " + pause_time_remaining_ms/1000 + "s", (int)(Statics.SCREEN_WIDTH*0.7), Statics.ICONS_HEIGHT+ (LogWindow.paint_normal_text.getTextSize()*2), LogWindow.paint_normal_text);
		}
		this.mission.doDraw(g, interpol);
	}


	public void addToProcess(IProcessable o) {
		this.objects_for_processing.add(o);
	}


	public void removeFromProcess(IProcessable o) {
		this.objects_for_processing.remove(o);
	}


	/**
	 * Each press undoes one layer: it closes an open submenu, then steps the menu back, then asks
	 * to end the game, or asks to retry once it is finished. It always reports the key as handled.
	 */
	public boolean onBackPressed() {
		AbstractActivity act = Statics.act;
		IOFunctions.Vibrate(act.getBaseContext(), Statics.VIBRATE_LEN);
		if (this.submenu != null && this.submenu.getStatus() == 1) {
			this.submenu.hide();
		} else {
			if (hud.getMenuMode() != MenuMode.MM_NO_UNIT_SELECTED) {
				this.cancelMenu();
			} else {
				if (this.game_status != GameStatus.FINISHED) {
					this.askIfEndTurn();
				} else {
					askIfRetry();
				}
			}
		}
		return true;
	}


	/**
	 * The answer is acted on in started() once ConfirmModule hands control back.
	 */
	public void askIfEndTurn() {
		AbstractModule m = new ConfirmModule(this, "End Game?", "Do you want to end the game?", Statics.BACKGROUND_R, CONFIRM_END_GAME);
		super.getThread().setNextModule(m);
	}


	/**
	 * Text sent before the constructor creates hud, e.g. while the mission builds units, is
	 * dropped.
	 */
	public void addToHUD(String s) {
		if (hud != null) {
			hud.appendText(s);
		}
	}


	public void addToHUD(String s, boolean pri) {
		hud.appendText(s);
	}


	public UnitData getCurrentUnit() {
		return current_unit;
	}


	/**
	 * Deselects the unit and removes its icon, then drops its items on its square, marked as seen
	 * by its own side. It stops processing the unit and notifies the mission last. The loop ends
	 * only because removeItem shrinks unit.items.
	 */
	public void unitKilled(UnitData unit) {
		this.deselectUnitIfCurrent(unit);
		this.hud.removeUnitIcon(this, unit);

		// Move all it's items to the sq
		while (unit.items.size() > 0) {
			EquipmentData equip = unit.items.get(0);
			unit.removeItem(equip);
			equip.seen_by_side[unit.getSide()] = 1; // Mark as seen by the unit's side
			mapdata.getMapSq_MaybeNULL(unit.getMapX(), unit.getMapY()).addEquipment(equip);
		}

		this.removeFromProcess(unit);

		mission.unitKilled(this, unit);
	}


	/**
	 * Index 1 puts the item just above the map model, which createMapModel keeps at index 0.
	 */
	public void attachToRootNode(Spatial s, boolean update) {
		attachToRootNode(1, s, update);
	}


	/**
	 * Attaches at the last position among the root node's children.
	 */
	public void attachToRootNode_Top(Spatial s, boolean update) {
		attachToRootNode(root_node.getNumChildren(), s, update);
	}


	public void attachToRootNode(int pos, Spatial s, boolean update) {
		root_node.attachChild(pos, s);
		if (update) {
			root_node.updateGeometricState();
		}
	}


	public void unitEscaped(UnitData unit) {
		AbstractActivity act = Statics.act;
		this.deselectUnitIfCurrent(unit);
		addToHUD(unit.name + " " + act.getString(R.string.has_escaped));
	}


	@Override
	public void displayMessage(String s) {
		hud.appendText(s);
	}


	/**
	 * Always shows the unit's stored route first. Tapping the current unit again centres on it.
	 * Any other unit of ours becomes current only if deployed, with a fire warning and sound when
	 * needed. For units of other sides, only the route and the optional camera move apply.
	 */
	public void selectOurUnit(UnitData unit, boolean lookat) {
		AbstractActivity act = Statics.act;

		// If user has taped the unit again, centre on the unit
		if (unit != null) {
			MapSquareImage.setRoute(unit.getRoute(), true);
			if (current_unit == unit) {
				if (unit.model != null) {
					root_cam.lookAt(unit.model, false);
				}
			} else {
				if (unit.getSide() == this.game_data.our_side) {
					addToHUD("Select again to centre on unit");
					if (unit.getStatus() == UnitsTable.UnitStatus.ST_DEPLOYED) {
						this.current_unit = unit;
						addToHUD(unit.name + " (" + unit.order_by + ") " + act.getString(R.string.selected));
						if (current_unit.on_fire > 0) {
							addToHUD("UNIT IS ON FIRE!", true);
							act.playSound(R.raw.fire);
						}
						hud.updateStatusBar();
						this.updateMenu(MenuMode.MM_UNIT_SELECTED);
					}
				}

				if (lookat) {
					if (unit.model != null) {
						root_cam.lookAt(unit.model, false);
					}
				}
			}
		}
	}


	/**
	 * From the unit-selected mode this clears the selection; from any deeper mode it returns to
	 * unit-selected and keeps the unit.
	 */
	public void cancelMenu() {
		if (icon_table.menu_mode == MenuMode.MM_UNIT_SELECTED) {
			this.current_unit = null;
			this.updateMenu(MenuMode.MM_NO_UNIT_SELECTED);
			this.removeHighlighter();
		} else {
			this.updateMenu(MenuMode.MM_UNIT_SELECTED);
		}
	}


	private void removeHighlighter() {
		if (highlighter != null) {
			highlighter.removeFromParent();
			highlighter = null;
		}


	}


	/**
	 * An egg cannot be dropped onto a square that already holds one.
	 */
	public void dropCurrentItem() {
		AbstractActivity act = Statics.act;
		EquipmentData eq = current_unit.current_item;
		if (eq.type == EquipmentTypesTable.EquipmentType.EGG) {
			MapSquare sq = this.mapdata.getMapSq_MaybeNULL(this.current_unit.map_x, this.current_unit.map_y);
			if (sq.containsType(EquipmentTypesTable.EquipmentType.EGG)) {
				addToHUD(act.getString(R.string.no_room));
				return;
			}

		}
		if (current_unit != null) {
			current_unit.removeCurrentItem();
			mapdata.getMapSq_MaybeNULL(current_unit.getMapX(), current_unit.getMapY()).addEquipment(eq);
			this.updateMenu(MenuMode.MM_UNIT_SELECTED);
			hud.appendText("Item dropped.");
		}
	}


	/**
	 * Only unequips the item; it stays in the unit's items list.
	 */
	public void removeCurrentItem() {
		if (current_unit != null) {
			current_unit.current_item = null;
			updateMenu(MenuMode.MM_UNIT_SELECTED);
		}
	}


	public UnitData getFirstUnitAt(int map_x, int map_z, int side) {
		return this.mapdata.getMapSq_MaybeNULL(map_x, map_z).getFirstUnit(side);
	}


	/**
	 * Returns the first dead unit in list order at the coordinates, or null.
	 */
	public UnitData getDeadUnitAt(int map_x, int map_z) {
		for (int i=0 ; i<this.units.size() ; i++) {
			UnitData unit = this.units.get(i);
			if (unit.getStatus() == UnitsTable.UnitStatus.ST_DEAD) {
				if ((map_x == unit.getMapX()) && (map_z == unit.getMapY())) {
					return unit;
				}
			}
		}
		return null;
	}


	/**
	 * Scales damage by a random factor from 0.5 to 1.5 and truncates, so 10 gives about 5 to 15.
	 */
	private int randomizeDamage(int dam) {
		return (int) (dam * NumberFunctions.rndFloat(0.5f, 1.5f));
	}


	/**
	 * Both paths return the menu to unit-selected; the item only changes when it differs from the
	 * current one.
	 */
	public void changeCurrentEquipment(EquipmentData eq) {
		if (current_unit != null) {
			if (current_unit.current_item != null && eq == current_unit.current_item) {
				updateMenu(MenuMode.MM_UNIT_SELECTED);
			} else {
				current_unit.current_item = eq;
				updateMenu(MenuMode.MM_UNIT_SELECTED);
			}
		}
	}


	public void escape() {
		MapSquare sq = mapdata.getMapSq_MaybeNULL(current_unit.map_x, current_unit.map_y);
		if (sq != null) {
			if (sq.escape_hatch_side == current_unit.getSide() || sq.escape_hatch_side > 4) { // Side numbers above 4 can be used by any side
				current_unit.escaped(this);
			}
		}


	}


	/**
	 * A unit can lift an item only when its weight is at most the unit's strength. The item's map
	 * model is detached, it leaves the square and becomes the current item. Its seen flags for
	 * sides 1 to 4 are cleared while it is carried.
	 */
	public void pickupEquipment(EquipmentData eq) {
		AbstractActivity act = Statics.act;
		if (current_unit != null) {
			if (eq.weight <= current_unit.strength) {
				if (eq.model != null) {
					eq.model.removeFromParent();
				}
				eq.model = null;
				eq.setUnit(current_unit);
				MapSquare sq = mapdata.getMapSq_MaybeNULL(current_unit.getMapX(), current_unit.getMapY());
				if (sq != null) {
					sq.removeEquipment(eq);
				}
				current_unit.current_item = eq;
				current_unit.items.add(eq);
				for (int s=1 ; s<=4 ; s++) {
					eq.seen_by_side[s] = 0; // Is now in our possession
				}
				updateMenu(MenuMode.MM_UNIT_SELECTED);
			} else {
				addToHUD(act.getString(R.string.too_heavy));
			}
		}	
	}


	/**
	 * Fires only when checkAndSetIfCanBeUsed() allows it; this method applies shot_damage to the
	 * target with no accuracy roll of its own.
	 */
	public void shoot(UnitData shooter, UnitData target) {
		EquipmentData gun = shooter.current_item;
		if (gun != null) {
			if (gun.checkAndSetIfCanBeUsed()) {
				shoot(shooter, target.model.getWorldCentre_CreatesNew());
				target.damage(this, shooter.current_item.shot_damage);
			}
		}
	}


	/**
	 * Aims at the pixel centre of the square, e.g. with SQ_SIZE 64, square (3,2) gives (224,160).
	 * Any shot that fires destroys an undestroyed computer square.
	 */
	public void shoot(UnitData shooter, MapSquare sq) {
		EquipmentData gun = shooter.current_item;
		if (gun != null) {
			if (gun.checkAndSetIfCanBeUsed()) {
				shoot(shooter, new MyPointF(sq.x * Statics.SQ_SIZE + (Statics.SQ_SIZE/2f), sq.y * Statics.SQ_SIZE + (Statics.SQ_SIZE/2f)));

				if (sq.major_type == 2 && sq.isDestroyed() == false) {
					sq.setDestroyed();
				}				
			}
		}
	}


	/**
	 * Resets the shooter's rest_time and creates a BulletLaser from the shooter's centre to the
	 * target point.
	 */
	private void shoot(UnitData shooter, MyPointF pixel_end) {
		
		AbstractActivity act = Statics.act;
		
		EquipmentData gun = shooter.current_item;
		if (gun != null) {
			shooter.rest_time = 0;
			new BulletLaser(this, shooter.model.getWorldCentre_CreatesNew(), pixel_end);
			act.playSound(R.raw.laser1);
		}

	}


	/**
	 * Searches forward from the current unit for a deployed unit of ours and returns true if one
	 * is found before the end. A match found after wrapping to the start returns false, as does
	 * finding none. With no current unit the search starts at index 1, so index 0 is only reached
	 * by the wrap.
	 */
	public boolean selectNextUnit() {
		// One after this one
		int curr_id = 0;
		if (current_unit != null) {
			curr_id = units.indexOf(current_unit);
		}
		for (int i=curr_id+1 ; i<units.size() ; i++) {
			UnitData unit = units.get(i);
			if (unit.getSide() == this.game_data.our_side) {
				if (unit.getStatus() == UnitsTable.UnitStatus.ST_DEPLOYED) {
					selectOurUnit(unit, true);
					return true;
				}
			}
		}
		
		// From the beginning
		for (int i=0 ; i<units.size() ; i++) {
			UnitData unit = units.get(i);
			if (unit.getSide() == this.game_data.our_side) {
				if (unit.getStatus() == UnitsTable.UnitStatus.ST_DEPLOYED) {
					selectOurUnit(unit, true);
					return false;
				}
			}
		}
		
		return false;
	}

	
	/**
	 * Mirror of selectNextUnit without a result; with no current unit the first loop is empty and
	 * the search starts from the end.
	 */
	public void selectPrevUnit() {
		// One before this one
		int curr_id = 0;
		if (current_unit != null) {
			curr_id = units.indexOf(current_unit);
		}
		for (int i=curr_id-1 ; i>=0 ; i--) {
			UnitData unit = units.get(i);
			if (unit.getSide() == this.game_data.our_side) {
				if (unit.getStatus() == UnitsTable.UnitStatus.ST_DEPLOYED) {
					selectOurUnit(unit, true);
					return;
				}
			}
		}
		
		// From the end
		for (int i=units.size()-1 ; i>=0 ; i--) {
			UnitData unit = units.get(i);
			if (unit.getSide() == this.game_data.our_side) {
				if (unit.getStatus() == UnitsTable.UnitStatus.ST_DEPLOYED) {
					selectOurUnit(unit, true);
					return;
				}
			}
		}
		
	}


	/**
	 * Replaces any old map model and inserts the new one at index 0, so it is drawn beneath
	 * everything else in the root node.
	 */
	public void createMapModel() {
		if (mapdata == null) {
			throw new RuntimeException("mapdata is null!");
		} else {
			if (map_model != null) {
				map_model.removeFromParent();
				map_model = null;
			}
			map_model = new MapNode(this);
			this.attachToRootNode(0, map_model, true);
			map_model.updateGeometricState();
		}
	}


	/**
	 * Only GUN_SP30 guns reload here. Rounds move one at a time from the biggest matching clip
	 * until the gun is full or the clip is empty. E.g. capacity 30, 10 loaded and a 25 round clip
	 * leaves the gun at 30 and the clip at 5. An emptied clip is destroyed.
	 */
	public void reload() {
		AbstractActivity act = Statics.act;
		if (current_unit != null) {
			EquipmentData gun = current_unit.current_item;
			if (gun != null && gun.type == EquipmentTypesTable.EquipmentType.GUN_SP30) {
				EquipmentData ammo = findAmmo(gun.ammo_type_id);
				if (ammo != null) {
					while (gun.getAmmoCapacity() > gun.getAmmo()) {
						if (ammo.getAmmo() > 0) {
							gun.incAmmo();
							ammo.decAmmo();
						} else break;
					}

					if (ammo.getAmmo() <= 0) {
						ammo.equipmentDestroyed(this);
					}

					updateMenu(MenuMode.MM_UNIT_SELECTED);
					this.addToHUD(act.getString(R.string.weapon_reloaded));
				} else {
					this.addToHUD(act.getString(R.string.no_clip_found));
				}
			}
		} else {
			updateMenu(MenuMode.MM_NO_UNIT_SELECTED);
		}
	}


	/**
	 * Picks the clip with the largest ammo_capacity, not the most rounds left; on a tie the first
	 * one found is kept.
	 */
	private EquipmentData findAmmo(int type) {
		EquipmentData largest_clip = null;
		for (int i=0 ; i<current_unit.items.size() ; i++) {
			EquipmentData eq = current_unit.items.get(i);
			if (eq.type == EquipmentTypesTable.EquipmentType.AMMO_CLIP) {
				if (eq.ammo_type_id == type) {
					if (largest_clip == null) {
						largest_clip = eq;
					} else {
						if (largest_clip.ammo_capacity < eq.ammo_capacity) { // If new ammo clip has a larger capacity than the current one
							largest_clip = eq;
						}
					}
				}
			}
		}
		return largest_clip;
	}


	public void showChangeUnitsItemMenu() {
		updateMenu(MenuMode.MM_CHANGE_ITEM);
	}


	/**
	 * When this module resumes, started() centres the camera if a "Scanner_Coords" entry is
	 * present.
	 */
	public void toggleScanner() {
		getThread().setNextModule(new ScannerModule(this));
	}


	/**
	 * Pausing is limited by the budget in updateGame, which forces the pause off when it reaches
	 * zero.
	 */
	public void togglePause() {
		this.game_paused = !this.game_paused;
	}


	/**
	 * The attacker wins if a roll of 1 to 100 is below twice its rating minus the defender's
	 * skill. E.g. skill 40 + item 10 against 30 gives 70, a 69% chance. A total of 1 or less means
	 * the attacker always loses, and over 100 means it always wins.
	 */
	public void closeCombat(UnitData attacker, UnitData defender) {
		Statics.act.playSound(R.raw.punch);
		new CCExplosion(this, defender.model.getWorldCentreX(), defender.model.getWorldCentreY());

		int att_rating = attacker.combat_skill;
		if (attacker.current_item != null) {
			att_rating += attacker.current_item.cc_acc;
		}
		int def_rating = defender.combat_skill;

		int tot = att_rating*2 - def_rating;

		int rnd = NumberFunctions.rnd(1, 100);
		if (rnd < tot) {
			// Does damage to defender
			ccDamage(attacker, defender);
		} else {
			// Does damage to attacker
			ccDamage(defender, attacker);
		}

	}


	/**
	 * Damage is strength/10 plus the item's cc_damage, randomized, minus the loser's armour, e.g.
	 * strength 60 and item 4 give 10, so 5 to 15 before armour.
	 */
	private void ccDamage(UnitData victor, UnitData loser) {
		int damage = victor.strength / 10;
		if (victor.current_item != null) {
			damage += victor.current_item.cc_damage;
		}

		damage = this.randomizeDamage(damage);

		damage -= loser.armour.protection;
		loser.damage(this, damage);
		hud.updateStatusBar();
	}


	private void deselectUnitIfCurrent(UnitData unit) {
		if (current_unit == unit) {
			current_unit = null;
			this.removeHighlighter();
			this.updateMenu(MenuMode.MM_NO_UNIT_SELECTED);
		}		
	}


	public void lookAtEnemyUnit(UnitData unit) {
		root_cam.lookAt(unit.model, false);
		this.removeHighlighter();
	}


	@SuppressWarnings("unused")
	private void putEquipmentOnFloor(EquipmentData obj_thrown, int mapx, int mapz) {
		mapdata.getMapSq_MaybeNULL(mapx, mapz).addEquipment(obj_thrown);
		obj_thrown.seen_by_side[current_unit.getSide()] = 1; // Has been seen by our side
	}


	/**
	 * Only an unprimed item can be primed; the turns are stored on it and the menu returns to
	 * unit-selected.
	 */
	public void primeGrenade(byte turns) {
		AbstractActivity act = Statics.act;

		EquipmentData eq = current_unit.current_item;
		if (eq.primed == false) {
			eq.primed = true;
			eq.explode_turns = turns;
			addToHUD(act.getString(R.string.grenade_primed, new String[] {turns+""}));
		} else {
			addToHUD(act.getString(R.string.already_primed));
		}
		updateMenu(MenuMode.MM_UNIT_SELECTED);
	}


	public void showEquipmentMenu() {
		this.updateMenu(MenuMode.MM_EQUIPMENT_MENU);
	}


	/**
	 * Throw range in squares is strength minus the item's weight, at least 3, e.g. 10 - 9 gives 3;
	 * it is 0 with no unit and needs a current item.
	 */
	public static int GetMaxRangeSq(GameModule game) {
		int max_range_sq =  0;
		if (game.getCurrentUnit() != null) {
			max_range_sq = game.getCurrentUnit().strength - game.getCurrentUnit().current_item.weight;
			if (max_range_sq < 3) {
				max_range_sq = 3;
			}
		}
		return max_range_sq;
	}


	/**
	 * Hides the submenu at once, then opens the module the command names; an unknown command
	 * throws.
	 */
	public boolean menuPressed(Button b) {
		AbstractActivity act = Statics.act;
		IOFunctions.Vibrate(act.getBaseContext(), Statics.VIBRATE_LEN);
		submenu.instaHide();

		int cmd = NumberFunctions.ParseInt(b.getActionCommand());
		switch (cmd) {
		case MENU_VIEW_CREW:
			getThread().setNextModule(new ViewUnitsModule(this, this.game_data, this.units));
			break;
			
		case MENU_VIEW_MOONBASE:
			getThread().setNextModule(new MoonbaseStatusModule(this, this.game_data));
			break;

		case MENU_MISSION_BRIEF:
			getThread().setNextModule(new GenericMessageModule(this, "Mission Brief", game_data.mission.getFullObjective(this.game_data.our_side)));
			break;
			
		default:
			throw new RuntimeException("Unknown menu item: " + cmd);
		}

		return true;

	}


	@Override
	protected boolean returnTo() {
		super.getThread().setNextModule(Statics.getStartupModule());
		return true;
	}


	/**
	 * On April 1st a one in five chance adds an extra sound before the usual ambience.
	 */
	private void playAmbience() {
		AbstractActivity act = Statics.act;
		
		if (this.is_april_fools_day) {
			if (NumberFunctions.rnd(1, 5) == 1) {
				act.playSound(R.raw.fart);
			}
		}
		act.playSound(R.raw.space_ambience);
	}


	@Override
	public boolean playMusic() {
		return false;
	}


	public static void p(Object o) {
		AbstractActivity.Log(o.toString());
	}


	/**
	 * Acts only once, since a finished game is ignored. A player win increments WINS by mission,
	 * side and difficulty+1 and saves the prefs. Every unit model is then revealed.
	 */
	public void sideHasWon(int side, String msg) {
		if (this.game_status != GameStatus.FINISHED) {
			String text;
			if (game_data.isPlayerInGame()) {
				if (this.game_data.our_side == side) {
					text = "You have won!";
					Statics.WINS[game_data.mission.getID()][this.game_data.our_side][game_data.difficulty+1]++;
					Statics.SavePrefs();
				} else {
					text = "You have lost!";
				}
			} else {
				text = this.game_data.mission.getSideName(side) + " has won!";
			}
	
			addToHUD(text.toUpperCase());
			addToHUD(msg);
			showToast(text);
			this.game_status = GameStatus.FINISHED;
			for (int i=0 ; i<units.size() ; i++) {
				UnitData unit = units.get(i);
				if (unit.model != null) {
					unit.model.visible = true;
				}
			}
		}
	}


	/**
	 * True when the side has no deployed units left; dead, escaped or waiting units do not count.
	 */
	public boolean hasOneSideBeenWipedOut(int side) {
		return getDeployedUnits(side).size() == 0;
	}


	public ArrayList<UnitData> getDeployedUnits(int side) {
		ArrayList<UnitData> al = new ArrayList<UnitData>();
		for (UnitData unit : this.units) {
			if (unit.getStatus() == UnitsTable.UnitStatus.ST_DEPLOYED) {
				if (unit.getSide() == side) {
					al.add(unit);
				}
			}
		}
		return al;

	}


	/**
	 * Builds the unit's model and picks its first item if none is held. It sets position and
	 * status, attaches the model with the given visibility, registers the unit for processing and
	 * adds it to its square. The unit joins units only if not already there, so units not in the
	 * list can be placed too.
	 */
	public void addUnit(UnitData unit, int x, int y, boolean vis) {
		unit.model = AbstractUnit.Factory(this, unit);
		if (unit.current_item == null) {
			if (unit.items.size() > 0) {
				unit.current_item = unit.items.get(0);
			}
		}
		unit.map_x = x;
		unit.map_y = y;

		unit.setStatus(UnitsTable.UnitStatus.ST_DEPLOYED);

		root_node.attachChild(unit.model);
		unit.model.visible = vis;
		unit.updateModelFromUnitData();
		this.objects_for_processing.add(unit);
		
		mapdata.getMapSq_MaybeNULL(unit.map_x, unit.map_y).addUnit(unit);
		
		if (units.contains(unit) == false) {
			this.units.add(unit);
		}
		
	}


	/**
	 * The answer is acted on in started(), which regenerates the map or returns to the startup
	 * module.
	 */
	private void askIfRetry() {
		AbstractModule m = new ConfirmModule(this, "Retry?", "Do you want to retry the mission with the same settings?", Statics.BACKGROUND_R, CONFIRM_RETRY);
		super.getThread().setNextModule(m);
	}

}
