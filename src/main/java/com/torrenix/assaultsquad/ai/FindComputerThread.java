/*
 * Searches in the background for an undestroyed computer square for the unit to target;
 * AI.findComputer starts it and, once isAlive turns false, reads route and takes its last point.
 * The whole search holds the game's monitor. AI-controlled units keep the shortest A* path; other
 * units keep only the nearest computer they can see, as a one-square route. Computers already
 * targeted by a comrade are skipped.
 */
package com.torrenix.assaultsquad.ai;

import android.graphics.Point;

import com.torrenix.assaultsquad.data.MapSquare;
import com.torrenix.assaultsquad.data.UnitData;
import com.torrenix.assaultsquad.game.GameModule;
import com.torrenix.assaultsquad.tables.UnitsTable;

import ssmith.astar.AStar;
import ssmith.astar.WayPoints;
import ssmith.lang.GeometryFuncs;

public class FindComputerThread extends Thread {
	
	private GameModule game;
	private UnitData unit;
	
	public WayPoints route = null;

	public FindComputerThread(GameModule _game, UnitData _unit) {
		super("FindComputerThread");
		
		this.game = _game;
		this.unit = _unit;
	}

	
	@Override
	public void run() {
		synchronized (game) {
			// Holds the best route size or straight-line distance found so far; route stays null
			// if no computer qualifies.
			int closest_dist = 9999;
			AStar astar = new AStar(unit);

			for (Point p : game.mission.getComputerSquares(game)) {
				MapSquare sq = game.mapdata.getMapSq_MaybeNULL(p.x, p.y);
				if (sq.major_type == 2) { // Computer square
					if (!sq.isDestroyed()) {
						if (this.isComputerUnique(sq)) {
							if (this.unit.ai.isAIControlled(game)) {
								astar.findPath(this.unit.map_x, this.unit.map_y, sq.x, sq.y, closest_dist, false);
								if (astar.wasSuccessful() && astar.getRoute().size() < closest_dist) {
									closest_dist = astar.getRoute().size();
									this.route = astar.getRoute();
								}
							} else {
								int dist = (int) GeometryFuncs.distance(unit.map_x, unit.map_y, sq.x, sq.y);
								if (unit.canSee(sq) && dist < closest_dist) {
									closest_dist = dist;
									// Route is just the nearest visible computer itself
									route = new WayPoints();
									route.add(sq);
								}
							}
						}
					}
				}
			}
		}
	}

	
	/**
	 * True unless another deployed unit on this side already targets sq.
	 */
	private boolean isComputerUnique(MapSquare sq) {
		// Check computer isn't target of other units
		for (UnitData comrade_unit : this.game.units) {
			if (comrade_unit.getStatus() == UnitsTable.UnitStatus.ST_DEPLOYED) {
				if (comrade_unit.getSide() == unit.getSide()) {
					if (comrade_unit != unit) {
						if (comrade_unit.ai.getTargetMapSquare() == sq) { // Compare mapsquares
							return false;
						}
					}
				}
			}
		}
		return true;
	}

}
