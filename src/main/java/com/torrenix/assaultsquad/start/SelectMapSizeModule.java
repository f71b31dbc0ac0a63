/*
 * Lets the player choose a Small, Medium or Large map, stored as 0, 1 or 2 in GameData.map_size.
 * It is shown after the random map option is chosen. Any choice moves on to difficulty selection
 * with this module as the return target.
 */
package com.torrenix.assaultsquad.start;

import android.graphics.Paint;

import com.torrenix.assaultsquad.Statics;
import com.torrenix.assaultsquad.data.GameData;
import com.torrenix.assaultsquad.main.full.R;

import ssmith.android.framework.modules.AbstractModule;
import ssmith.android.framework.modules.AbstractOptionsModule2;

public class SelectMapSizeModule extends AbstractOptionsModule2 {

	private static final String LARGE = "Large";
	private static final String MED = "Medium";
	private static final String SMALL = "Small";

	/**
	 * The paint is static and shared by all instances, so setting a typeface here changes it for
	 * every instance.
	 */
	public static Paint paint_menu_text = new Paint();

	static {
		paint_menu_text.setARGB(255, 255, 255, 255);
		paint_menu_text.setAntiAlias(true);
		paint_menu_text.setTextSize(Statics.GetHeightScaled(0.09f));
	}

	private GameData game_data;

	public SelectMapSizeModule(GameData _game_data, AbstractModule return_to) {
		super(-1, 1, paint_menu_text, Statics.img_cache.getImage(R.drawable.button_blue, Statics.SCREEN_WIDTH * 0.4f, Statics.SCREEN_HEIGHT / 7), 0, true, "Select Map Size", false);

		if (Statics.GetTypeface() != null) {
			paint_menu_text.setTypeface(Statics.GetTypeface());
		}

		mod_return_to = return_to;
		game_data = _game_data;

		this.setBackground(Statics.BACKGROUND_R);
	}

	@Override
	public void getOptions() {
		this.addOption(SMALL, 0);
		this.addOption(MED, 1);
		this.addOption(LARGE, 2);
	}

	@Override
	public void optionSelected(int idx) {
		// The size number is stored as the option's action command and parsed back here; for
		// example, Large gives 2.
		String cmd = super.getActionCommand(idx);
		game_data.map_size = Integer.parseInt(cmd);
		this.getThread().setNextModule(new SelectDifficultyLevelModule(game_data, this));
	}

}
