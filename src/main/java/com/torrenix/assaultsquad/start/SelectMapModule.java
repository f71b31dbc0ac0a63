/*
 * Lists the mission's maps plus a random option and writes the chosen map's id and name into
 * GameData. A random map has id -1 and leads to map size selection; a stored map leads straight to
 * difficulty selection. The free version blocks the maps in between the first and the last.
 */
package com.torrenix.assaultsquad.start;

import android.graphics.Paint;

import com.torrenix.assaultsquad.Statics;
import com.torrenix.assaultsquad.data.GameData;
import com.torrenix.assaultsquad.main.full.R;

import ssmith.android.framework.modules.AbstractModule;
import ssmith.android.framework.modules.AbstractOptionsModule2;

public class SelectMapModule extends AbstractOptionsModule2 {

	private static final String RANDOM = "Randomly Generated";

	public static Paint paint_menu_text = new Paint();

	static {
		paint_menu_text.setARGB(255, 255, 255, 255);
		paint_menu_text.setAntiAlias(true);
		paint_menu_text.setTextSize(Statics.GetHeightScaled(0.09f));
	}

	private GameData game_data;

	public SelectMapModule(GameData _game_data, AbstractModule return_to) {
		super(-1, 1, paint_menu_text, Statics.img_cache.getImage(R.drawable.button_blue, Statics.SCREEN_WIDTH * 0.4f, Statics.SCREEN_HEIGHT / 7), 0, true, "Select Map", false);

		if (Statics.GetTypeface() != null) {
			paint_menu_text.setTypeface(Statics.GetTypeface());
		}

		mod_return_to = return_to;
		game_data = _game_data;

		this.setBackground(Statics.BACKGROUND_R);
	}



	@Override
	public void getOptions() {
		// Each entry is split on "~": the first part is shown and the second becomes the action
		// command, which is parsed as an int when chosen.
		for (String s : game_data.mission.getMaps()) {
			String[] parts = s.split("~");
			this.addOption(parts[0], parts[1]);
		}
		this.addOption(RANDOM, -1);
	}


	@Override
	public void optionSelected(int idx) {
		if (Statics.FULL_VERSION == false) {
			// In the free version only the first map and the random option can be chosen. With 3
			// maps plus random, indices 1 and 2 show the free warning; with 2 options nothing is
			// blocked.
			if (this.getNumOfOptions() > 2 && idx > 0 && idx < this.getNumOfOptions()-1) { // Ignore first and last (random)
				getThread().setNextModule(Statics.GetFreeWarningModule(this));
				return;
			}
		}

		String cmd = super.getActionCommand(idx);
		game_data.map_id = Integer.parseInt(cmd);
		game_data.map_name = super.getButtonText(idx);
		// A negative id comes only from the random option, which needs a size before the
		// difficulty.
		if (game_data.map_id < 0) {
			this.getThread().setNextModule(new SelectMapSizeModule(game_data, this));
		} else {
			this.getThread().setNextModule(new SelectDifficultyLevelModule(game_data, this));
		}
	}

}
