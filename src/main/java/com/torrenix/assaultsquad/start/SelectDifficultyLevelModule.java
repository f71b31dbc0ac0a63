/*
 * Lets the player choose Easy, Medium or Hard, which set the difficulty to -1, 0 or 1 in the
 * shared GameData. A choice moves on to GenerateMapModule with this module as its return target.
 * Starting with no player in the game skips straight there.
 */
package com.torrenix.assaultsquad.start;

import android.graphics.Paint;

import com.torrenix.assaultsquad.Statics;
import com.torrenix.assaultsquad.data.GameData;
import com.torrenix.assaultsquad.main.full.R;

import ssmith.android.framework.modules.AbstractModule;
import ssmith.android.framework.modules.AbstractOptionsModule2;

public class SelectDifficultyLevelModule extends AbstractOptionsModule2 {

	private static final String HARD = "Hard";
	private static final String MEDIUM = "Medium";
	private static final String EASY = "Easy";

	public static Paint paint_menu_text = new Paint();

	static {
		paint_menu_text.setARGB(255, 255, 255, 255);
		paint_menu_text.setAntiAlias(true);
		paint_menu_text.setTextSize(Statics.GetHeightScaled(0.09f));
	}

	private GameData game_data;

	public SelectDifficultyLevelModule(GameData _game_data, AbstractModule return_to) {
		super(-1, 1, paint_menu_text, Statics.img_cache.getImage(R.drawable.button_blue, Statics.SCREEN_WIDTH * 0.4f, Statics.SCREEN_HEIGHT / 7), 0, false, "Select Difficulty", false);

		if (Statics.GetTypeface() != null) {
			paint_menu_text.setTypeface(Statics.GetTypeface());
		}

		mod_return_to = return_to;
		game_data = _game_data;

		this.setBackground(Statics.BACKGROUND_R);
	}

	
	/**
	 * The difficulty field is left as it was when the selection is skipped.
	 */
	@Override
	public void started() {
		// No player in the game, so skip choosing a difficulty
		if (game_data.isPlayerInGame() == false) {
			finish();
		}
	}

	
	@Override
	public void getOptions() {
		this.addOption(EASY, -1);
		this.addOption(MEDIUM, 0);
		this.addOption(HARD, 1);
	}

	
	@Override
	public void optionSelected(int idx) {
		// The action command is the number given to addOption, read back as text; for example,
		// choosing Hard stores 1.
		game_data.difficulty = Integer.parseInt(super.getActionCommand(idx));
		finish();
	}

	
	private void finish() {
		// The map is generated next, and this module is the screen to return to from there.
		this.getThread().setNextModule(new GenerateMapModule(this, game_data));
	}

}
