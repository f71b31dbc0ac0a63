/*
 * Main menu with Feedback, Rate and Options buttons arranged in a grid on the static node. The
 * layout is rebuilt in started, which first clears the static node. handleClick routes each
 * button: feedback goes through StartupModule, Rate opens the store page for whichever version is
 * running, and Options opens OptionsModule. Any other click returns.
 */
package com.torrenix.assaultsquad.start;

import android.content.Intent;
import android.graphics.Paint;
import android.net.Uri;

import com.torrenix.assaultsquad.Statics;
import com.torrenix.assaultsquad.main.full.R;

import ssmith.android.framework.AbstractActivity;
import ssmith.android.framework.ErrorReporter;
import ssmith.android.framework.modules.SimpleAbstractModule;
import ssmith.android.lib2d.gui.AbstractComponent;
import ssmith.android.lib2d.gui.Button;
import ssmith.android.lib2d.layouts.GridLayout;

public class MenuModule extends SimpleAbstractModule {

	private static final float ICON_WIDTH = Statics.SCREEN_WIDTH * 0.4f;
	private static final float ICON_HEIGHT = Statics.SCREEN_HEIGHT * 0.15f;

	private static Paint paint_large_text = new Paint();
	private static Paint paint_normal_text = new Paint();

	/**
	 * These references are kept so handleClick can match the clicked component by identity.
	 */
	private Button btn_feedback, btn_rate, btn_options;

	/**
	 * Each command string is used as both the button's name and its label.
	 */
	private static final String CMD_FEEDBACK = "Send Feedback";
	private static final String CMD_OPTIONS = "Options";
	private static final String CMD_RATE = "Rate";

	static {
		paint_large_text.setARGB(255, 255, 255, 255);
		paint_large_text.setAntiAlias(true);
		paint_large_text.setTextSize(Statics.GetHeightScaled(0.09f));

		paint_normal_text.setARGB(255, 255, 255, 255);
		paint_normal_text.setAntiAlias(true);
		paint_normal_text.setTextSize(Statics.GetHeightScaled(0.055f));
	}

	public MenuModule() {
		super(Statics.MOD_MENU);

		if (Statics.GetTypeface() != null) {
			paint_large_text.setTypeface(Statics.GetTypeface());
			paint_normal_text.setTypeface(Statics.GetTypeface());
		}

		this.setBackground(Statics.BACKGROUND_R);

		this.start();

	}


	@Override
	public void started() {
		// Clearing first keeps buttons from being added twice if the module is started again.
		stat_node.removeAllChildren();

		GridLayout menu_node = new GridLayout("Menu", ICON_WIDTH, ICON_HEIGHT, Statics.GetButtonSpacing());

		btn_feedback = new Button(CMD_FEEDBACK, CMD_FEEDBACK, 0, 0, null, paint_normal_text, Statics.img_cache.getImage(R.drawable.button_transp_oval, ICON_WIDTH, ICON_HEIGHT));
		menu_node.attachChild(btn_feedback, 0, 2);
		
		btn_rate = new Button(CMD_RATE, CMD_RATE, 0, 0, null, paint_normal_text, Statics.img_cache.getImage(R.drawable.button_transp_oval, ICON_WIDTH, ICON_HEIGHT));
		menu_node.attachChild(btn_rate, 1, 2);

		btn_options = new Button(CMD_OPTIONS, CMD_OPTIONS, 0, 0, null, paint_normal_text, Statics.img_cache.getImage(R.drawable.button_transp_oval, ICON_WIDTH, ICON_HEIGHT));
		menu_node.attachChild(btn_options, 0, 3);
		
		// Geometry is updated before centring so the grid's size is known; the grid is then
		// centred on the screen's middle.
		menu_node.updateGeometricState();
		menu_node.setCentre(Statics.SCREEN_WIDTH/2, (Statics.SCREEN_HEIGHT * 0.50f));
		stat_node.attachChild(menu_node);

		stat_node.updateGeometricState();
		stat_cam.lookAt(Statics.SCREEN_WIDTH / 2, Statics.SCREEN_HEIGHT / 2, true);

	}


	@Override
	public void handleClick(AbstractComponent c) throws Exception {
		AbstractActivity act = Statics.act;

		if (c == btn_feedback) {
			StartupModule.SendFeedback(act, this);
		} else if (c == btn_rate) {
			try {
				// The version flag picks which store page to open, so each build rates itself.
				if (Statics.FULL_VERSION == true) {
					Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse(Statics.MARKET_URL_FULL_VERSION));
					i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					act.getBaseContext().startActivity(i);
				} else {
					Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse(Statics.MARKET_URL_FREE_VERSION));
					i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					act.getBaseContext().startActivity(i);
				}
			} catch (Exception ex) {
				ErrorReporter.getInstance().handleSilentException(ex);
				getThread().setNextModule(new ErrorModule(Statics.MOD_START, "Unable to view Play", "Sorry, your phone does not seem to be able to view Google Play this way.  Please use the Google Play app."));
			}
		} else if (c == btn_options) {
			super.getThread().setNextModule(new OptionsModule());
		} else {
			this.returnTo();
		}
	}


}
