/*
 * Shows a scrolling about screen with a title and a game-specific description, built once in the
 * constructor and attached to the root node. The two paints are static, so every instance shares
 * them, and setting a typeface on them also changes text that other instances draw. A tap that
 * hits no component returns to the module id given at construction.
 */
package com.torrenix.assaultsquad.start;

import android.graphics.Paint;

import com.torrenix.assaultsquad.Statics;
import com.torrenix.assaultsquad.main.full.R;

import ssmith.android.framework.AbstractActivity;
import ssmith.android.framework.modules.SimpleScrollingAbstractModule;
import ssmith.android.lib2d.gui.AbstractComponent;
import ssmith.android.lib2d.gui.Label;
import ssmith.android.lib2d.gui.MultiLineLabel;

public final class AboutModule extends SimpleScrollingAbstractModule {

	/**
	 * Both paints are sized from the screen height: the title text is 9% of it and the body text
	 * is 5%.
	 */
	private static Paint paint_large_text = new Paint();
	private static Paint paint_normal_text = new Paint();
	
	static {
		paint_large_text.setARGB(255, 255, 255, 255);
		paint_large_text.setAntiAlias(true);
		paint_large_text.setTextSize(Statics.GetHeightScaled(0.09f));
		
		paint_normal_text.setARGB(255, 255, 255, 255);
		paint_normal_text.setAntiAlias(true);
		paint_normal_text.setTextSize(Statics.GetHeightScaled(0.05f));
	}

	
	/**
	 * 
	 * @param _return_to  is the one to return to
	 */
	public AboutModule(int _return_to) {
		super(_return_to);
		
		AbstractActivity act = Statics.act;
		// The typeface is applied only when one is available; otherwise the paints keep the
		// default font.
		if (Statics.GetTypeface() != null) {
			paint_large_text.setTypeface(Statics.GetTypeface());
			paint_normal_text.setTypeface(Statics.GetTypeface());
		}

		this.setBackground(Statics.BACKGROUND_R);
		
		// Title
		Label title_label = new Label("Credits_title", act.getString(R.string.about) + " " + Statics.NAME, null, paint_large_text);
		// The title is centred horizontally, with its centre one text height below the top of the
		// screen.
		title_label.setCentre(Statics.SCREEN_WIDTH/2, paint_large_text.getTextSize());
		root_node.attachChild(title_label);

		// Description
		StringBuffer text = new StringBuffer();
		// Only two games are recognised, and any other value of Statics.GAME makes the constructor
		// throw.
		if (Statics.GAME == Statics.Games.ASSAULT_SQUAD) {
			text.append(Statics.NAME + " is a realtime strategy game where you must command a squad to complete your mission.  A wide variety of missions are available, and you play against an AI that doesn't cheat.\n\n");
		} else if (Statics.GAME == Statics.Games.OUTPOST_OMEGA) {
			text.append(Statics.NAME + " is a realtime strategy game where you must maintain and protect Outpost Omega against increasingly adverse events.  This involves repelling invaders, fixing damaged equipment, and maintaining the power level.\n\n");
		} else {
			throw new RuntimeException("Unknown game: " + Statics.GAME);
		}

		text.append("Please note that this game is still being developed, and probably has lots of bugs.\n\n");

		text.append("Press Back to return.\n\n");
		
		MultiLineLabel credits_label = new MultiLineLabel("credits", text.toString(), null, paint_normal_text, true, Statics.SCREEN_WIDTH*0.9f);
		// The body starts two title heights down, below the title, and wraps at 90% of the screen
		// width.
		credits_label.setLocation(10, paint_large_text.getTextSize()*2);
		root_node.attachChild(credits_label);
		// Geometry is refreshed after both labels are attached, so their bounds are current before
		// they are drawn.
		root_node.updateGeometricState();
	}
	

	/**
	 * Clicks on components do nothing; only a tap on empty space leaves the screen.
	 */
	@Override
	public void handleClick(AbstractComponent c) throws Exception {
	}

	
	@Override
	public void noComponentClicked() {
		this.returnTo();
	}

}
