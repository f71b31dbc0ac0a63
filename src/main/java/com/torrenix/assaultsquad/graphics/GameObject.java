package com.torrenix.assaultsquad.graphics;

import com.torrenix.assaultsquad.game.GameModule;

import ssmith.android.lib2d.shapes.Geometry;

/**
 * Anything drawn on the map that belongs to the game (units, corpses, bullets, effects).
 */
public abstract class GameObject extends Geometry {

	protected GameModule game;

	/**
	 * The three flags are passed by every subclass but nothing reads them.
	 */
	public GameObject(GameModule _game, String name, boolean flag_a, float x, float y, float w, float h, boolean flag_b, boolean flag_c) {
		super(name, x, y, w, h);

		game = _game;
	}

}
