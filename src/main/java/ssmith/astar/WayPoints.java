/*
 * Extends ArrayList of Points with a search by coordinates and a getter for the final point.
 */
package ssmith.astar;

import android.graphics.Point;

import java.util.ArrayList;

/**
 * A route of map squares, next square first.
 */
public class WayPoints extends ArrayList<Point> {

	private static final long serialVersionUID = 1L;

	public boolean contains(int x, int y) {
		for (Point p : this) {
			if (p.x == x && p.y == y) {
				return true;
			}
		}
		return false;
	}


	/**
	 * On an empty route this calls get(-1), which throws.
	 */
	public Point getLastPoint() {
		return get(size() - 1);
	}

}
