/*
 * Tells a free-version player that the chosen option needs the full version, and offers a button
 * that opens the full version's store page. The title, body text and button all go on the static
 * node and are laid out once in the constructor. Pressing anywhere outside a component returns to
 * the previous module. That module can be given as an id or as a module object.
 */
package com.torrenix.assaultsquad.start;

import android.content.Intent;
import android.graphics.Paint;
import android.net.Uri;

import com.torrenix.assaultsquad.Statics;
import com.torrenix.assaultsquad.main.full.R;

import ssmith.android.framework.AbstractActivity;
import ssmith.android.framework.modules.AbstractModule;
import ssmith.android.framework.modules.SimpleAbstractModule;
import ssmith.android.lib2d.gui.AbstractComponent;
import ssmith.android.lib2d.gui.Button;
import ssmith.android.lib2d.gui.Label;
import ssmith.android.lib2d.gui.MultiLineLabel;

public class FreeWarningModule extends SimpleAbstractModule {

	/**
	 * The button size is a fraction of the screen: 40% of its width and 15% of its height.
	 */
	private static final float ICON_WIDTH = Statics.SCREEN_WIDTH * 0.4f;
	private static final float ICON_HEIGHT = Statics.SCREEN_HEIGHT * 0.15f;

	private static Paint paint_large_text = new Paint();
	private static Paint paint_normal_text = new Paint();

	static {
		paint_large_text.setARGB(255, 255, 255, 255);
		paint_large_text.setAntiAlias(true);
		paint_large_text.setTextSize(Statics.GetHeightScaled(0.09f));

		paint_normal_text.setARGB(255, 255, 255, 255);
		paint_normal_text.setAntiAlias(true);
		paint_normal_text.setTextSize(Statics.GetHeightScaled(0.06f));
	}

	private Button btn_show_full;

	/**
	 * Passes -1 as the id, then stores the module object to return to directly.
	 */
	public FreeWarningModule(AbstractModule _return_to) {
		this(-1);
		this.mod_return_to = _return_to;
	}

	
	public FreeWarningModule(int mod) {
		super(mod);

		if (Statics.GetTypeface() != null) {
			paint_large_text.setTypeface(Statics.GetTypeface());
			paint_normal_text.setTypeface(Statics.GetTypeface());
		}

		this.setBackground(Statics.BACKGROUND_R);

		String text = "Apologies, but this is the free version of " + Statics.NAME + " and is designed to give you a demonstration of the full game.  ";
		text += "To enable this option you will need the full version from Google Play.\n\nPress the screen to return.";

		showMsg("Mission Unavailable", text);

		// Subtracting the button's size from the screen size puts it flush in the bottom-right
		// corner.
		btn_show_full = new Button("See Full Version", "See Full Version", 0, 0, null, paint_normal_text, Statics.img_cache.getImage(R.drawable.button_blue, ICON_WIDTH, ICON_HEIGHT));
		btn_show_full.setLocation(Statics.SCREEN_WIDTH-ICON_WIDTH, Statics.SCREEN_HEIGHT-ICON_HEIGHT);
		stat_node.attachChild(btn_show_full);

		stat_node.updateGeometricState();
	}


	private void showMsg(String title, String text) {
		// Draw title
		Label title_label = new Label("Title", title, 0, 0, null, paint_large_text, true);
		title_label.setCentre(Statics.SCREEN_WIDTH/2, paint_large_text.getTextSize());
		stat_node.attachChild(title_label);

		// Body
		MultiLineLabel body_label = new MultiLineLabel("credits", text, null, paint_normal_text, true, Statics.SCREEN_WIDTH*0.9f);
		// Geometry is updated before the height is read, so the wrapped text can be centred
		// vertically. For example, on a 480-high screen a body 120 high starts at y 180.
		body_label.updateGeometricState();
		body_label.setLocation(10, Statics.SCREEN_HEIGHT/2 - body_label.getHeight()/2);
		stat_node.attachChild(body_label);

	}


	@Override
	public void handleClick(AbstractComponent c) throws Exception {
		AbstractActivity act = Statics.act;

		// Other components are ignored. The Intent needs FLAG_ACTIVITY_NEW_TASK because it is
		// started from a base context rather than from an activity.
		if (c == btn_show_full) {
			Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(Statics.MARKET_URL_FULL_VERSION));
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			act.getBaseContext().startActivity(intent);
		}
	}


	/**
	 * Returning true marks the press as handled after the module has switched away.
	 */
	@Override
	protected boolean noComponentPressed() {
		returnTo();
		return true;
	}
}
