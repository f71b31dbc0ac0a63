package com.torrenix.assaultsquad.ai;

import android.graphics.Point;

import com.torrenix.assaultsquad.data.GameData;
import com.torrenix.assaultsquad.data.MapSquare;
import com.torrenix.assaultsquad.data.UnitData;
import com.torrenix.assaultsquad.game.GameModule;
import com.torrenix.assaultsquad.tables.UnitsTable;

import ssmith.lang.NumberFunctions;

/**
 * Per-unit behaviour driven by flags set from outside. Route priorities passed to setDest in this
 * class: 1 computer target, 2 search or advance, 4 retreat, 5 hide, and the enemy's enemy_priority
 * for attacks.
 */
public class AI {

	public static final int CHECK_ENEMY_INTERVAL = 1000;

	private static final int MAX_INFORM_RANGE = 10;

	private UnitData unit;
	public boolean stop_moving_if_enemy_seen = true, ta_look_for_enemy = false, ta_hide_from_enemy = false; // Look for, or hide from the enemy i.e. other team
	public boolean ma_destroy_computers = false, ma_defend_computers = false, go_to_defence_of_each_other = false;
	public boolean get_to_rhs = false;
	public UnitData current_visible_enemy;
	private long time_left_to_check_enemy = 0, time_left_to_check_mapsquare = 0;
	private FindComputerThread find_comp_thread;
	private MapSquare computer_to_defend_or_destroy;
	private boolean can_see_mapsquare;
	public boolean retreating = false;

	public AI(UnitData _unit) {
		unit = _unit;

	}


	/**
	 * Runs once per tick. findEnemy goes first so that every later step sees this tick's enemy;
	 * force skips findEnemy's timer.
	 */
	public void processAI(long interpol, GameModule game, boolean force) {
		this.findEnemy(interpol, game, force);

		if (this.current_visible_enemy != null) {
			// Is enemy dead?  If so, the command below would give an exception, so reset current_visible_enemy.
			if (this.current_visible_enemy.getStatus() == UnitsTable.UnitStatus.ST_DEPLOYED) {
				// Shoot enemy
				if (unit.canShoot()) {
					// Turns the model towards the enemy before firing.
					unit.model.setImageFromDir(this.current_visible_enemy.map_x - unit.map_x, this.current_visible_enemy.map_y - unit.map_y);

					game.shoot(unit, this.current_visible_enemy);
				}
			} else {
				current_visible_enemy = null;
			}
		}

		// Retreat if we are low on health
		if (this.retreating) {
			if (unit.hasAdequateHealth()) {
				this.retreating = false;
			} else {
				// Keep retreating while an enemy is in sight
				if (this.isAIControlled(game) && this.current_visible_enemy != null && (!unit.hasRoute() || unit.route_priority < UnitData.ROUTE_PRI_RETREAT)) {
					Point p = unit.getNextRetreatPoint();
					if (p != null) {
						unit.setDest(p.x, p.y, false, UnitData.ROUTE_PRI_RETREAT);
					}
				}
			}
		} else {
			// Check for low health
			if (this.isAIControlled(game) && unit.isSeverlyWounded()) {
				this.retreating = true;
			}
		}

		// Do rhs check first
		if (this.get_to_rhs) {
			// If we have enemies coming, Infantry should hide.
			if (this.isAIControlled(game) && !unit.hasRoute() && unit.getMapX() <= game.mapdata.getMapWidth()) {
				if (this.ta_hide_from_enemy) {
					// See if there is another unit to hide behind
					if (unit.getMapX() + (game.mapdata.getMapWidth()/6) < game.mapdata.getMapWidth()) {
						UnitData least_right = null;
						for (UnitData friendly_unit : game.units) {
							if (friendly_unit.getSide() == unit.getSide() && friendly_unit.getStatus() == UnitsTable.UnitStatus.ST_DEPLOYED && friendly_unit != unit) {
								// Cover must be further right and not itself engaged; the nearest
								// such unit wins.
								if (friendly_unit.getMapX() > unit.getMapX() && friendly_unit.ai.current_visible_enemy == null) {
									if (least_right == null || friendly_unit.getMapX() < least_right.getMapX()) { // Pick nearest
										least_right = friendly_unit;
									}
								}
							}
						}
						if (least_right != null) {
							unit.setDest(least_right.getMapSquare_MaybeNULL(), true, 5);
							// Hiding ends this tick's processing.
							return;
						} else {// Go to RHS of map
							unit.setDest(game.mapdata.getMapSq_MaybeNULL(game.mapdata.getMapWidth()-1, unit.getMapY()), true, 5);
							return;
						}
					} else {
						// Go to RHS of map
						unit.setDest(game.mapdata.getMapSq_MaybeNULL(game.mapdata.getMapWidth()-1, unit.getMapY()), true, 5);
					}
				} else {
					// Advance a few squares right, clamped to the last column. With width 40, x 37
					// and an offset of 5, the result is 42, clamped to 39.
					int x_pos = unit.getMapX() + NumberFunctions.rnd(3, 6);
					if (x_pos >= game.mapdata.getMapWidth()) {
						x_pos = game.mapdata.getMapWidth()-1;
					}
					unit.setDest(game.mapdata.getMapSq_MaybeNULL(x_pos, unit.getMapY()), true, 2);
				}
			}
		} else {
			// Can't use "else", below, because we could have set a retreat
			if (!this.retreating) {
				if (this.current_visible_enemy == null) {
					// Look for enemy
					if (this.isAIControlled(game)) {
						if (this.ta_look_for_enemy) {
							if (unit.hasAdequateHealth()) {
								if (!unit.hasRoute()) {
									Point p = game.mission.getRandomSearchSquare(game, GameData.getEnemySide(unit.getSide()), 0, true);
									if (p != null) {// This will be null on the last search square
										unit.setDest(p.x, p.y, false, UnitData.ROUTE_PRI_LOOK_FOR_ENEMY);
									}
								}
							}
						}
					}

					// Destroy computers if no one else can see them
					if (this.ma_destroy_computers) {
						// This timer runs only while this branch is reached. A destroyed target
						// also forces an immediate recheck.
						this.time_left_to_check_mapsquare -= interpol;
						if (this.time_left_to_check_mapsquare < 0 || (this.computer_to_defend_or_destroy != null && this.computer_to_defend_or_destroy.isDestroyed())) {
							this.time_left_to_check_mapsquare = CHECK_ENEMY_INTERVAL;
							if (this.computer_to_defend_or_destroy == null) {
								// The search is asynchronous, so this returns null until a later
								// call collects the thread's result.
								Point p = this.findComputer(game);
								if (p != null) {
									this.computer_to_defend_or_destroy = game.mapdata.getMapSq_MaybeNULL(p); // Use this to get the MapSquare object
								}
							} else {
								if (this.computer_to_defend_or_destroy.isDestroyed()) {
									this.computer_to_defend_or_destroy = null;
									this.can_see_mapsquare = false;
									// Only a priority-1 route was set for the computer, so other
									// orders are kept.
									if (this.isAIControlled(game) && unit.route_priority == UnitData.ROUTE_PRI_COMPUTER) {// Remove route, if pri 1 (computer)
										unit.stopWalking();
										unit.route_priority = 0;
									}
								} else {
									this.can_see_mapsquare = unit.canSee(this.computer_to_defend_or_destroy);
									if (!this.can_see_mapsquare) {
										// A player unit drops a target it can't see. Its search
										// only finds visible computers, so it will pick one up
										// again later.
										if (!this.isAIControlled(game)) {
											this.computer_to_defend_or_destroy = null;
										} else if (!unit.hasRoute()) {
											unit.setDest(this.computer_to_defend_or_destroy, true, UnitData.ROUTE_PRI_COMPUTER);
										}
									} else {
										if (this.current_visible_enemy == null) {
											game.shoot(unit, this.computer_to_defend_or_destroy);
										}
									}
								}
							}
						}
					} else if (this.ma_defend_computers && this.isAIControlled(game)) {
						// No timer here. findComputer is polled every tick but starts no second
						// thread while one runs.
						if (this.computer_to_defend_or_destroy == null) {
							Point p = this.findComputer(game);
							if (p != null) {
								this.computer_to_defend_or_destroy = game.mapdata.getMapSq_MaybeNULL(p); // Use this to get the MapSquare object							
								unit.setDest(this.computer_to_defend_or_destroy, true, UnitData.ROUTE_PRI_COMPUTER);
							}
						} else {
							if (this.computer_to_defend_or_destroy.isDestroyed()) {
								this.computer_to_defend_or_destroy = null;
							}
						}
					}
				} else {
					// Attack the enemy
					// Can't shoot enemy so move to him, but check we aren't going there anyway!
					if (!unit.canShoot() && this.ta_look_for_enemy && unit.hasAdequateHealth() && !unit.hasRoute()) {
						// A diagonal neighbour is about 1.41 away, so units already adjacent don't
						// move.
						if (unit.model.getMapDistTo(this.current_visible_enemy.model) > 1.8f) {
							this.unit.setDest(this.current_visible_enemy.getMapSquare_MaybeNULL(), false, this.current_visible_enemy.enemy_priority);
						}
					}

				}
			}
		}
	}



	/**
	 * Rescans at most once per CHECK_ENEMY_INTERVAL (same units as interpol) unless forced. The
	 * scan picks the visible deployed enemy with the highest enemy_priority, with ties going to
	 * the nearest.
	 */
	private void findEnemy(long interpol, GameModule game, boolean force) {
		// Periodically check for new enemy
		this.time_left_to_check_enemy -= interpol;
		if (this.time_left_to_check_enemy < 0 || force) {

			this.time_left_to_check_enemy = CHECK_ENEMY_INTERVAL;

			// First doublecheck they are still here
			if (this.current_visible_enemy != null) {
				if (unit.canSee(current_visible_enemy)) {
					if (current_visible_enemy.getStatus() != UnitsTable.UnitStatus.ST_DEPLOYED) {
						this.current_visible_enemy = null; // Either dead or retreated
					}
				} else {
					this.current_visible_enemy = null; // Moved out of site
				}
			}

			UnitData closest = null;
			float closest_dist = 9999;

			// Starting at -1 lets any enemy with priority 0 or more be chosen.
			float highest_pri = -1;
			for (UnitData enemy_unit : game.units) {
				if (enemy_unit.getSide() != unit.getSide()) {
					if (enemy_unit.getStatus() == UnitsTable.UnitStatus.ST_DEPLOYED) {
						float dist = unit.getMapDistanceTo(enemy_unit);

						// Do we have this squad in line of sight?
						if (unit.canSee(enemy_unit)) {
							// Marks the watching unit, not the enemy, as seen and visible.
							unit.last_seen_time = System.currentTimeMillis();  // This keeps them visible
							unit.model.visible = true;

							// If this is high priority OR the closest
							if (enemy_unit.enemy_priority > highest_pri) {
								closest = enemy_unit;
								highest_pri = enemy_unit.enemy_priority;
								closest_dist = dist;
							} else if (enemy_unit.enemy_priority == highest_pri && dist < closest_dist) {
								closest = enemy_unit;
								closest_dist = dist;
								highest_pri = enemy_unit.enemy_priority;
							}
						}
					}
				}
			}

			// Null when no enemy is visible, whatever the check above found.
			this.current_visible_enemy = closest;

			// If we can see an enemy, inform all the friendly units
			if (this.current_visible_enemy != null) {
				if (this.isAIControlled(game)) {
					for (UnitData comrade_unit : game.units) {
						if (comrade_unit.status == UnitsTable.UnitStatus.ST_DEPLOYED) {
							if (comrade_unit.getSide() == unit.getSide()) {
								if (comrade_unit != unit) {
									// Units guarding computers or hiding are never recruited.
									if (!comrade_unit.ai.ma_destroy_computers && !comrade_unit.ai.ta_hide_from_enemy) {// Don't call defenders from their post!
										// Recruits units within MAX_INFORM_RANGE of the enemy, or
										// any distance if go_to_defence_of_each_other is set.
										if (comrade_unit.ai.go_to_defence_of_each_other || !(comrade_unit.model.getMapDistTo(closest.model) > MAX_INFORM_RANGE)) { // Inform!								
											// A unit is redirected only if its current route and
											// its own enemy both rank lower than this enemy.
											if (comrade_unit.route_priority < this.current_visible_enemy.enemy_priority) {
												if (comrade_unit.ai.current_visible_enemy == null || comrade_unit.ai.current_visible_enemy.enemy_priority < this.current_visible_enemy.enemy_priority) {
													comrade_unit.setDest(closest.map_x, closest.map_y, false, this.current_visible_enemy.enemy_priority);
												}
											}
										}
									}
								} else {
									// This is ourselves
									if (comrade_unit.route_priority < this.current_visible_enemy.enemy_priority) {
										if (comrade_unit.ai.current_visible_enemy == null || comrade_unit.ai.current_visible_enemy.enemy_priority < this.current_visible_enemy.enemy_priority) {
											comrade_unit.setDest(closest.map_x, closest.map_y, false, this.current_visible_enemy.enemy_priority);
										}
									}
								}
							}
						}
					}
				}
			}

			// flash if new enemy, or non-existent
			if (unit.icon != null) {
				unit.icon.setFlashing(this.current_visible_enemy != null);
			}
		}
	}


	/**
	 * Non-blocking poll. The first call starts the thread, and calls while it runs return null.
	 * The finished result is returned once, then the thread is cleared so the next call starts a
	 * new search.
	 */
	private Point findComputer(GameModule game) {
		if (this.find_comp_thread == null) { // Are we not already searching?
			this.find_comp_thread = new FindComputerThread(game, unit);
			this.find_comp_thread.start();
		} else if (!this.find_comp_thread.isAlive()) {
			if (this.find_comp_thread.route != null) {
				Point p = this.find_comp_thread.route.getLastPoint();
				this.find_comp_thread = null;
				return p;
			} else {
				// Could not find an accessible computer
				this.find_comp_thread = null;
				return null;
			}
		}
		return null;

	}


	/**
	 * Every side other than the player's is AI controlled.
	 */
	public boolean isAIControlled(GameModule game) {
		return (game.game_data.our_side != unit.getSide());
	}


	public MapSquare getTargetMapSquare() {
		if (this.computer_to_defend_or_destroy != null) {
			return this.computer_to_defend_or_destroy;
		} else {
			return null;
		}
	}


	public boolean isFindingRoute() {
		return (this.find_comp_thread != null && this.find_comp_thread.isAlive());
	}

}
