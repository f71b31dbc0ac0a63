/*
 * Offers the chosen mission's two side names plus "Neither", with the side numbers 1, 2 and -1 as
 * their action commands. The picked number is parsed into GameData.our_side, and the same GameData
 * moves on to map selection. game_data.mission must already be set, because getOptions reads the
 * side names from it.
 */
package com.torrenix.assaultsquad.start;

import android.graphics.Paint;

import com.torrenix.assaultsquad.Statics;
import com.torrenix.assaultsquad.data.GameData;
import com.torrenix.assaultsquad.main.full.R;

import ssmith.android.framework.modules.AbstractModule;
import ssmith.android.framework.modules.AbstractOptionsModule2;

public class SelectSideModule extends AbstractOptionsModule2 {

	public static Paint paint_menu_text = new Paint();
	
	private static final String NEITHER = "Neither";

	private GameData game_data;

	static {
		paint_menu_text.setARGB(255, 255, 255, 255);
		paint_menu_text.setAntiAlias(true);
		paint_menu_text.setTextSize(Statics.GetHeightScaled(.09f));
	}

	/**
	 * Stores return_to in the inherited mod_return_to field and keeps the shared GameData that
	 * later modules go on filling.
	 */
	public SelectSideModule(GameData _game_data, AbstractModule return_to) {
		super(-1, 1, paint_menu_text, Statics.img_cache.getImage(R.drawable.button_blue, Statics.SCREEN_WIDTH * 0.4f, Statics.SCREEN_HEIGHT / 7.0f), 0, false, "Select Your Side", false);
		if (Statics.GetTypeface() != null) {
			paint_menu_text.setTypeface(Statics.GetTypeface());
		}

		mod_return_to = return_to;
		game_data = _game_data;
		
		this.setBackground(Statics.BACKGROUND_R);
	}


	@Override
	public void getOptions() {
		// The integer argument becomes the option's action command, and optionSelected parses it
		// back.
		this.addOption(game_data.mission.getSideName(1), 1);
		this.addOption(game_data.mission.getSideName(2), 2);
		this.addOption(NEITHER, -1);
	}


	@Override
	public void optionSelected(int i) {
		String cmd = this.getActionCommand(i);
		// The command is parsed as a number, so choosing "Neither" stores -1, e.g. "-1" becomes
		// -1.
		game_data.our_side = Integer.parseInt(cmd);
		this.getThread().setNextModule(new SelectMapModule(game_data, this));
	}



}
