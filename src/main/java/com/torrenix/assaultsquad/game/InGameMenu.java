package com.torrenix.assaultsquad.game;

import android.graphics.Bitmap;
import android.graphics.Paint;
import android.graphics.Typeface;

import com.torrenix.assaultsquad.Statics;

import ssmith.android.lib2d.Node;
import ssmith.android.lib2d.gui.Button;

/**
 * The pop-up opened by the Menu button. Its buttons slide in from the right edge, below the timer
 * texts, and are off screen and hidden while it is closed.
 */
public class InGameMenu extends Node {

	private static final float BUTTON_WIDTH = Statics.ICONS_WIDTH * 2.5f;
	private static final float BUTTON_HEIGHT = Statics.ICONS_HEIGHT * 0.8f;
	private static final float OPEN_X = Statics.SCREEN_WIDTH - BUTTON_WIDTH;
	private static final float CLOSED_X = Statics.SCREEN_WIDTH;
	private static final float SLIDE_STEP = BUTTON_WIDTH / 5;
	private static final float TOP = Statics.SCREEN_HEIGHT * 0.35f; // Below the game's timer texts

	private Node buttons;
	private boolean open = false;
	private float x = CLOSED_X;

	public InGameMenu(GameModule game, Typeface tf) {
		super("InGameMenu");

		Paint paint_text = new Paint();
		paint_text.setARGB(255, 255, 255, 255);
		paint_text.setAntiAlias(true);
		paint_text.setTextSize(Statics.GetHeightScaled(0.05f));
		if (tf != null) {
			paint_text.setTypeface(tf);
		}
		Bitmap bmp = Statics.img_cache.getImage(Statics.BUTTON_R, BUTTON_WIDTH, BUTTON_HEIGHT);
		float spacing = Statics.GetButtonSpacing();

		// The buttons' action commands are the GameModule.MENU_ numbers
		buttons = new Node("InGameMenu_buttons");
		buttons.attachChild(new Button("" + GameModule.MENU_VIEW_CREW, "View Crew", 0, 0, null, paint_text, bmp));
		if (Statics.GAME == Statics.Games.OUTPOST_OMEGA) {
			buttons.attachChild(new Button("" + GameModule.MENU_VIEW_MOONBASE, "Moonbase Status", 0, buttons.getNumChildren() * (BUTTON_HEIGHT + spacing), null, paint_text, bmp));
		}
		buttons.attachChild(new Button("" + GameModule.MENU_MISSION_BRIEF, "Mission Brief", 0, buttons.getNumChildren() * (BUTTON_HEIGHT + spacing), null, paint_text, bmp));
		buttons.visible = false;
		buttons.setLocation(x, TOP);
		this.attachChild(buttons);
	}


	public void toggle() {
		if (open) {
			hide();
		} else {
			open = true;
			buttons.visible = true;
		}
	}


	/**
	 * Called every frame, even while paused.
	 */
	public void process() {
		if (open && x > OPEN_X) {
			x = Math.max(OPEN_X, x - SLIDE_STEP);
		} else if (!open && buttons.visible) {
			x = Math.min(CLOSED_X, x + SLIDE_STEP);
			buttons.visible = x < CLOSED_X;
		} else {
			return;
		}
		buttons.setLocation(x, TOP);
		this.updateGeometricState();
	}


	/**
	 * 1 if open, 0 if closed or closing.
	 */
	public int getStatus() {
		return open ? 1 : 0;
	}


	public void hide() {
		open = false;
	}


	public void instaHide() {
		open = false;
		x = CLOSED_X;
		buttons.visible = false;
		buttons.setLocation(x, TOP);
		this.updateGeometricState();
	}

}
