/*
 * Defines the shared contract and helpers for each mission type: subclasses supply units, maps,
 * objectives, side names and per-update rules, while this base class picks deployment, enclosed
 * and search squares and lists computer squares from the game's map. Each square list is built
 * lazily on first use by scanning the whole map, cached per side in this instance, and then
 * drained one random entry per call so picks do not repeat. Unit deaths are turned into a win for
 * the enemy side, and GetMissionFromID maps a numeric id to a concrete mission.
 */
package com.torrenix.assaultsquad.missions;

import android.graphics.Canvas;
import android.graphics.Point;

import com.torrenix.assaultsquad.Statics;
import com.torrenix.assaultsquad.data.ClientMapData;
import com.torrenix.assaultsquad.data.GameData;
import com.torrenix.assaultsquad.data.MapSquare;
import com.torrenix.assaultsquad.data.UnitData;
import com.torrenix.assaultsquad.game.GameModule;

import java.util.ArrayList;

import ssmith.android.framework.ErrorReporter;
import ssmith.lang.NumberFunctions;
import ssmith.util.IDisplayMessages;

public abstract class AbstractMission {

	/**
	 * Matches the four ids, 1 to 4, that GetMissionFromID accepts.
	 */
	public static final int MAX_MISSIONS = 4;

	protected static final long MAX_MISSION_DURATION = 1000l * 60l * 5l;  // 5 mins
	/**
	 * One minute, used by DefendTheBase.ConvertDungeon as the deadline for placing scenery.
	 */
	protected static final long MAX_MAPGEN_DURATION = 1000l * 60l;

	public abstract ArrayList<UnitData> getUnits(GameModule game, int player_side);
	public abstract void unitMoved(GameModule game, UnitData unit, MapSquare sq);
	public abstract void gameUpdate(GameModule game, long interpol, long time_remaining_ms);
	public abstract void doDraw(Canvas canvas, long interpol);
	public abstract Point getDeploySquare(GameModule game, UnitData unit);

	public abstract String getSideName(int side);
	public abstract String[] getMaps();
	public abstract long getMissionDuration();
	public abstract String getName();
	public abstract int getID();
	public abstract String getBriefObjective(int side);
	public abstract String getFullObjective(int side);

	/**
	 * Each of these arrays is indexed directly by side number, so only sides 0 to 2 fit; a null
	 * slot means that side's list has not been built yet.
	 */
	private ArrayList<Point>[] deploy_squares = new ArrayList[3]; // Remaining deployment squares to use
	private ArrayList<Point>[] enclosed_squares = new ArrayList[3]; // Remaining enclosed squares to use
	private ArrayList<Point>[] search_squares = new ArrayList[3];
	private ArrayList<Point> cpu_squares;

	public ClientMapData mapdata;
	/**
	 * Net count: incremented by computerDestroyed and decremented by computerUndestroyed.
	 */
	protected int comps_destroyed = 0;

	public abstract ClientMapData loadMapData(GameData game_data, IDisplayMessages msgs);

	public ClientMapData getPreloadedMapData() {
		return this.mapdata;
	}

	
	/**
	 * Builds the side's list once from squares marked for that side that held no units at build
	 * time, then removes and returns a random entry on each call, so two units never receive the
	 * same square from one list.
	 */
	public Point getRandomRemainingDeploymentSquare(GameModule game, int side) {
		if (deploy_squares[side] == null) {
			deploy_squares[side] = new ArrayList<Point>();
			ClientMapData mapdata = game.mapdata;
			for (int y=0 ; y<mapdata.getMapHeight() ; y++) {
				for (int x=0 ; x<mapdata.getMapWidth() ; x++) {
					MapSquare sq = mapdata.getMapSq_MaybeNULL(x, y);
					if (sq != null && sq.deploy_sq_side == side && !sq.hasUnits()) {
						deploy_squares[side].add(new Point(x, y));
					}
				}
			}
		}
		return deploy_squares[side].remove(NumberFunctions.rnd(0, deploy_squares[side].size()-1));
	}


	/**
	 * Picks a random square of the side's deployment area that touches at least the given number
	 * of wall neighbours, using the same build-once-then-drain list as the deployment squares.
	 */
	protected Point getRandomEnclosedDeploymentSquare(GameModule game, int side, int sides) {
		if (enclosed_squares[side] == null) {
			enclosed_squares[side] = new ArrayList<Point>();
			ClientMapData mapdata = game.mapdata;
			for (int y=0 ; y<mapdata.getMapHeight() ; y++) {
				for (int x=0 ; x<mapdata.getMapWidth() ; x++) {
					MapSquare sq = mapdata.getMapSq_MaybeNULL(x, y);
					if (sq != null && sq.deploy_sq_side == side) {
						if (hasWallOnSides(mapdata, sq, sides)) {
							enclosed_squares[side].add(new Point(x, y));
						}
					}
				}
			}
		}
		Point pt;
		// When no square qualifies, the cached list is dropped and the search is repeated with one
		// fewer required wall; for example, asking for 3 walls with none found retries with 2,
		// then 1.
		if (enclosed_squares[side].size() == 0) {
			enclosed_squares[side] = null; // Recreate list
			pt = getRandomEnclosedDeploymentSquare(game, side, sides-1); // Try less sides
		} else {
			pt = enclosed_squares[side].remove(NumberFunctions.rnd(0, enclosed_squares[side].size()-1));
		}
		return pt;
	}


	/**
	 * Returns a random square touching at least two walls, optionally limited to the enemy side's
	 * deployment area; returns null when nothing can be found, so callers must handle null.
	 */
	public Point getRandomSearchSquare(GameModule game, int enemy_side, int recreate_count, boolean must_be_deploy) {
		Point p = null;
		if (search_squares[enemy_side] == null) { // Init?
			search_squares[enemy_side] = new ArrayList<Point>();
			ClientMapData mapdata = game.mapdata;
			for (int y=0 ; y<mapdata.getMapHeight() ; y++) {
				for (int x=0 ; x<mapdata.getMapWidth() ; x++) {
					MapSquare sq = mapdata.getMapSq_MaybeNULL(x, y);
					if (sq != null) {
						// With the deploy restriction on, only squares whose positive deploy side
						// equals enemy_side qualify; with it off, every non-null square is a
						// candidate.
						if (must_be_deploy == false || (sq.deploy_sq_side > 0 && sq.deploy_sq_side == enemy_side)) {
							if (hasWallOnSides(mapdata, sq, 2)) {
								search_squares[enemy_side].add(new Point(x, y));
							}
						}
					}
				}
			}
		}
		if (search_squares[enemy_side].size() > 0) {
			p = search_squares[enemy_side].remove(NumberFunctions.rnd(0, search_squares[enemy_side].size()-1));
		} else {
			// Trace from recreate_count 0: an empty list is rebuilt with the deploy restriction
			// off at count 1, then once more at count 2, after which the failure is reported and
			// null is returned.
			if (recreate_count < 2) {
				search_squares[enemy_side] = null; // Recreate list
				p = getRandomSearchSquare(game, enemy_side, recreate_count+1, false); // Try without the deploy restriction
			} else {
				// The exception is created only so the reporter receives one with a stack trace;
				// it is caught at once and the game continues.
				try {
					throw new RuntimeException("No search squares in map " + game.game_data.map_name + " for side " + enemy_side);
				} catch (RuntimeException ex) {
					ErrorReporter.getInstance().handleSilentException(ex);
				}
			}
		}
		return p;
	}

	
	/**
	 * Counts the four orthogonal neighbours that have major_type 3, the wall type set by
	 * ConvertDungeon; neighbours outside the map, returned as null, do not count.
	 */
	private boolean hasWallOnSides(ClientMapData mapdata, MapSquare sq, int num) {
		int count = 0;
		MapSquare sq2;
		
		sq2 = mapdata.getMapSq_MaybeNULL(sq.x-1, sq.y);
		if (sq2 != null) {
			if (sq2.major_type == 3) {
				count++;
			}
		}

		sq2 = mapdata.getMapSq_MaybeNULL(sq.x+1, sq.y);
		if (sq2 != null) {
			if (sq2.major_type == 3) {
				count++;
			}
		}

		sq2 = mapdata.getMapSq_MaybeNULL(sq.x, sq.y-1);
		if (sq2 != null) {
			if (sq2.major_type == 3) {
				count++;
			}
		}

		sq2 = mapdata.getMapSq_MaybeNULL(sq.x, sq.y+1);
		if (sq2 != null) {
			if (sq2.major_type == 3) {
				count++;
			}
		}

		return count >= num && count <= 3; // At least num walls, but not walled in on all sides
	}


	/**
	 * When the killed unit's side has no units left, the enemy side wins in ASSAULT_SQUAD; in
	 * OUTPOST_OMEGA only losing every unit of side 2 ends the game.
	 */
	public void unitKilled(GameModule game, UnitData unit) {
		if (game.hasOneSideBeenWipedOut(unit.getSide())) {
			if (Statics.GAME == Statics.Games.ASSAULT_SQUAD) {
				game.sideHasWon(GameData.getEnemySide(unit.getSide()), "All of " + getSideName(unit.getSide()) + " have been killed");
			} else if (Statics.GAME == Statics.Games.OUTPOST_OMEGA && unit.getSide() == 2) {
				game.sideHasWon(GameData.getEnemySide(unit.getSide()), "All your units have been killed!");
			}
		}
	}


	public void computerDestroyed(GameModule game, MapSquare sq) {
		comps_destroyed++;
	}


	public void computerUndestroyed(GameModule game, MapSquare sq) {
		comps_destroyed--;
	}


	/**
	 * Lists every square with major_type 2, built once and then reused; unlike the other lists,
	 * nothing is removed from it, and callers share the same list object.
	 */
	public ArrayList<Point> getComputerSquares(GameModule game) {
		if (cpu_squares == null) {
			cpu_squares = new ArrayList<Point>();
			ClientMapData mapdata = game.mapdata;
			for (int y=0 ; y<mapdata.getMapHeight() ; y++) {
				for (int x=0 ; x<mapdata.getMapWidth() ; x++) {
					MapSquare sq = mapdata.getMapSq_MaybeNULL(x, y);
					if (sq != null) {
						if (sq.major_type == 2) {
							cpu_squares.add(new Point(x, y));
						}
					}
				}
			}
		}
		// Checked on every call, so a map without such squares fails each time rather than
		// returning an empty list.
		if (cpu_squares.size() == 0) {
			throw new RuntimeException("No computers found!");
		}
		return cpu_squares;
	}


	/**
	 * Throws IllegalArgumentException for any id outside 1 to 4, so each new mission needs a case
	 * here and a matching getID value.
	 */
	public static AbstractMission GetMissionFromID(int id) {
		AbstractMission mission;

		switch (id) {
		case 1:
			mission = new TheAssassins();
			break;

		case 2:
			mission = new MoonbaseAssault();
			break;

		case 3:
			mission = new EscortMission();
			break;

		case 4:
			mission = new DefendTheBase();
			break;


		default:
			throw new IllegalArgumentException("Unknown type:" + id);
		}
		return mission;
	}


}
