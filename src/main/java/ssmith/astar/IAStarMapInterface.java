package ssmith.astar;

public interface IAStarMapInterface {

	int getMapWidth();

	int getMapHeight();

	boolean isMapSquareTraversable(int x, int z);

	/**
	 * Extra cost of entering the square; 0 is allowed.
	 */
	float getMapSquareDifficulty(int x, int z);

}
