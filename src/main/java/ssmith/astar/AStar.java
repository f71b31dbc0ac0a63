/*
 * findPath searches the grid through IAStarMapInterface and leaves its result in fields that
 * wasSuccessful and getRoute read afterwards. Each call resets both fields. Queued steps link back
 * through prev, and that chain is walked from the goal to build the route. Each move costs 1, or
 * DIAG for a diagonal, times the target square's difficulty, which counts as at least 1.
 */
package ssmith.astar;

import android.graphics.Point;

import java.util.Arrays;
import java.util.PriorityQueue;

/**
 * A* over the map's squares, diagonals included (but not past a corner). The route excludes the
 * start and ends at the destination, which need not be traversable itself.
 */
public class AStar {

	/**
	 * The cost of a diagonal move, close to the square root of two.
	 */
	private static final float DIAG = 1.414f;

	private IAStarMapInterface map;
	private boolean successful;
	private WayPoints route;

	private static class Step implements Comparable<Step> {
		int x, y, steps;
		float cost, est_total;
		Step prev;

		Step(int _x, int _y, int _steps, float _cost, float _est_total, Step _prev) {
			x = _x;
			y = _y;
			steps = _steps;
			cost = _cost;
			est_total = _est_total;
			prev = _prev;
		}


		@Override
		public int compareTo(Step o) {
			// Orders the queue by estimated total cost, so poll returns the most promising step
			// first.
			return Float.compare(est_total, o.est_total);
		}
	}

	public AStar(IAStarMapInterface _map) {
		map = _map;
	}


	public void findPath(int sx, int sy, int ex, int ey, boolean unused) {
		findPath(sx, sy, ex, ey, Integer.MAX_VALUE, unused);
	}


	/**
	 * Gives up on routes longer than max_dist squares.
	 */
	public void findPath(int sx, int sy, int ex, int ey, int max_dist, boolean unused) {
		successful = false;
		route = new WayPoints();

		int w = map.getMapWidth();
		int h = map.getMapHeight();
		// A target off the map leaves the result unsuccessful with an empty route.
		if (ex < 0 || ey < 0 || ex >= w || ey >= h) {
			return;
		}
		float[][] best = new float[w][h];
		for (float[] col : best) {
			Arrays.fill(col, Float.MAX_VALUE);
		}
		boolean[][] closed = new boolean[w][h];
		PriorityQueue<Step> open = new PriorityQueue<Step>();
		best[sx][sy] = 0;
		open.add(new Step(sx, sy, 0, 0, estimate(sx, sy, ex, ey), null));

		while (open.isEmpty() == false) {
			Step s = open.poll();
			// A square is queued again whenever a cheaper cost to it is found. The older, costlier
			// entries are skipped here once the square is closed.
			if (closed[s.x][s.y]) {
				continue;
			}
			closed[s.x][s.y] = true;

			if (s.x == ex && s.y == ey) {
				// Stops at the step whose prev is null, which is the start, so the start is left
				// out. If the start is the destination, the route is empty but the search counts
				// as successful.
				for (Step p = s; p.prev != null; p = p.prev) {
					route.add(0, new Point(p.x, p.y));
				}
				successful = true;
				return;
			}
			// steps counts moves from the start. A step that has used max_dist moves is not
			// expanded further.
			if (s.steps >= max_dist) {
				continue;
			}

			for (int dy = -1; dy <= 1; dy++) {
				for (int dx = -1; dx <= 1; dx++) {
					int nx = s.x + dx;
					int ny = s.y + dy;
					if ((dx == 0 && dy == 0) || nx < 0 || ny < 0 || nx >= w || ny >= h || closed[nx][ny]) {
						continue;
					}
					// Only the destination is exempt from the traversable check.
					if ((nx != ex || ny != ey) && map.isMapSquareTraversable(nx, ny) == false) {
						continue;
					}
					boolean diag = dx != 0 && dy != 0;
					// A diagonal is allowed only if both orthogonal squares beside it are
					// traversable, so the path never cuts a corner.
					if (diag && (map.isMapSquareTraversable(nx, s.y) == false || map.isMapSquareTraversable(s.x, ny) == false)) {
						continue;
					}
					// For example, a diagonal into a square of difficulty 3 adds 4.242, and a
					// difficulty of 0 or less counts as 1.
					float cost = s.cost + (diag ? DIAG : 1f) * Math.max(1f, map.getMapSquareDifficulty(nx, ny));
					if (cost < best[nx][ny]) {
						best[nx][ny] = cost;
						open.add(new Step(nx, ny, s.steps + 1, cost, cost + estimate(nx, ny, ex, ey), s));
					}
				}
			}
		}
	}


	/**
	 * Octile distance, never more than the real cost.
	 */
	private static float estimate(int x, int y, int ex, int ey) {
		int dx = Math.abs(ex - x);
		int dy = Math.abs(ey - y);
		// For example, dx 3 and dy 1 give 3 + 0.414 = 3.414.
		return Math.max(dx, dy) + (DIAG - 1) * Math.min(dx, dy);
	}


	public boolean wasSuccessful() {
		return successful;
	}


	public WayPoints getRoute() {
		return route;
	}

}
