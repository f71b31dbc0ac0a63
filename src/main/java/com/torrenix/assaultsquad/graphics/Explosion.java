/*
 * Plays a seven-frame explosion of a caller-chosen size, centred on a pixel point. It adds itself
 * to the scene and the process list on construction. A countdown of DURATION per frame, reduced by
 * interpol on each process call, advances the frames. After the last frame it leaves the scene and
 * processing, removes every frame from the shared image cache and clears the array.
 */
package com.torrenix.assaultsquad.graphics;

import android.graphics.Bitmap;
import android.graphics.Canvas;

import com.torrenix.assaultsquad.Statics;
import com.torrenix.assaultsquad.game.GameModule;
import com.torrenix.assaultsquad.game.IProcessable;
import com.torrenix.assaultsquad.main.full.R;

import ssmith.android.lib2d.Camera;

public class Explosion extends GameObject implements IProcessable {

	private static final int DURATION = 200;
	
	private int current_frame = 0;
	private Bitmap[] frames;
	private long timer = DURATION;
	
	public Explosion(GameModule game, float pxl_centre_x, float pxl_centre_y, float pxl_size) {
		// The base constructor receives the unclamped size. The size is clamped afterwards and
		// then applied again with setSize and setCentre, so the box stays centred on the requested
		// point.
		super(game, "Explosion", false, pxl_centre_x-pxl_size/2, pxl_centre_y-pxl_size/2, pxl_size, pxl_size, false, false);
		
		// A size of zero or less becomes half a square, and a size above a third of the screen
		// width is capped. For example, on a 900-pixel-wide screen a request for 500 becomes 300.
		if (pxl_size <= 0) {
			pxl_size = Statics.SQ_SIZE/2f;
		} else if (pxl_size > Statics.SCREEN_WIDTH/3f) {
			pxl_size = Statics.SCREEN_WIDTH/3f;
		}
		setSize(pxl_size, pxl_size);
		setCentre(pxl_centre_x, pxl_centre_y);
		
		frames = new Bitmap[7];
		// If memory runs out while scaling, the remaining frames stay null. doDraw skips null or
		// recycled frames, so those steps of the animation draw nothing.
		try {
			frames[0] = GameModule.img_cache.getImage(R.drawable.explosion1, pxl_size, pxl_size);
			frames[1] = GameModule.img_cache.getImage(R.drawable.explosion2, pxl_size, pxl_size);
			frames[2] = GameModule.img_cache.getImage(R.drawable.explosion3, pxl_size, pxl_size);
			frames[3] = GameModule.img_cache.getImage(R.drawable.explosion4, pxl_size, pxl_size);
			frames[4] = GameModule.img_cache.getImage(R.drawable.explosion5, pxl_size, pxl_size);
			frames[5] = GameModule.img_cache.getImage(R.drawable.explosion6, pxl_size, pxl_size);
			frames[6] = GameModule.img_cache.getImage(R.drawable.explosion7, pxl_size, pxl_size);
		} catch (OutOfMemoryError ex) {
			ex.printStackTrace();
		}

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
		if (timer < 0) {
			timer = DURATION;
			current_frame++;
			if (current_frame >= frames.length) {
				removeFromParent();
				game.removeFromProcess(this);

				// Free the frame images
				for (int i=0 ; i<frames.length ; i++) {
					GameModule.img_cache.remove(frames[i]);
					frames[i] = null;
				}
				
			}
		}
	}

	
	public boolean freezeOnPause() {
		return true;
	}

}
