/*
 * Loads every map that missions 1 to 4 list and checks it against what those missions need: enough
 * deploy squares for each side, enough computers for mission 2, escape hatches on mission 4's
 * Outpost maps, and a walkable path from every side-2 deploy square to the right column for
 * missions 1 and 3. The second test expects IOException from a raw resource that is no map. Both
 * call launch first, so that Statics.act is set before MapLoader uses it.
 */
package com.torrenix.assaultsquad.maps;

import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.torrenix.assaultsquad.LoopTestCase;
import com.torrenix.assaultsquad.Statics;
import com.torrenix.assaultsquad.data.MapSquare;
import com.torrenix.assaultsquad.main.full.AssaultSquadActivity;
import com.torrenix.assaultsquad.main.full.R;
import com.torrenix.assaultsquad.missions.AbstractMission;

import org.junit.Test;

import java.io.IOException;

import ssmith.astar.AStar;
import ssmith.astar.IAStarMapInterface;

/**
 * Every listed map meets what its missions need; a file that is no map fails.
 */
public class MapLoaderTest extends LoopTestCase {

	/** Deploy squares needed for sides 1 and 2 by missions 1-4: their most units at difficulty -1..1. */
	private static final int[][] UNITS = {{7, 7}, {7, 10}, {7, 7}, {10, 6}};


	@Test
	public void everyListedMapMeetsItsMissionsNeeds() throws Exception {
		launch(AssaultSquadActivity.class);
		for (int id = 1; id <= 4; id++) {
			AbstractMission mission = AbstractMission.GetMissionFromID(id);
			for (String entry : mission.getMaps()) {
				// The resource id is the part of the entry after "~", the same part startGame taps
				// as the map's name.
				final MapSquare[][] map = MapLoader.LoadMap(Statics.act, Integer.parseInt(entry.split("~")[1]), entry, msg -> {});
				// The array is indexed [x][y], so its length is the width.
				final int w = map.length, h = map[0].length;
				// Indexed by side: slots 1 and 2 are used and slot 0 stays empty.
				int[] deploy = new int[3];
				int comps = 0, hatches = 0;
				for (MapSquare[] col : map) {
					for (MapSquare sq : col) {
						if (sq.deploy_sq_side > 0) {
							deploy[sq.deploy_sq_side]++;
						}
						comps += sq.major_type == 2 ? 1 : 0;
						hatches += sq.escape_hatch_side == 2 || sq.escape_hatch_side > 4 ? 1 : 0;
					}
				}
				String name = mission.getName() + " " + entry;
				assertTrue(name, deploy[1] >= UNITS[id-1][0] && deploy[2] >= UNITS[id-1][1]);
				if (id == 2) {
					// Mission 2 needs at least 13 computers (major_type 2) on its map.
					assertTrue(name, comps >= 13);
				}
				if (id == 4 && entry.startsWith("Outpost")) {
					assertTrue(name, hatches > 0);
				}
				if (id == 1 || id == 3) {
					// Sterner, on any side-2 deploy square, can walk to an edge (the right column for Escort)
					final IAStarMapInterface walk = new IAStarMapInterface() {
						public int getMapWidth() {
							return w;
						}

						public int getMapHeight() {
							return h;
						}

						public boolean isMapSquareTraversable(int x, int y) {
							// A square is walkable only if its major_type is 1 and its
							// texture_code is not 11.
							return map[x][y].major_type == 1 && map[x][y].texture_code != 11;
						}

						public float getMapSquareDifficulty(int x, int y) {
							return 0;
						}
					};
					AStar astar = new AStar(walk);
					int ey = 0;
					// The path target is the first walkable square from the top of the rightmost
					// column.
					while (walk.isMapSquareTraversable(w-1, ey) == false) {
						ey++;
					}
					for (MapSquare[] col : map) {
						for (MapSquare sq : col) {
							if (sq.deploy_sq_side == 2) {
								// Every side-2 deploy square must reach that target, and a failure
								// names the map and the square.
								astar.findPath(sq.x, sq.y, w-1, ey, false);
								assertTrue(name + " " + sq, astar.wasSuccessful());
							}
						}
					}
				}
			}
		}
	}


	@Test
	public void aFileThatIsNoMapThrowsIOException() throws Exception {
		launch(AssaultSquadActivity.class);
		try {
			// A raw resource that is not a map must make LoadMap throw IOException; if it returns,
			// fail() stops the test.
			MapLoader.LoadMap(Statics.act, R.raw.fart, "fart", msg -> {});
			fail();
		} catch (IOException expected) {
		}
	}

}
