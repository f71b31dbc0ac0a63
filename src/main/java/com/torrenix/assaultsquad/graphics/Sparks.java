/*
 * A short-lived effect that attaches itself to the top of the scene and registers with the process
 * loop in its constructor, so creating one is enough to show it. It then counts its timer down and
 * takes itself out of both.
 */
package com.torrenix.assaultsquad.graphics;

import android.graphics.Bitmap;
import android.graphics.Canvas;

import com.torrenix.assaultsquad.Statics;
import com.torrenix.assaultsquad.game.GameModule;
import com.torrenix.assaultsquad.game.IProcessable;
import com.torrenix.assaultsquad.main.full.R;

import ssmith.android.lib2d.Camera;

/**
 * A spark image centred where a bullet stopped. It removes itself after DURATION time units.
 */
public class Sparks extends GameObject implements IProcessable {

	private static final int DURATION = 300;
	private static final float SIZE = Statics.SQ_SIZE/2f;

	private Bitmap frame;
	private long timer = DURATION;

	public Sparks(GameModule game, float pxl_x, float pxl_y) {
		super(game, "Sparks", false, pxl_x-SIZE/2, pxl_y-SIZE/2, SIZE, SIZE, false, false);

		// The image is fetched at half a square, the same size as the node's bounds.
		frame = GameModule.img_cache.getImage(R.drawable.spark, SIZE, SIZE);

		game.attachToRootNode_Top(this, true);
		updateGeometricState();

		game.addToProcess(this);

	}


	@Override
	public void doDraw(Canvas g, Camera cam, long interpol) {
		g.drawBitmap(frame, world_bounds.left-cam.left, world_bounds.top-cam.top, paint);
	}


	public void process(long interpol) {
		// Counts down by the elapsed interpol each call. With steps of 30 the timer reaches
		// exactly 0 after ten calls and only goes below it on the eleventh.
		timer -= interpol;
		if (timer < 0) {
			removeFromParent();
			// Detaches from the scene and from the process loop, so nothing still draws it or
			// counts its timer.
			game.removeFromProcess(this);
		}
	}


	/**
	 * The sparks stay while the game is paused.
	 */
	public boolean freezeOnPause() {
		return true;
	}

}
