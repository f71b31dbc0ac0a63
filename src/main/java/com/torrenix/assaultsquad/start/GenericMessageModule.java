/*
 * Shows a full-screen message on the game's background: a title centred near the top in large
 * text, with the message wrapped below it at 90% of the screen width. The constructor taking a
 * module passes -1 to the id constructor and then sets mod_return_to, which returnTo prefers over
 * the id. A tap on any component, or on empty space, calls returnTo.
 */
package com.torrenix.assaultsquad.start;

import android.graphics.Paint;

import com.torrenix.assaultsquad.Statics;

import ssmith.android.framework.modules.AbstractModule;
import ssmith.android.framework.modules.SimpleScrollingAbstractModule;
import ssmith.android.lib2d.gui.AbstractComponent;
import ssmith.android.lib2d.gui.Label;
import ssmith.android.lib2d.gui.MultiLineLabel;

/**
 * Shows a title and a message. Any tap, or Back, returns.
 */
public class GenericMessageModule extends SimpleScrollingAbstractModule {

	/**
	 * Static and shared by every instance. The text size is fixed when the class loads, so
	 * Statics.init must already have run.
	 */
	private static Paint paint_large_text = new Paint();
	private static Paint paint_normal_text = new Paint();

	static {
		paint_large_text.setARGB(255, 255, 255, 255);
		paint_large_text.setAntiAlias(true);
		// Large text is 9% of the screen height and normal text is 6%.
		paint_large_text.setTextSize(Statics.GetHeightScaled(0.09f));

		paint_normal_text.setARGB(255, 255, 255, 255);
		paint_normal_text.setAntiAlias(true);
		paint_normal_text.setTextSize(Statics.GetHeightScaled(0.06f));
	}


	public GenericMessageModule(AbstractModule _return_to, String title, String text) {
		this(-1, title, text);
		this.mod_return_to = _return_to;
	}


	/**
	 * _return_to is a module id, as used by Statics.GetModule.
	 */
	public GenericMessageModule(int _return_to, String title, String text) {
		super(_return_to);

		// The typeface is set again on each construction because the paints are shared; a null
		// typeface leaves the paints unchanged.
		if (Statics.GetTypeface() != null) {
			paint_large_text.setTypeface(Statics.GetTypeface());
			paint_normal_text.setTypeface(Statics.GetTypeface());
		}

		this.setBackground(Statics.BACKGROUND_R);

		Label title_label = new Label("Title", title, null, paint_large_text);
		// Using the text size as the centre's y puts the title about one line down from the top.
		title_label.setCentre(Statics.SCREEN_WIDTH/2, paint_large_text.getTextSize());
		root_node.attachChild(title_label);

		MultiLineLabel text_label = new MultiLineLabel("Text", text, null, paint_normal_text, true, Statics.SCREEN_WIDTH*0.9f);
		// The message starts two title-line heights down, clear of the title, and 10 pixels in
		// from the left.
		text_label.setLocation(10, paint_large_text.getTextSize()*2);
		root_node.attachChild(text_label);
		root_node.updateGeometricState();
	}


	@Override
	public void handleClick(AbstractComponent c) throws Exception {
		// If neither a module nor a non-negative id was given, returnTo does nothing and the
		// message stays up.
		this.returnTo();
	}


	@Override
	public void noComponentClicked() {
		this.returnTo();
	}

}
