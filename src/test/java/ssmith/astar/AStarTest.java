package ssmith.astar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.graphics.Point;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Route shape, a blocked destination, no route and the distance cap.
 */
@RunWith(RobolectricTestRunner.class)
public class AStarTest {

	/** A map of rows where '.' is traversable. */
	private static AStar astar(final String... rows) {
		return new AStar(new IAStarMapInterface() {
			public int getMapWidth() {
				return rows[0].length();
			}

			public int getMapHeight() {
				return rows.length;
			}

			public boolean isMapSquareTraversable(int x, int z) {
				return rows[z].charAt(x) == '.';
			}

			public float getMapSquareDifficulty(int x, int z) {
				return 0;
			}
		});
	}


	@Test
	public void routeShapeBlockedDestinationNoRouteAndCap() {
		AStar a = astar(
				".#...",
				"...#.",
				"##.#.");
		a.findPath(0, 0, 4, 2, false);
		assertTrue(a.wasSuccessful());
		WayPoints r = a.getRoute();
		// Start excluded, no corner cut from (0,0) past the wall at (1,0), ends at the destination
		assertEquals(new Point(0, 1), r.get(0));
		assertEquals(new Point(4, 2), r.getLastPoint());
		assertEquals(8, r.size());

		a.findPath(0, 0, 3, 1, false); // A wall, still reached
		assertTrue(a.wasSuccessful());
		assertEquals(new Point(3, 1), a.getRoute().getLastPoint());

		AStar b = astar(
				"..#..",
				"..#..");
		b.findPath(0, 0, 4, 0, false);
		assertFalse(b.wasSuccessful());
		assertEquals(0, b.getRoute().size());

		a.findPath(0, 0, 4, 2, 7, false);
		assertFalse(a.wasSuccessful());
		a.findPath(0, 0, 4, 2, 8, false);
		assertTrue(a.wasSuccessful());
	}

}
