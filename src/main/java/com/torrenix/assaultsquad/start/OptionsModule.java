/*
 * Shows an options screen where three buttons turn vibration, music and sound effects on or off,
 * under a title, all in the fixed stat_node layer. Each tap flips one Statics flag between 0 and
 * 1, starts or pauses the music at once when needed, saves the preferences, and then rewrites all
 * button labels through showSettings. A press that hits no component returns to the module
 * recorded in the constructor.
 */
package com.torrenix.assaultsquad.start;

import android.graphics.Paint;

import com.torrenix.assaultsquad.Statics;
import com.torrenix.assaultsquad.main.full.R;

import ssmith.android.framework.AbstractActivity;
import ssmith.android.framework.modules.SimpleAbstractModule;
import ssmith.android.lib2d.gui.AbstractComponent;
import ssmith.android.lib2d.gui.Button;
import ssmith.android.lib2d.gui.Label;
import ssmith.android.lib2d.layouts.GridLayout;

/**
 * Turns vibration, music and sound effects on or off; each change is saved at once. Any other tap
 * returns.
 */
public class OptionsModule extends SimpleAbstractModule {

	/**
	 * These are computed once when the class loads, from the screen size at that moment: buttons
	 * are 60% of the width and 15% of the height.
	 */
	private static final float ICON_WIDTH = Statics.SCREEN_WIDTH * 0.6f;
	private static final float ICON_HEIGHT = Statics.SCREEN_HEIGHT * 0.15f;

	private static Paint paint_large_text = new Paint();
	private static Paint paint_normal_text = new Paint();

	static {
		paint_large_text.setARGB(255, 255, 255, 255);
		paint_large_text.setAntiAlias(true);
		paint_large_text.setTextSize(Statics.GetHeightScaled(0.09f));

		paint_normal_text.setARGB(255, 255, 255, 255);
		paint_normal_text.setAntiAlias(true);
		paint_normal_text.setTextSize(Statics.GetHeightScaled(0.055f));
	}

	private Button btn_vibrate, btn_music, btn_sfx;

	public OptionsModule() {
		// -1 means no return id; returning works through mod_return_to instead.
		super(-1);

		// Only the menu opens this, so it is the current module, which still returns to the
		// module it was opened from
		mod_return_to = getThread().module;

		// The paints are static and shared, so the typeface is set again on each construction.
		if (Statics.GetTypeface() != null) {
			paint_large_text.setTypeface(Statics.GetTypeface());
			paint_normal_text.setTypeface(Statics.GetTypeface());
		}

		this.setBackground(Statics.BACKGROUND_R);

		Label title_label = new Label("Title", "Options", null, paint_large_text);
		title_label.setCentre(Statics.SCREEN_WIDTH/2, paint_large_text.getTextSize());
		stat_node.attachChild(title_label);

		GridLayout menu_node = new GridLayout("Options", ICON_WIDTH, ICON_HEIGHT, Statics.GetButtonSpacing());
		// The buttons start with empty labels, which showSettings fills in.
		btn_vibrate = new Button("Vibrate", "", 0, 0, null, paint_normal_text, Statics.img_cache.getImage(R.drawable.button_transp_oval, ICON_WIDTH, ICON_HEIGHT));
		menu_node.attachChild(btn_vibrate, 0, 0);
		btn_music = new Button("Music", "", 0, 0, null, paint_normal_text, Statics.img_cache.getImage(R.drawable.button_transp_oval, ICON_WIDTH, ICON_HEIGHT));
		menu_node.attachChild(btn_music, 0, 1);
		btn_sfx = new Button("Sound Effects", "", 0, 0, null, paint_normal_text, Statics.img_cache.getImage(R.drawable.button_transp_oval, ICON_WIDTH, ICON_HEIGHT));
		menu_node.attachChild(btn_sfx, 0, 2);
		// This must come after all three buttons exist, because it writes each one's label.
		showSettings();

		// The grid's geometry is updated before centring so that its size is known.
		menu_node.updateGeometricState();
		// The grid is centred at 60% of the screen height, below the title.
		menu_node.setCentre(Statics.SCREEN_WIDTH/2, Statics.SCREEN_HEIGHT * 0.6f);
		stat_node.attachChild(menu_node);
		stat_node.updateGeometricState();
	}


	private void showSettings() {
		// The flags run opposite ways: a non-zero VIBRATE_ON_PRESS means on, but a MUTE flag means
		// on only when it is 0.
		btn_vibrate.setText("Vibrate: " + (Statics.VIBRATE_ON_PRESS != 0 ? "On" : "Off"));
		btn_music.setText("Music: " + (Statics.MUTE_MUSIC == 0 ? "On" : "Off"));
		btn_sfx.setText("Sound Effects: " + (Statics.MUTE_SFX == 0 ? "On" : "Off"));
	}


	@Override
	public void handleClick(AbstractComponent c) throws Exception {
		AbstractActivity act = Statics.act;

		if (c == btn_vibrate) {
			// This flips between 0 and 1; any non-zero value becomes 0.
			Statics.VIBRATE_ON_PRESS = (Statics.VIBRATE_ON_PRESS == 0) ? 1 : 0;
		} else if (c == btn_music) {
			Statics.MUTE_MUSIC = (Statics.MUTE_MUSIC == 0) ? 1 : 0;
			// The music change takes effect at once, without waiting for the next resume.
			if (Statics.MUTE_MUSIC == 0) {
				act.resumeMusic();
			} else {
				act.pauseMusic();
			}
		} else if (c == btn_sfx) {
			Statics.MUTE_SFX = (Statics.MUTE_SFX == 0) ? 1 : 0;
		}
		// Preferences are saved after every click handled here, even when the component matched no
		// button and nothing changed.
		Statics.SavePrefs();
		showSettings();
	}


	@Override
	protected boolean noComponentPressed() {
		// Returns true to mark the press as handled after asking to return.
		returnTo();
		return true;
	}

}
