/*
 * Plays a three-frame explosion, one square in size and centred on a pixel point. The constructor
 * adds it to the top of the scene and to the process list. Each process call subtracts interpol
 * from a timer. When the timer drops below zero, the frame advances and the timer resets to
 * DURATION. After the last frame it detaches from the scene and from processing, and freezeOnPause
 * returns true.
 */
package com.torrenix.assaultsquad.graphics;

import android.graphics.Bitmap;
import android.graphics.Canvas;

import com.torrenix.assaultsquad.Statics;
import com.torrenix.assaultsquad.game.GameModule;
import com.torrenix.assaultsquad.game.IProcessable;
import com.torrenix.assaultsquad.main.full.R;

import ssmith.android.lib2d.Camera;

public class CCExplosion extends GameObject implements IProcessable {

	private static final int DURATION = 200;
	
	private int current_frame = 0;
	private Bitmap[] frames;
	private long timer = DURATION;
	
	public CCExplosion(GameModule game, float pxl_centre_x, float pxl_centre_y) {
		super(game, "CCExplosion", false, pxl_centre_x-Statics.SQ_SIZE/2f, pxl_centre_y-Statics.SQ_SIZE/2f, Statics.SQ_SIZE, Statics.SQ_SIZE, false, false);
		
		frames = new Bitmap[3];
		frames[0] = GameModule.img_cache.getImage(R.drawable.explosion5, Statics.SQ_SIZE, Statics.SQ_SIZE);
		frames[1] = GameModule.img_cache.getImage(R.drawable.explosion6, Statics.SQ_SIZE, Statics.SQ_SIZE);
		frames[2] = GameModule.img_cache.getImage(R.drawable.explosion7, Statics.SQ_SIZE, Statics.SQ_SIZE);

		game.attachToRootNode_Top(this, true);
		updateGeometricState();
		
		game.addToProcess(this);

	}

	
	@Override
	public void doDraw(Canvas g, Camera cam, long interpol) {
		if (frames[current_frame] !=  null && frames[current_frame].isRecycled() == false) {
			g.drawBitmap(frames[current_frame], world_bounds.left-cam.left, world_bounds.top-cam.top, paint);
		}
	}

	
	public void process(long interpol) {
		timer -= interpol;
		// With interpol 16, the timer goes from 200 to -8 on the 13th call, so each frame lasts 13
		// calls.
		if (timer < 0) {
			timer = DURATION;
			current_frame++;
			if (current_frame >= frames.length) {
				removeFromParent();
				game.removeFromProcess(this);
			}
		}
	}

	
	public boolean freezeOnPause() {
		return true;
	}

}
