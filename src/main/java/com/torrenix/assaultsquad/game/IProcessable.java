package com.torrenix.assaultsquad.game;

/**
 * Anything the game processes once per loop.
 */
public interface IProcessable {

	void process(long interpol);

	/**
	 * True if it is skipped while the game is paused.
	 */
	boolean freezeOnPause();

}
