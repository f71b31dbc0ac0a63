/*
 * Loads the mission's map on a background thread while a please-wait screen shows, then hands over
 * to the game. run stores the map data and sets success. updateGame polls until the thread has
 * ended and, only if success is set, switches to a GameModule. On failure, run itself routes to an
 * error screen that leads back to difficulty selection.
 */
package com.torrenix.assaultsquad.start;

import com.torrenix.assaultsquad.Statics;
import com.torrenix.assaultsquad.data.GameData;
import com.torrenix.assaultsquad.game.GameModule;

import ssmith.android.framework.ErrorReporter;
import ssmith.android.framework.modules.AbstractModule;
import ssmith.android.framework.modules.AbstractPleaseWaitModule;

public class GenerateMapModule extends AbstractPleaseWaitModule {

	private boolean success = false;
	private GameData gamedata;
		
	public GenerateMapModule(AbstractModule return_to, GameData _gamedata) {
		super(-1);
		mod_return_to = return_to;
		gamedata = _gamedata;
		
		this.setBackground(Statics.BACKGROUND_R);

		this.start();

	}


	@Override
	public void updateGame(long interpol) {
		// Check if thread has stopped
		if (this.isAlive() == false) {
			// If loading failed, nothing is done here, because run has already chosen the error
			// module.
			if (success) {
				GameModule mod = new GameModule(gamedata);
				this.getThread().setNextModule(mod);
			}
		}
	}

	
	/**
	 * Run thread in background
	 */
	@Override
	public void run() {
		try {
			gamedata.mission.mapdata = gamedata.mission.loadMapData(gamedata, this);
			success = true;
		} catch (Exception ex) {
			ErrorReporter.getInstance().handleSilentException(ex);
			// The error screen returns to a new difficulty selection with the same game data, so
			// the player can try again.
			AbstractModule select_diff_level = new SelectDifficultyLevelModule(gamedata, this.mod_return_to);
			this.getThread().setNextModule(new ErrorModule(select_diff_level, "Failed to generate map", "Sorry, it took way too long to generate the map.  Please try again."));
		}
	}
	
	
}
