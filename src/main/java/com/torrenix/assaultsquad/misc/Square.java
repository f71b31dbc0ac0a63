/*
 * A single map cell holding its grid position, type and scenery value, with FLOOR and CORRIDOR
 * counting as walkable.
 */
package com.torrenix.assaultsquad.misc;

public class Square {
	public SqType sq_type;
	public int scenery = 0;
	public int x, y;

	public Square(int _x, int _y) {
		super();
		
		x = _x;
		y = _y;
	}

	public boolean isWalkable() {
		return sq_type == SqType.FLOOR || sq_type == SqType.CORRIDOR;
	}

	public enum SqType {
		NOTHING,
		WALL,
		FLOOR,
		DOOR_EW,
		DOOR_NS,
		COMPUTER,
		CORRIDOR
	}
	
}
