/*
 * Shows a ghost image that starts centred on a point and rises straight up by SPEED pixels on each
 * process call, ignoring interpol. It removes itself from processing and from the scene once it
 * has moved more than a screen height. It attaches and registers itself on construction, and
 * freezeOnPause returns false.
 */
package com.torrenix.assaultsquad.graphics;

import android.graphics.Bitmap;
import android.graphics.Canvas;

import com.torrenix.assaultsquad.Statics;
import com.torrenix.assaultsquad.game.GameModule;
import com.torrenix.assaultsquad.game.IProcessable;
import com.torrenix.assaultsquad.main.full.R;

import ssmith.android.lib2d.Camera;

public class Ghost extends GameObject implements IProcessable {

	private static final int SPEED = 5; // pixels per cycle
	
	private Bitmap frame;
	private float dist_moved = 0;
	
	public Ghost(GameModule game, float pxl_centre_x, float pxl_centre_y, float pxl_size) {
		super(game, "Ghost", false, pxl_centre_x-pxl_size/2, pxl_centre_y-pxl_size/2, pxl_size, pxl_size, false, false);
		
		frame = GameModule.img_cache.getImage(R.drawable.ghost, pxl_size, pxl_size);

		game.attachToRootNode_Top(this, true);
		updateGeometricState();
		
		game.addToProcess(this);

	}

	
	@Override
	public void doDraw(Canvas g, Camera cam, long interpol) {
		g.drawBitmap(frame, world_bounds.left-cam.left, world_bounds.top-cam.top, paint);
	}

	
	public void process(long interpol) {
		setLocation(local_rect.left, local_rect.top-SPEED);
		updateGeometricState();
		
		dist_moved += SPEED;
		// With SPEED 5 and a 480-pixel screen height, dist_moved first exceeds the limit at 485,
		// so removal happens on the 97th call.
		if (dist_moved > Statics.SCREEN_HEIGHT) {
			game.removeFromProcess(this);
			this.removeFromParent();
		}
	}

	
	public boolean freezeOnPause() {
		return false;
	}

}
