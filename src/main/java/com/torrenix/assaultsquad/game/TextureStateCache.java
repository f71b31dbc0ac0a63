package com.torrenix.assaultsquad.game;

import com.torrenix.assaultsquad.main.full.R;

import ssmith.lang.NumberFunctions;

/**
 * Maps the texture and scenery codes held by map squares to drawables.
 */
public final class TextureStateCache {

	// Codes given to destroyed walls; each is a rubble floor
	private static final int RUBBLE_FIRST = 98;
	private static final int RUBBLE_LAST = 101;

	/**
	 * Unknown codes, including 0, get a plain floor.
	 */
	public static int GetTexResourceID(int code) {
		switch (code) {
		case 1: return R.drawable.floor02; // Interior floor
		case 2: return R.drawable.moonrock; // Moon ground
		case 3: return R.drawable.floor3;
		case 4: return R.drawable.corridor;
		case 5: return R.drawable.floorhatch;
		case 7: return R.drawable.grass; // Planet ground
		case 11: return R.drawable.water; // Never walkable
		case 16: return R.drawable.spacewall; // Moonbase wall
		case 17: return R.drawable.spacewall2; // Outpost wall
		case 55: return R.drawable.lab_floor1; // Outpost floor
		case 69: return R.drawable.bricks; // House wall
		case 72: return R.drawable.white_line_lr;
		case 73: return R.drawable.white_line_ud;
		case 74: return R.drawable.road1;
		case 85: return R.drawable.mudtracks_lr;
		case 86: return R.drawable.mudtracks_tb;
		case 87: return R.drawable.mudtrack_ew;
		case 88: return R.drawable.mudtrack_ns;
		case 93: return R.drawable.stairs_down;
		// Shadows cast by walls
		case 94: return R.drawable.shadow_l_shape;
		case 95: return R.drawable.shadow_right;
		case 96: return R.drawable.shadow_square;
		case 97: return R.drawable.shadow_top;
		case 98: return R.drawable.rubble_1;
		case 99: return R.drawable.rubble_2;
		case 100: return R.drawable.rubble_3;
		case 101: return R.drawable.rubble_4;
		default: return R.drawable.floor2;
		}
	}


	/**
	 * Returns -1 for a code with no image.
	 */
	public static int GetSceneryResourceID(int code) {
		switch (code) {
		case 1: return R.drawable.bed_top;
		case 2: return R.drawable.bed_bottom;
		case 3: return R.drawable.plant;
		case 5: return R.drawable.bookshelf_s; // Full height locker
		case 6: return R.drawable.couch_e;
		case 7: return R.drawable.crate;
		case 20: return R.drawable.shelves_s; // Half height locker
		case 21: return R.drawable.bookshelf_s;
		case 22: return R.drawable.computer_screen1;
		case 24: return R.drawable.barrel2; // Vacuum flask
		case 25: return R.drawable.cryo_chamber;
		case 26: return R.drawable.desk_s;
		case 27: return R.drawable.chair_b;
		case 28: return R.drawable.chair2_l;
		case 33: return R.drawable.smallpost; // Water bottle
		case 34: return R.drawable.plant2;
		case 35: return R.drawable.plant3;
		case 55: return R.drawable.barrel; // Chemical barrel
		case 56: return R.drawable.barrel2; // Waste paper bin
		case 59: return R.drawable.plant4;
		case 60: return R.drawable.plant5;
		default: return -1;
		}
	}


	/**
	 * A texture code, not a drawable.
	 */
	public static int GetRandomRubbleTex() {
		return NumberFunctions.rnd(RUBBLE_FIRST, RUBBLE_LAST);
	}

}
