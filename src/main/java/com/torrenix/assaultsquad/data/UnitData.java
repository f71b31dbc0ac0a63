/*
 * Holds the state of one unit in the tactical game and advances it each frame through process. The
 * AI runs first; then the unit either slides its model toward the square it has just entered or
 * takes the next waypoint of its route; then it handles visibility, and once per rest period it
 * handles hazards, healing and repairs. Routes come from an A* search that uses this object as its
 * map interface, and each stored route has a priority so lower-priority requests cannot replace
 * it. The map position changes at once when a step is taken, and the drawn model catches up over
 * later frames. Death or escape detaches and nulls the model, which stops all further work in
 * process.
 */
package com.torrenix.assaultsquad.data;

import android.graphics.Point;

import com.torrenix.assaultsquad.Statics;
import com.torrenix.assaultsquad.ai.AI;
import com.torrenix.assaultsquad.game.GameModule;
import com.torrenix.assaultsquad.game.IProcessable;
import com.torrenix.assaultsquad.graphics.AbstractCorpse;
import com.torrenix.assaultsquad.graphics.ExpandingTextLabel;
import com.torrenix.assaultsquad.graphics.Ghost;
import com.torrenix.assaultsquad.graphics.icons.AbstractIcon;
import com.torrenix.assaultsquad.graphics.units.AbstractUnit;
import com.torrenix.assaultsquad.main.full.R;
import com.torrenix.assaultsquad.tables.EquipmentTypesTable.EquipmentType;
import com.torrenix.assaultsquad.tables.UnitsTable;

import java.util.ArrayList;
import java.util.Iterator;

import ssmith.android.framework.AbstractActivity;
import ssmith.android.lib2d.MyPointF;
import ssmith.astar.AStar;
import ssmith.astar.IAStarMapInterface;
import ssmith.astar.WayPoints;
import ssmith.lang.GeometryFuncs;
import ssmith.lang.NumberFunctions;

public final class UnitData implements IProcessable, IAStarMapInterface { 
	
	/**
	 * Route priorities. recalcRoute accepts a new route only when its priority is at least
	 * route_priority, or when the priority is negative.
	 */
	public static final int ROUTE_PRI_COMPUTER = 1;
	public static final int ROUTE_PRI_LOOK_FOR_ENEMY = 2;
	public static final int ROUTE_PRI_NORMAL_ENEMY = 3;
	public static final int ROUTE_PRI_RETREAT = 4;
	public static final int ROUTE_PRI_MAIN_ENEMY = 5;
	public static final int ROUTE_PRI_PLAYER_CHOSEN = 10;

	/**
	 * Passed negated to decMoonbasePower when a battery is walked over.
	 */
	private static final int BATTERY_POWER = 6;
	/**
	 * rest_time is compared against this; once it is exceeded, the hazard, repair and healing
	 * checks run and rest_time restarts at 0.
	 */
	private static final long REST_RECUPERATE_DURATION = 5000;
	/**
	 * Also reused as the time in milliseconds after last_seen_time before a unit on another side
	 * is hidden.
	 */
	private static final long RETRY_ROUTE_DURATION = 2000;
	public static final int START_HEALTH = 30;
	/**
	 * Fire deals amt / 2 with a minimum of 1, so it deals 2 with this value.
	 */
	private static final int HAZARD_DAMAGE = 4; // Nerve gas does this much per rest period, fire half

	public AI ai;
	public int map_x, map_y;
	public UnitsTable.UnitStatus status = UnitsTable.UnitStatus.ST_AWAITING_DEPLOYMENT;
	public Armour armour = new Armour();
	public int max_health = START_HEALTH;
	public String name;
	private WayPoints route; 
	public int shot_skill = 10;
	public int combat_skill = 10;
	public int strength = 10;
	public AbstractIcon icon;
	/**
	 * Set to 1 while burning, which deals fire damage every rest period; cleared by stepping onto
	 * a square with texture code 11.
	 */
	public byte on_fire;
	public byte can_equip;
	public int order_by;
	/**
	 * Reset to 0 on every frame the model is sliding, so a unit recovers only while standing
	 * still.
	 */
	public long rest_time;
	public UnitsTable.ModelType model_type;
	/**
	 * Random multiplier between 0.8 and 1.2, set in the constructor, applied to the pixel step in
	 * process.
	 */
	public float speed;
	public Skill skill;
	private int health = START_HEALTH;
	public AbstractUnit model;
	public EquipmentData current_item;
	public ArrayList<EquipmentData> items = new ArrayList<EquipmentData>();
	public boolean can_use_equipment = true;
	public int enemy_priority = UnitData.ROUTE_PRI_NORMAL_ENEMY;
	/**
	 * Compared with System.currentTimeMillis, so it must hold milliseconds.
	 */
	public long last_seen_time;

	/**
	 * Millisecond timestamp before which an AI-controlled unit does not retry a route search that
	 * failed.
	 */
	private long wait_to_find_route = 0; 
	private GameModule game;

	/**
	 * Newest position is at the end; addPrevPos keeps at most 20 entries.
	 */
	private ArrayList<Point> prev_pos = new ArrayList<Point>(); // For retreats
	public static final String[] HUMAN_NAMES_LS = { "Cpl Jonlan", "Pvt Anderson", "Pvt Stone", "Pvt Harris", "Pvt Turner", "Pvt Dickson", 
		"Pvt Smales", "Android Barker", "Pvt Martin", "Pvt Cooper"};
	public static final String[] HUMAN_NAMES_SHADOWFIRE = { "Zark Montor", "Syylk", "Sevrina Maris", "Torik", "Maul", "Manto", "Kryxix", 
		"Zoff", "Denton", "Trantor"};

	private int side;
	public int route_priority = 0; // What the route is for, so we know if we can overwrite it.

	/**
	 * World pixel top-left of the square already entered in map terms. While it is non-null the
	 * model is still sliding, and route following is paused.
	 */
	private MyPointF next_pixel_dest;

	public enum Skill {

		MECHANIC,
		MEDIC, // Heals adjacent units on the same side
		TELEPATH,

	};

	/**
	 * Speed and skill are randomised here. The AI gets a back reference to this unit.
	 */
	public UnitData(GameModule _game, String _name, UnitsTable.ModelType _model_type, int _order_by, byte _side) {
		game = _game;
		name = _name;
		model_type = _model_type;
		order_by = _order_by;
		side = _side;
		speed = NumberFunctions.rndFloat(0.8f, 1.2f);
		ai = new AI(this);

		giveRandomSkill();

	}


	public int getSide() {
		return side;
	}
	
	
	public void setSide(byte new_side) {
		this.side = new_side;
	}


	@Override
	public String toString() {
		return "Unit: " + name + " (S:" + side + ")";
	}


	/**
	 * Throws rather than returning null, so a missing status shows up at once.
	 */
	public UnitsTable.UnitStatus getStatus() {
		if (this.status == null) {
			throw new IllegalArgumentException("No status for unit " + name);
		}
		return this.status;
	}


	public void setStatus(UnitsTable.UnitStatus new_status) {
		this.status = new_status;
	}
	
	
	@Override
	public void process(long interpolation) {
		// Nothing happens unless the game is in progress and a model is attached, so dead or
		// escaped units are skipped.
		if (game.game_status == GameModule.GameStatus.IN_PROGRESS) {
			if (model != null) {
				ai.processAI(interpolation, game, true);

				rest_time += interpolation;

				if (next_pixel_dest != null) {
					rest_time = 0;
					// todo - move in node predraw method?
					float dist_to_target = model.getWorldTopLeft_CreatesNew().distance(next_pixel_dest);
					// The step length grows with interpolation and speed and is halved when the
					// unit is severely wounded.
					float move_dist = Statics.UNIT_SPEED * interpolation * speed;

					if (this.isSeverlyWounded()) {
						move_dist /= 2f;
					}
					// Within one step the model snaps to the exact square position so that
					// rounding cannot accumulate. Equipment is picked up only when the route has
					// ended.
					if (dist_to_target <= move_dist) {

						updateModelFromUnitData();
						next_pixel_dest = null;

						if (route == null || route.size() == 0) {
							this.checkForEquipmentToPickUp();
						}
					} else {
						MyPointF move_dir = next_pixel_dest.subtract(model.getWorldTopLeft_CreatesNew()).normalize();
						float x_off = move_dir.x * move_dist;
						// Each axis offset is clamped to the remaining distance separately.
						if (x_off > dist_to_target) {
							x_off = dist_to_target;
						}
						float y_off = move_dir.y * move_dist;
						if (y_off > dist_to_target) {
							y_off = dist_to_target;
						}
						model.adjustLocation(x_off, y_off);
						model.updateGeometricState();
					}
				} else {
					// An AI unit that is set to halt for a visible enemy stays still unless it is
					// retreating; units not controlled by the AI always follow their route.
					if (!ai.isAIControlled(game) || ai.current_visible_enemy == null || !ai.stop_moving_if_enemy_seen || this.ai.retreating) {

						// Follow the current route
						if (route != null && route.size() > 0) {
							Point next = route.get(0);
							Point p = new Point(next.x - map_x, next.y - map_y);
							// The unit faces its direction of travel first. The waypoint is
							// dropped only when move succeeds, so a step blocked by gas, fire or
							// close combat is retried next frame.
							if (p.x != 0 || p.y != 0) {
								model.setImageFromDir(p.x, p.y);
								if (move(next)) {
									route.remove(0);
									next_pixel_dest = new MyPointF(next.x * Statics.SQ_SIZE, next.y * Statics.SQ_SIZE);
								}
							}
						} else {
							// Find enemy
							if (ai.current_visible_enemy != null && (!can_use_equipment || canUseCCWeapon())) {

								route = calcRoute(ai.current_visible_enemy.map_x, ai.current_visible_enemy.map_y);
							} else {
								// Clearing the priority lets any later route request win.
								route_priority = 0;// todo - set enemy priority too?
							}
						}
					}
				}

				if (model != null) {
					// Determine visibility
					model.visible = true;
					// Hiding applies only when a player side is set (our_side >= 1). Units on
					// other sides disappear once they have gone unseen for longer than
					// RETRY_ROUTE_DURATION.
					if (game.game_data.our_side >= 1) {
						if (this.getSide() != game.game_data.our_side) {
							if (System.currentTimeMillis() > this.last_seen_time + RETRY_ROUTE_DURATION) {
								model.visible = false;
							}
						}
					}
				}

				// Check for health
				if (rest_time > REST_RECUPERATE_DURATION) {
					rest_time = 0;

					// Check for gas and fire, firefighting, repairing
					checkForNerveGasAndFire(game, HAZARD_DAMAGE);
					// Gas or fire damage may have killed the unit and nulled the model.
					if (model == null) {
						return; // Killed by gas or fire
					}
					checkForFirefighting();
					if (Statics.GAME == Statics.Games.OUTPOST_OMEGA) {
						checkForRepairing();
					}

					if (this.health < this.max_health) {
						// If we have a medikit, heal with that
						boolean found = false;
						// A medikit is used only when health is at most half of max.
						if (this.hasAdequateHealth() == false) {
							EquipmentData medikit = this.hasItem(EquipmentType.MEDIKIT);
							if (medikit != null) {
								this.useMedikit(medikit);
								found = true;
							}
						}

						if (found == false) {
							int x, y;

							// Otherwise the eight neighbouring squares are scanned. The first
							// working medibay (which needs moonbase power) or friendly medic found
							// heals 3 and ends the scan.
							outer:
								for (y = this.getMapY()-1 ; y <= this.getMapY()+1 ; y++) {
									for (x = this.getMapX()-1 ; x <= this.getMapX()+1 ; x++) {
										if (x != getMapX() || y != getMapY() ) {
											MapSquare sq = game.mapdata.getMapSq_MaybeNULL(x, y);
											if (sq != null) {
												// Check for medibay
												if (game.game_data.getMoonbasePower() > 0 && sq.major_type == 2 && sq.cpu_type == MapSquare.CPUType.MEDI_BAY && sq.isDestroyed() == false) {
													incHealth(3, false);
													found = true;
													break outer;
												}

												UnitData unit = sq.getFirstUnit(side);
												if (unit != null) {
													// Check for medic
													if (unit.skill == UnitData.Skill.MEDIC) {
														incHealth(3, false);
														found = true;
														break outer;
													}
												}
											}
										}
									}
								}
						}
						// In ASSAULT_SQUAD a unit with no other source of healing still regains 2
						// per rest period.
						if (!found && Statics.GAME == Statics.Games.ASSAULT_SQUAD) {
							incHealth(2, false);
						}
					}
				}
			}
		}
	}
	
	
	/**
	 * Move the unit to a new map square.  Returns true if the unit moved.
	 */
	private boolean move(Point new_pos) {
		// Returns true only when the unit actually changed square; the caller then drops the
		// waypoint and starts the slide.
		boolean moved = false;
		AbstractActivity act = Statics.act;

		if (hasAdequateHealth()) {
			// Positions for retreat are recorded only while the unit is above half health.
			addPrevPos(map_x, map_y);
		}
		MapSquare sq = this.game.mapdata.getMapSq_MaybeNULL(new_pos.x, new_pos.y);
		if (sq != null) {
			// A texture-11 square puts out flames even though it cannot be entered.
			if (sq.texture_code == 11 && this.on_fire == 1) {
				this.on_fire = 0;// Estinguish flames
			}
			// A square is walkable only if its major_type is 1 and it is not texture 11. A gas or
			// fire square is refused without ending the route.
			boolean can_walk = sq.major_type == 1 && sq.texture_code != 11;
			if (can_walk) {
				// Check if gas/fire
				if (sq.smoke_type == MapSquare.SmokeType.FIRE || sq.smoke_type == MapSquare.SmokeType.NERVE_GAS) {
					// Do nothing
				} else {
					// An enemy on the target square triggers close combat in place of the move,
					// and false is returned.
					UnitData opponent = game.getFirstUnitAt(new_pos.x, new_pos.y, GameData.getEnemySide(this.getSide())); 
					if (opponent == null) {
						// Check for another unit.  If so then there are 2 people on this square, and it'll be blocked
						if (this.route.size() == 1) {
							UnitData comrade = game.getFirstUnitAt(new_pos.x, new_pos.y, this.getSide()); 
							if (comrade != null && comrade.ai.current_visible_enemy == null) {
								// Ignore, otherwise they could be waiting a while
								this.route.remove(0);// todo - maybe re-route?
								return moved;
							}
						}
						// The map position changes here; the model reaches it over later frames in
						// process.
						this.setMapSquare(game, new_pos.x, new_pos.y, sq);
						if (model.visible) {
							act.playSound(R.raw.footstep);
						}
						moved = true;
					} else {

						game.closeCombat(this, opponent);

					}
				}
			} else {
				// Bumping into a wall or other unwalkable square abandons the whole route.
				this.stopWalking();
				act.playSound(R.raw.bump1);
			}
		}
		return moved;
	}


	/**
	 * The unit is removed from the old square's unit list before the coordinates change, then
	 * added to the new one. The unit must currently be on a valid square, because the result is
	 * not null-checked.
	 */
	private void setMapSquare(GameModule game, int _mapx, int _mapy, MapSquare sq) {
		AbstractActivity act = Statics.act;
		this.getMapSquare_MaybeNULL().removeUnit(this);
		map_x = _mapx;
		map_y = _mapy;
		getMapSquare_MaybeNULL().addUnit(this);

		this.game.mission.unitMoved(game, this, sq);

		// Before deployment there is no slide, so the model is placed immediately.
		if (model != null && this.status == UnitsTable.UnitStatus.ST_AWAITING_DEPLOYMENT) {
			updateModelFromUnitData();
		}

		// Check for opening door
		if (sq != null) {
			// Entering a square with a closed door opens it.
			if (sq.door_type > 0 && sq.isDoorClosed()) {
				if (model.visible) {
					act.playSound(R.raw.door);
				}
				sq.openDoor();
			}
		}
	}


	public void stopWalking() {
		route = null;
	}

	
	/**
	 * Has no effect on dead units or on amounts of zero or less.
	 */
	public void damage(GameModule game, int amt) {
		AbstractActivity act = Statics.act;

		if (isAlive()) {
			if (amt > 0) {
				incHealth(-amt, false);

				if (health > 0) {
					game.root_node.updateGeometricState();
				} else {
					// The scene is updated before the model is removed so the removal shows at
					// once.
					game.root_node.updateGeometricState();// Do now since the model will be removed

					new Ghost(game, this.model.getWorldCentreX(), this.model.getWorldCentreY(), Statics.SQ_SIZE);
					// This guard ensures unitKilled and the corpse are produced once per death.
					if (status != UnitsTable.UnitStatus.ST_DEAD && status != UnitsTable.UnitStatus.ST_NO_LONGER_EXISTS) {
						this.status = UnitsTable.UnitStatus.ST_DEAD;
						game.unitKilled(this);
						this.health = 0;
						this.model.removeFromParent();
						this.model = null;

						AbstractCorpse c = AbstractCorpse.CorpseFactory(game, this);
						if (c != null) {
							game.attachToRootNode(1, c, true);
						}

						// Corpse
						EquipmentType corpse_type = EquipmentType.HUMAN_CORPSE1;
						// The corpse item type depends on the side: side 2 leaves HUMAN_CORPSE2.
						if (this.side == 2) {
							corpse_type = EquipmentType.HUMAN_CORPSE2;
						}
						EquipmentData tmp = EquipmentData.Factory(corpse_type);

						// Sides 1 to 4 are marked as having seen the corpse.
						tmp.seen_by_side[1] = 1;// Visible to all sides
						tmp.seen_by_side[2] = 1;
						tmp.seen_by_side[3] = 1;
						tmp.seen_by_side[4] = 1;

						tmp.model = c;
						tmp.setName("Corpse");

						// The corpse item is dropped on the square where the unit died.
						game.mapdata.getMapSq_MaybeNULL(this.map_x, this.map_y).addEquipment(tmp);

						game.updateMenu();

					}
					game.addToHUD(this.name + " " + act.getString(R.string.killed));
				}

			}
		}
	}

	
	/**
	 * The model must be non-null here, because it is detached without a check.
	 */
	public void escaped(GameModule main) {
		main.unitEscaped(this);
		this.status = UnitsTable.UnitStatus.ST_ESCAPED;
		this.model.removeFromParent();
		this.model = null;
	}

	
	public boolean isAlive() {
		return status != UnitsTable.UnitStatus.ST_DEAD && status != UnitsTable.UnitStatus.ST_NO_LONGER_EXISTS;
	}


	public int getMapX() {
		return map_x;
	}


	public int getMapY() {
		return map_y;
	}
	

	@Override
	public boolean freezeOnPause() {
		return true;
	}

	public void updateModelFromUnitData() {
		model.setLocation(map_x * Statics.SQ_SIZE, map_y * Statics.SQ_SIZE);
		model.updateGeometricState();
	}

	public int getHealth() {
		return health;
	}


	public int getMaxHealth() {
		return this.max_health;
	}

	public void setHealth(int new_health) {
		health = new_health;
	}
	

	private void checkForNerveGasAndFire(GameModule game, int amt) {
		MapSquare sq = game.mapdata.getMapSq_MaybeNULL(this.getMapX(), this.getMapY());
		if (sq != null) {
			if (sq.smoke_type == MapSquare.SmokeType.NERVE_GAS) {
				this.damage(game, amt);
			} else if (sq.smoke_type == MapSquare.SmokeType.FIRE) {
				this.on_fire = 1;
				short fire_amt = (short) (amt / 2);// todo - what amount?
				if (fire_amt < 1) {
					fire_amt = 1;
				}
				this.damage(game, fire_amt);
			}
		}
		if (this.on_fire == 0) {
			int x, y;

			// Check for fire
			for (y = this.getMapY()-1 ; y <= this.getMapY()+1 ; y++) {
				for (x = this.getMapX()-1 ; x <= this.getMapX()+1 ; x++) {
					if (x == this.getMapX() || y == this.getMapY()) { // Same row or column only
						sq = game.mapdata.getMapSq_MaybeNULL(x, y);
						if (sq != null) {
							if (sq.smoke_type == MapSquare.SmokeType.FIRE) {
								if (NumberFunctions.rnd(1, 2) == 1) {
									this.on_fire = 1;
									game.addToHUD("Unit has caught fire!");
									break;
								}
							}
						} }
				}
			}
		} else {
			short fire_amt = (short) (amt / 2);// todo - what amount?
			if (fire_amt < 1) {
				fire_amt = 1;
			}
			this.damage(game, fire_amt);
		}
	}

	public void removeCurrentItem() {
		this.removeItem(this.current_item);
	}


	/**
	 * Positive amounts do nothing at or above max unless override_max is set; negative amounts
	 * always apply. Example: with max 30 and health 28, +5 gives 33, which is clamped to 30; with
	 * override_max the max becomes 33 instead.
	 */
	public void incHealth(int amt, boolean override_max) {
		if (amt > 0 && this.health >= this.max_health && override_max == false) {
			// Do nothing
		} else {
			this.health += amt;

			if (this.health > this.max_health) {
				if (override_max) {
					max_health = health;
				} else {
					health = max_health;
				}
			}

			if (game.current_unit == this) {
				game.hud.updateStatusBar();
			}

			// todo - update model, ensure heal flash all visible
			if (amt > 0 && game.game_data.isPlayerInGame()) {
				if (game.game_data.our_side == this.getSide()) {
					ExpandingTextLabel t = new ExpandingTextLabel(model, "+");
					game.root_node.attachChild(t);
					game.root_node.updateGeometricState();
				}
			}
		}

	}


	/**
	 * With increase_health false, health may stay above a newly lowered max.
	 */
	public void setMaxHealth(int amt, boolean increase_health) {
		this.max_health = amt;
		if (increase_health) {
			this.health = this.max_health;
		}

	}


	/**
	 * Clears current_item when the removed item is the one in hand.
	 */
	public void removeItem(EquipmentData eq) {
		items.remove(eq);
		if (current_item == eq) {
			current_item = null;
		}
		eq.removeFromUnit();
	}


	/**
	 * Straight-line distance measured in map squares.
	 */
	public float getMapDistanceTo(UnitData other) {
		return (float)GeometryFuncs.distance(this.map_x, this.map_y, other.map_x, other.map_y);// todo - find model space distance too
	}

	public void setDest(MapSquare sq, boolean remove_last, int pri) {
		this.setDest(sq.x, sq.y, remove_last, pri);
	}


	public void setDest(Point p, boolean remove_last, int pri) {
		this.setDest(p.x, p.y, remove_last, pri);
	}


	public void setDest(int x, int y, boolean remove_last, int pri) {
		recalcRoute(x, y, remove_last, pri);
	}


	/**
	 * Requests are accepted when pri is at least the current priority or negative. AI units also
	 * wait until wait_to_find_route; other units search every time.
	 */
	private void recalcRoute(int x, int y, boolean remove_last, int pri)  {
		if (pri < 0 || pri >= this.route_priority) {
			if (ai.isAIControlled(game) == false || this.wait_to_find_route <= System.currentTimeMillis()) {

				WayPoints route = calcRoute(x, y);
				if (route != null) {
					if (pri >= 0) {
						this.route = route;
						this.route_priority = pri;
					}
					// remove_last drops the final waypoint, so the unit stops one square short,
					// for example next to its target.
					if (remove_last && route.size() > 0) {
						route.remove(route.size()-1); 
					}
				} else {
					// A failed search postpones AI retries by RETRY_ROUTE_DURATION milliseconds.
					wait_to_find_route = System.currentTimeMillis() + RETRY_ROUTE_DURATION;
				}
			}
		}

	}


	/**
	 * Runs a new A* search from the unit's square with this unit as the map. Returns null when no
	 * path is found.
	 */
	public WayPoints calcRoute(int x, int y) {
		//TODO - don't call all of this! - add astar to game and just set a pointer?

		AStar astar = new AStar(this);

		astar.findPath(map_x, map_y, x, y, false);
		WayPoints route = null;
		if (astar.wasSuccessful()) {
			route = astar.getRoute();
		}

		return route;
	}

	
	public MapSquare getMapSquare_MaybeNULL() {
		return game.mapdata.getMapSq_MaybeNULL(this.getMapX(), this.getMapY());
	}


	public boolean canSee(UnitData unit) {
		return game.mapdata.isLOS(this.map_x, this.map_y, unit.map_x, unit.map_y, false);
	}


	public boolean canSee(MapSquare sq) {
		return game.mapdata.isLOS(this.map_x, this.map_y, sq.x, sq.y, false);
	}

	public void setRoute(WayPoints w) {
		this.route = w;
		
	}


	/**
	 * Also true while the AI is still searching, so callers do not start another search.
	 */
	public boolean hasRoute() {
		return (route != null && route.size() > 0) || (ai != null && ai.isFindingRoute()); 
	}


	@Override
	public int getMapWidth() {
		return game.mapdata.getMapWidth();
	}


	@Override
	public int getMapHeight() {
		return game.mapdata.getMapHeight();
	}


	@Override
	public boolean isMapSquareTraversable(int x, int z) {
		MapSquare sq = game.mapdata.getMapSq_MaybeNULL(x, z);
		if (sq == null) {
			return false;
		} else {
			if (sq.major_type != 1) {
				return false;
			}
		}
		if (sq.smoke_type == MapSquare.SmokeType.NONE || sq.smoke_type == MapSquare.SmokeType.SMOKE) {
			// todo - check for onfire!
			return true;
		}
		return false;
	}


	@Override
	public float getMapSquareDifficulty(int x, int z) {
		MapSquare sq = game.mapdata.getMapSq_MaybeNULL(x, z);
		if (sq != null && sq.door_type > 0 && sq.isDoorClosed()) {
			return 2;
		} else {
			return 1;
		}
	}


	public WayPoints getRoute() {
		return this.route;
	}


	/**
	 * Picks an index from 0 to values().length - 1.
	 */
	public void giveRandomSkill() {
		int x = NumberFunctions.rnd(0, Skill.values().length-1);
		this.skill = Skill.values()[x];

	}


	/**
	 * Uses the iterator to remove items while looping over the square's list. Batteries are used
	 * up and medikits go into items. In OUTPOST_OMEGA, SP30 guns and corpses are just removed from
	 * the square.
	 */
	private void checkForEquipmentToPickUp() {
		MapSquare sq = this.getMapSquare_MaybeNULL();
		if (sq != null) {
			ArrayList<EquipmentData> eqlist = sq.equipment;
			if (eqlist != null) {
				Iterator<EquipmentData> it = eqlist.iterator();
				while (it.hasNext()) {
					EquipmentData eq = it.next();
					if (eq.type == EquipmentType.BATTERY) {
						game.addToHUD(eq.getName(false) + " collected.");
						game.game_data.decMoonbasePower(-BATTERY_POWER);
						it.remove();
					} else if (eq.type == EquipmentType.MEDIKIT) {
						game.addToHUD(eq.getName(false) + " collected.");
						items.add(eq);
						it.remove();
					} else if (eq.type == EquipmentType.GUN_SP30) {
						// Check - one already?
						if (Statics.GAME == Statics.Games.OUTPOST_OMEGA) {
							it.remove();
						}
					} else if (eq.type == EquipmentType.HUMAN_CORPSE1 || eq.type == EquipmentType.HUMAN_CORPSE2) {
						if (Statics.GAME == Statics.Games.OUTPOST_OMEGA) {
							it.remove();
						}
					}
				}
			}
		}


	}

	
	/**
	 * Puts out the first fire found in the 3x3 block around the unit, including its own square, so
	 * at most one fire per rest period.
	 */
	private void checkForFirefighting() {
		for (int y = this.getMapY()-1 ; y <= this.getMapY()+1 ; y++) {
			for (int x = this.getMapX()-1 ; x <= this.getMapX()+1 ; x++) {
				MapSquare sq2 = game.mapdata.getMapSq_MaybeNULL(x, y);
				if (sq2 != null) {
					if (sq2.smoke_type == MapSquare.SmokeType.FIRE) {
						sq2.smoke_type = MapSquare.SmokeType.NONE;
						return;
					}
				}

			}
		}
	}

	
	/**
	 * Restores the first destroyed square of major_type 2 in the 3x3 block, at most one per rest
	 * period.
	 */
	private void checkForRepairing() {
		for (int y = this.getMapY()-1 ; y <= this.getMapY()+1 ; y++) {
			for (int x = this.getMapX()-1 ; x <= this.getMapX()+1 ; x++) {
				MapSquare sq2 = game.mapdata.getMapSq_MaybeNULL(x, y);
				if (sq2 != null) {
					if (sq2.major_type == 2 && sq2.isDestroyed()) {
						sq2.setUndestroyed();
						return;
					}
				}
			}
		}
	}


	/**
	 * Uses integer division: with max 30, health must exceed 15.
	 */
	public boolean hasAdequateHealth() {
		return this.getHealth() > (this.getMaxHealth() / 2);
	}


	/**
	 * With max 30, 30 / 4 = 7, so health of 6 or less counts as severely wounded.
	 */
	public boolean isSeverlyWounded() {
		return this.getHealth() < (this.getMaxHealth() / 4);
	}


	/**
	 * A positive shot_damage marks a ranged weapon; with no item in hand both this and
	 * canUseCCWeapon are false.
	 */
	public boolean canShoot() {
		return this.current_item != null && this.current_item.shot_damage > 0;
	}


	public boolean canUseCCWeapon() {
		return this.current_item != null && this.current_item.shot_damage == 0;
	}

	/**
	 * Oldest entries are dropped from the front so that 20 remain.
	 */
	public void addPrevPos(int x, int y) {
		prev_pos.add(new Point(x, y));
		while (prev_pos.size() > 20) {
			prev_pos.remove(0);
		}
	}


	/**
	 * Pops the newest position, so a retreat retraces steps in reverse order. Returns null when
	 * the list is empty.
	 */
	public Point getNextRetreatPoint() {
		if (prev_pos.size() > 0) {
			return prev_pos.remove(prev_pos.size()-1);
		} else {
			return null;
		}
	}


	/**
	 * Returns the first matching item, or null.
	 */
	public EquipmentData hasItem(EquipmentType type) {
		for (EquipmentData item : this.items) {
			if (item.type == type) {
				return item;
			}
		}
		return null;
	}

	/**
	 * Does nothing at full health. Otherwise incHealth clamps max_health to a full heal, and the
	 * kit is removed and destroyed.
	 */
	public void useMedikit(EquipmentData medikit) {
		AbstractActivity act = Statics.act;
		
		if (this.getHealth() < this.max_health) {
			this.removeItem(medikit);
			this.incHealth(this.max_health, false);
			game.addToHUD(act.getString(R.string.medikit_used));
			medikit.equipmentDestroyed(game);
			game.addToHUD(this.name + " has used their medikit");
		}

	}


	/**
	 * Destroyed items are skipped and the held item is marked with *. The trailing ", " is
	 * removed, or "Nothing." is shown when no item is listed.
	 */
	public String getUnitsEquipmentAsString() {
		StringBuffer str = new StringBuffer();
		boolean any = false;
		for (int i=0 ; i<items.size() ; i++) {
			EquipmentData equip = items.get(i);
			if (equip.destroyed == false) {
				str.append(equip.getName(true));
				if (equip == this.current_item) {
					str.append("*");
				}
				str.append(", ");
				any = true;
			}
		}
		if (any == false) {
			str.append("Nothing.");
		} else {
			str.delete(str.length()-2, str.length());// Delete comma
		}
		return str.toString();
	}
	
	
	/**
	 * Side 2 adds 10 to order_by, so order 3 maps to face13. Values outside 1 to 20 fall back to
	 * face1.
	 */
	public int getFaceR() {
		int face = R.drawable.face1;

		int order = this.order_by;
		if (this.getSide() == 2) {
			order += 10;
		}

		switch (order) {
		case 1: face = R.drawable.face1; break;
		case 2: face = R.drawable.face2; break;
		case 3: face = R.drawable.face3; break;
		case 4: face = R.drawable.face4; break;
		case 5: face = R.drawable.face5; break;
		case 6: face = R.drawable.face6; break;
		case 7: face = R.drawable.face7; break;
		case 8: face = R.drawable.face8; break;
		case 9: face = R.drawable.face9; break;
		case 10: face = R.drawable.face10; break;

		case 11: face = R.drawable.face11; break;
		case 12: face = R.drawable.face12; break;
		case 13: face = R.drawable.face13; break;
		case 14: face = R.drawable.face14; break;
		case 15: face = R.drawable.face15; break;
		case 16: face = R.drawable.face16; break;
		case 17: face = R.drawable.face17; break;
		case 18: face = R.drawable.face18; break;
		case 19: face = R.drawable.face19; break;
		case 20: face = R.drawable.face20; break;
		}
		return face;
	}


}
