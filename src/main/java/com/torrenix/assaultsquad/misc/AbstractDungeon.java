/*
 * Builds a square grid of Square cells and supplies the steps a generator calls to carve it: FLOOR
 * rooms, L-shaped corridors, walls around anything walkable, then doors, exterior doors and
 * computers. The steps share the map array, the doors list of candidate points and the
 * empty_interiors list of room squares. Order matters: addDoors types the candidates that
 * corridors recorded and reads the walls addWalls placed, while addComputers avoids doors and
 * corridors, so it runs last.
 */
package com.torrenix.assaultsquad.misc;

import android.graphics.Point;

import java.util.ArrayList;
import java.util.concurrent.TimeoutException;

import com.torrenix.assaultsquad.misc.Square.SqType;

import ssmith.astar.IAStarMapInterface;
import ssmith.lang.NumberFunctions;
import ssmith.util.IDisplayMessages;

public abstract class AbstractDungeon implements IAStarMapInterface {

	/**
	 * Candidate door squares recorded while corridors are drawn and typed later by addDoors; a
	 * subclass clears it for each layout.
	 */
	protected ArrayList<Point> doors = new ArrayList();
	/**
	 * Every square painted by createRoomByTopLeft; it is not created here, so it must be set
	 * before any room is made, and addComputers removes squares as it picks them.
	 */
	public ArrayList<Square> empty_interiors;

	public ArrayList<Point> random_deploy_squares = new ArrayList();
	public int[] num_deploy_squares = new int[5];
	public Square[][] map;

	public AbstractDungeon(int MAX) {
		map = new Square[MAX][MAX];

		this.clearMap();
	}


	protected void clearMap() {
		for (byte y=0 ; y<getMapHeight() ; y++) {
			for (byte x=0 ; x<getMapWidth() ; x++) {
				map[x][y] = new Square(x, y);
				map[x][y].sq_type = SqType.NOTHING;
			}
		}

	}


	public Square getSq(int x, int z) {
		return map[x][z];
	}


	/**
	 * Shifts to the top-left by half the size: centre 10 with l 4 gives x 8, and the room then
	 * spans 8 to 12.
	 */
	protected void createRoomByCentre(int centre_x, int centre_y, int l, int d, short type, byte deploy_side) {
		createRoomByTopLeft(centre_x-(l/2), centre_y-(d/2), l, d);
	}


	/**
	 * Bounds are inclusive, so a room spans l+1 by d+1 squares: x 5 with l 2 paints columns 5, 6
	 * and 7.
	 */
	protected void createRoomByTopLeft(int x, int y, int l, int d) {
		for (int y2=y ; y2<=(y+d) ; y2++) {
			for (int x2=x ; x2<=(x+l) ; x2++) {
				map[x2][y2].sq_type = SqType.FLOOR;
				empty_interiors.add(map[x2][y2]);
			}
		}
	}


	/**
	 * Scans one extra square on every side, so a new room never touches existing floor: x 5 with l
	 * 2 scans columns 4 to 8.
	 */
	protected boolean isThereARoomAt(int x, int y, int l, int d) {
		for (int y2=y-1 ; y2<=(y+d)+1 ; y2++) {
			for (int x2=x-1 ; x2<=(x+l)+1 ; x2++) {
				if (map[x2][y2].sq_type == SqType.FLOOR) {
					return true;
				}
			}
		}

		return false;
	}


	/**
	 * Draws an L-shaped corridor: a horizontal leg along row sy to column ex, then a vertical leg
	 * along column ex to row ey, cornering at (ex, sy).
	 */
	protected void addCorridorAndDoors(int sx, int sy, int ex, int ey, boolean extra_door) { // todo - make sure we are not drawing through any existing rooms?
		int difx = NumberFunctions.sign(ex-sx);
		int dify = NumberFunctions.sign(ey-sy);

		int x, y;

		// Draw x part
		if (difx != 0) {
			boolean door_added = false;
			x=sx;
			y=sy;
			// Each step moves before painting, so the start square is skipped and the end is
			// reached: sx 3, ex 7 gives len 4 and paints x 4 to 7.
			int len = Math.max(sx, ex) - Math.min(sx, ex);
			for (int c=0; c<len ; c++) {
				x += difx;
				if (map[x][y].sq_type != SqType.FLOOR) {
					map[x][y].sq_type = SqType.CORRIDOR;
					// Add a door where both sides are empty or both sides are walls
					if (door_added == false) {
						if ( (map[x][y+1].sq_type == SqType.NOTHING && map[x][y-1].sq_type == SqType.NOTHING) || 
								(map[x][y+1].sq_type == SqType.WALL && map[x][y-1].sq_type == SqType.WALL) ) {
							doors.add(new Point(x, y));
							door_added = true;
						}
					}
				}
			}
		}

		// Draw y part
		if (dify != 0) { 
			boolean door_added = false;
			x=ex;
			y=sy;
			int len = Math.max(sy, ey) - Math.min(sy, ey);
			for (int c=0; c<len ; c++) {
				y += dify;
				if (map[x][y].sq_type != SqType.FLOOR) {
					map[x][y].sq_type = SqType.CORRIDOR;
					// Add a door where both sides are empty or both sides are walls
					if (door_added == false) {
						if ( (map[x+1][y].sq_type == SqType.NOTHING && map[x-1][y].sq_type == SqType.NOTHING) || 
								(map[x+1][y].sq_type == SqType.WALL && map[x-1][y].sq_type == SqType.WALL) ) {
							doors.add(new Point(x, y));
							door_added = true;
						}
					}
				}
			}
		}

	}


	/**
	 * Border rows and columns are skipped so all eight neighbour lookups stay in the array; WALL
	 * is not walkable, so new walls never spawn further walls.
	 */
	protected void addWalls() {
		for (byte y=1 ; y<getMapHeight()-1 ; y++) {
			for (byte x=1 ; x<getMapWidth()-1 ; x++) {
				if (map[x][y].sq_type == SqType.NOTHING) {
					if (map[x+1][y].isWalkable() 
							|| map[x-1][y].isWalkable()  
									|| map[x][y-1].isWalkable()  
											|| map[x][y+1].isWalkable() 
													|| map[x+1][y+1].isWalkable() 
															|| map[x+1][y-1].isWalkable() 
																	|| map[x-1][y-1].isWalkable() 
																			|| map[x-1][y+1].isWalkable() ) {

						map[x][y].sq_type = SqType.WALL; 
					}
				}
			}
		}

	}


	/**
	 * Throws TimeoutException once run_until has passed, so the caller can retry the whole layout.
	 */
	protected void addComputers(int amt, long run_until, IDisplayMessages msgs) throws TimeoutException {
		int sqnum = 0;
		while (amt > 0) {
			if (run_until < System.currentTimeMillis()) {
				throw new TimeoutException();
			}

			// Find a free space
			int x = -1, y = -1;
			boolean space = false;
			while (space == false) {
				if (run_until < System.currentTimeMillis()) {
					throw new TimeoutException();
				}
				// A random room square is rejected if its 3x3 block holds a door, corridor or
				// computer; rejected squares stay in the list.
				sqnum = NumberFunctions.rnd(0, empty_interiors.size()-1);
				Square sq = empty_interiors.get(sqnum);
				space = true;
				x = sq.x;
				y = sq.y;
				for (int y2=y-1 ; y2<=y+1; y2++) {
					for (int x2=x-1 ; x2<=x+1; x2++) {
						if (map[x2][y2].sq_type == SqType.DOOR_EW || map[x2][y2].sq_type == SqType.DOOR_NS || map[x2][y2].sq_type == SqType.CORRIDOR || map[x2][y2].sq_type == SqType.COMPUTER) {
							space = false;
							break;
						}
					}
				}
			}
			// The chosen square is removed even if no computer fits below, so it is never drawn
			// again.
			empty_interiors.remove(sqnum);

			// A computer needs one side of three FLOOR squares, tried east, west, north, then
			// south: east needs (x+1, y-1), (x+1, y) and (x+1, y+1).
			if (map[x][y].sq_type == SqType.FLOOR) {
				int count = 0;
				for (int i=-1 ; i<= 1 ; i++) {
					if (map[x+1][y+i].sq_type == SqType.FLOOR) {
						count++;
					}
				}
				if (count >= 3) {
					map[x][y].sq_type = SqType.COMPUTER;
					amt--;
				} else {
					count = 0;
					for (int i=-1 ; i<= 1 ; i++) {
						if (map[x-1][y+i].sq_type == SqType.FLOOR) {
							count++;
						}
					}
					if (count >= 3) {
						map[x][y].sq_type = SqType.COMPUTER;
						amt--;
					} else {
						count = 0;
						for (int i=-1 ; i<= 1 ; i++) {
							if (map[x+i][y-1].sq_type == SqType.FLOOR) {
								count++;
							}
						}
						if (count >= 3) {
							map[x][y].sq_type = SqType.COMPUTER;
							amt--;
						} else {
							count = 0;
							for (int i=-1 ; i<= 1 ; i++) {
								if (map[x+i][y+1].sq_type == SqType.FLOOR) {
									count++;
								}
							}
							if (count >= 3) {
								msgs.displayMessage("Adding computer " + amt);
								map[x][y].sq_type = SqType.COMPUTER;
								amt--;
							}
						}
					}
				}
			}
		}		
	}


	/**
	 * Prints one row per z: D for doors, W for walls, F for floor or corridor, C for computers,
	 * and a dot otherwise.
	 */
	public void showMap() {
		try {
			int w = map[0].length;
			int h = map.length;
			System.out.println("---------------------------------------------------");
			for (int z=0 ; z<h ; z++) {
				for (int x=0 ; x<w ; x++) {
					String s = ".";
					if (map[x][z].sq_type == SqType.DOOR_EW || map[x][z].sq_type == SqType.DOOR_NS) {
						s = "D";
					} else if (map[x][z].sq_type == SqType.WALL) {
						s = "W";
					} else if (map[x][z].isWalkable()) {
						s = "F";
					} else if (map[x][z].sq_type == SqType.COMPUTER) {
						s = "C";
					}
					System.out.print(s);
				}
				System.out.println("");
			}
			System.out.println("---------------------------------------------------");

		} catch (Exception e) {
			e.printStackTrace();
		}
	}


	/**
	 * Types each candidate by its neighbours, testing NOTHING pairs first and then WALL pairs; a
	 * candidate matching none stays CORRIDOR. Away from the border addWalls has already walled a
	 * corridor's empty sides, so the WALL tests decide.
	 */
	protected void addDoors() {
		for (int i=0 ; i<doors.size() ; i++) {
			Point p = doors.get(i);
			if (map[p.x+1][p.y].sq_type == SqType.NOTHING && map[p.x-1][p.y].sq_type == SqType.NOTHING) {
				map[p.x][p.y].sq_type = SqType.DOOR_EW;
			} else if (map[p.x][p.y+1].sq_type == SqType.NOTHING && map[p.x][p.y-1].sq_type == SqType.NOTHING) {
				map[p.x][p.y].sq_type = SqType.DOOR_NS;			
			} else if (map[p.x+1][p.y].sq_type == SqType.WALL && map[p.x-1][p.y].sq_type == SqType.WALL) {
				map[p.x][p.y].sq_type = SqType.DOOR_EW;
			} else if (map[p.x][p.y+1].sq_type == SqType.WALL && map[p.x][p.y-1].sq_type == SqType.WALL) {
				map[p.x][p.y].sq_type = SqType.DOOR_NS;			
			}
		}

	}


	/**
	 * Picks random squares until ext_doors doors exist or run_until passes; a square qualifies
	 * inside a straight wall run with FLOOR on one side across it and NOTHING on the other.
	 */
	protected void addExtDoors(int ext_doors, long run_until) throws TimeoutException {
		while (ext_doors > 0) {
			if (run_until < System.currentTimeMillis()) {
				throw new TimeoutException();
			}

			int x = NumberFunctions.rnd(2, getMapHeight()-3);
			int y = NumberFunctions.rnd(2, getMapWidth()-3);
			boolean found = false;
			if (map[x][y].sq_type == SqType.WALL) {
				if (map[x+1][y].sq_type == SqType.WALL && map[x-1][y].sq_type == SqType.WALL) {
					if ( (map[x][y-1].sq_type == SqType.NOTHING && map[x][y+1].sq_type == SqType.FLOOR) || (map[x][y-1].sq_type == SqType.FLOOR && map[x][y+1].sq_type == SqType.NOTHING) ) {
						found = true;
					}
				}

				if (map[x][y-1].sq_type == SqType.WALL && map[x][y+1].sq_type == SqType.WALL) {
					if ( (map[x-1][y].sq_type == SqType.NOTHING && map[x+1][y].sq_type == SqType.FLOOR) || (map[x-1][y].sq_type == SqType.FLOOR && map[x+1][y].sq_type == SqType.NOTHING) ) {
						found = true;
					}
				}

				if (found) {
					// As in addDoors: walls above and below make a north-south door.
					map[x][y].sq_type = map[x][y-1].sq_type == SqType.WALL && map[x][y+1].sq_type == SqType.WALL ? SqType.DOOR_NS : SqType.DOOR_EW;
					ext_doors--;
				}
			}

		}
	}


	@Override
	public int getMapWidth() {
		return this.map.length;
	}


	@Override
	public int getMapHeight() {
		return this.map[0].length;
	}


	@Override
	public float getMapSquareDifficulty(int x, int z) {
		return 0;
	}


	/**
	 * Only FLOOR and CORRIDOR are traversable; doors, walls and computers block paths here.
	 */
	@Override
	public boolean isMapSquareTraversable(int x, int z) {
		Square sq = getSq(x, z);
		return sq.isWalkable();
	}


}
