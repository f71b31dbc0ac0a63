/*
 * Animates a meteor falling straight down to a target point. It starts at world y 0, centred on
 * the target x, and each process call moves it 45 px down regardless of interpol. Once its top
 * passes the target's top, it removes itself from processing and from the scene. The constructor
 * registers it for both drawing and processing.
 */
package com.torrenix.assaultsquad.graphics;

import android.graphics.Bitmap;
import android.graphics.Canvas;

import com.torrenix.assaultsquad.game.GameModule;
import com.torrenix.assaultsquad.game.IProcessable;
import com.torrenix.assaultsquad.main.full.R;

import ssmith.android.lib2d.Camera;

public class MeteorGraphic extends GameObject implements IProcessable {

	private static final int SPEED = 45;

	private Bitmap frame;
	private float end_y;

	public MeteorGraphic(GameModule game, float pxl_centre_x, float pxl_centre_y, float pxl_size) {
		super(game, "MeteorGraphic", false, pxl_centre_x - pxl_size/2, 0, pxl_size, pxl_size, false, false);

		frame = GameModule.img_cache.getImage(R.drawable.asteroid1, pxl_size, pxl_size);
		end_y = pxl_centre_y - pxl_size/2;
		
		game.attachToRootNode_Top(this, true);
		updateGeometricState();
		game.addToProcess(this);
	}


	@Override
	public void doDraw(Canvas g, Camera cam, long interpol) {
		g.drawBitmap(frame, world_bounds.left - cam.left, world_bounds.top - cam.top, paint);

	}


	@Override
	public boolean freezeOnPause() {
		return true;
	}


	@Override
	public void process(long interpol) {
		setLocation(local_rect.left, local_rect.top + SPEED);
		updateGeometricState();
		
		if (local_rect.top > end_y) {
			game.removeFromProcess(this);
			this.removeFromParent();
		}
	}
	
	
}
