/*
 * Wraps a grid of MapSquare objects indexed [x][y] and answers spatial queries on it. Pixel
 * lookups divide by Statics.SQ_SIZE and pass through getMapSq_MaybeNULL, so any grid lookup that
 * falls off the map returns null instead of throwing. isLOS walks a Bresenham line and asks
 * isMapSquareTransparent about each square between the two ends. getAdjacentTexCode picks a
 * texture code from the eight neighbours of a square.
 */
package com.torrenix.assaultsquad.data;

import android.graphics.Point;

import com.torrenix.assaultsquad.Statics;

import ssmith.util.MyList;

public final class ClientMapData {
	
	/**
	 * Texture codes that getAdjacentTexCode passes over when matching neighbours of major type 1.
	 */
	private static MyList<Integer> ignore_floor_tex = MyList.CreateFromInts(86, 87, 88, 85, 5, 72, 73, 74, 2, 93);
	
	private MapSquare[][] mapdata;
	
	public ClientMapData(MapSquare[][] _mapdata) {
		mapdata = _mapdata;
	}
	
	
	public MapSquare getSqFromPixels_MaybeNULL(float x, float y) {
		return getMapSqFromPixels_MaybeNULL((int)x, (int)y);
	}

	
	public MapSquare getMapSqFromPixels_MaybeNULL(int x, int y) {
		return getMapSq_MaybeNULL((int)(x/Statics.SQ_SIZE), (int)(y/Statics.SQ_SIZE));
	}
	
	
	public MapSquare getMapSq_MaybeNULL(Point p) {
		return getMapSq_MaybeNULL(p.x, p.y);
	}
	
	
	/**
	 * An out-of-range x or y, including a negative one, lands in the catch and leaves sq null, so
	 * callers can probe neighbours without checking bounds.
	 */
	public MapSquare getMapSq_MaybeNULL(int x, int y) {
		MapSquare sq = null;
		try {
			sq = mapdata[x][y];
		} catch (ArrayIndexOutOfBoundsException ex) {}
		return sq;
	}
	
	
	public int getMapWidth() {
		return mapdata.length;
	}
	
	
	public int getMapHeight() {
		// Reads only the first column, so the grid is assumed to be rectangular.
		return mapdata[0].length;
	}
	

	/**
	 * Only squares strictly between the origin and the destination are tested, because both break
	 * checks skip the end squares. For example, from (0,0) to (2,1) err starts at 1. The first
	 * step moves to (1,0) and tests it, and the second step reaches (2,1) and stops. When the
	 * origin equals the destination, the result is true without any test.
	 */
	public boolean isLOS(int xOrg, int yOrg, int xDes, int yDes, boolean units_block) {
		// Bresenham's line algorithm
		boolean los = true;
		int x = xOrg;//from
		int y = yOrg;

		int deltax = Math.abs(xDes - xOrg);
		int deltay = Math.abs(yDes - yOrg);
		
		int sx, sy;
		
		if (xOrg < xDes)
			sx = 1;
		else
			sx = -1;
		if (yOrg < yDes)
			sy = 1;
		else
			sy = -1;

		int err = deltax - deltay;
		while (true) {
			if (x == xDes && y == yDes)
				break;

			int e2 = 2 * err;
			if (e2 > -deltay) {
				err -= deltay;
				x += sx;
			}
			if (e2 < deltax) {
				err += deltax;
				y += sy;
			}

			if (x == xDes && y == yDes)
				break;

			// Off-map squares count as opaque, so the short-circuit means mapdata[x][y] is only
			// read for squares that exist.
			if (isMapSquareTransparent(x, y) == false || (units_block && mapdata[x][y].hasUnits())) {
				los = false;
				break;
			}
		} 
		
		return los;
	}
	
	
	/**
	 * Scans the eight neighbours row by row from the top-left and returns the first matching
	 * texture code, or -1 if none match.
	 */
	public int getAdjacentTexCode(MapSquare sq, int major_type) {
		for (int y2=sq.y-1 ; y2<=sq.y+1 ; y2++) {
			for (int x2=sq.x-1 ; x2<=sq.x+1 ; x2++) {
				// This condition is true for every neighbour and false only for the centre square
				// itself.
				if (x2 != sq.x || (y2 != sq.y && (x2 == sq.x || y2 == sq.y))) {
					MapSquare adj = getMapSq_MaybeNULL(x2, y2);
					if (adj != null) {
						if ((major_type != 1 || ignore_floor_tex.contains(adj.texture_code) == false) && (adj.major_type == major_type)) { // Skip certain floor textures
							return adj.texture_code;
						}
					}
				}
			}
		}
		return -1;		
	}
	
	
	public boolean isMapSquareTransparent(int x, int y) {
		boolean transparent = false;
		MapSquare sq = getMapSq_MaybeNULL(x, y);
		if (sq != null) {
			if (sq.major_type == 1) {
				if (sq.door_type <= 0 || sq.isDoorClosed() == false) {
					transparent = true;
				}
			} else if (sq.major_type == 2) {
				if (sq.isDestroyed()) {
					transparent = true;
				}
			}
		}
		return transparent;
	}

}
