/*
 * Shows a logo that slides left from the right edge and then moves on to the start module. Each
 * update moves the logo, and the module returns once the logo has passed fully off the left of the
 * screen. Any input event skips straight to returning.
 */
package com.torrenix.assaultsquad.start;

import com.torrenix.assaultsquad.Statics;
import com.torrenix.assaultsquad.main.full.R;

import ssmith.android.framework.MyEvent;
import ssmith.android.framework.modules.AbstractModule;
import ssmith.android.lib2d.shapes.BitmapRectangle;

public final class IntroModule extends AbstractModule {

	private float speed;
	private BitmapRectangle logo;
	
	public IntroModule() {
		super(Statics.MOD_START);

		root_cam.lookAt(Statics.SCREEN_WIDTH/2, Statics.SCREEN_HEIGHT/2, true);
		// The logo moves 1/80 of the screen width per update. It starts with its right edge at the
		// screen width, so it takes about 81 updates for that edge to go below zero.
		speed = Statics.SCREEN_WIDTH/80f;
		
		this.setBackground(Statics.BACKGROUND_R);

		// Starts against the right edge, vertically centred
		logo = new BitmapRectangle("Logo", Statics.img_cache.getImageByKey_WidthOnly(R.drawable.penultimate_logo, Statics.SCREEN_WIDTH/2), 0, 0);
		logo.setLocation(Statics.SCREEN_WIDTH - logo.getWidth(), (Statics.SCREEN_HEIGHT - logo.getHeight())/2);
		root_node.attachChild(logo);
	}


	@Override
	public void stopped() {
		// Removes the logo bitmap from the shared image cache once the intro is over.
		Statics.img_cache.remove(logo.bmp);
	}


	@Override
	public boolean processEvent(MyEvent evt) throws Exception {
		returnTo();
		return true;
	}

	
	@Override
	public void updateGame(long interpol) {
		// Scroll the logo left until it leaves the screen
		logo.adjustLocation(-speed, 0);
		logo.updateGeometricState();
		if (logo.getWorldBounds().right < 0) {
			returnTo();
		}
	}


}
