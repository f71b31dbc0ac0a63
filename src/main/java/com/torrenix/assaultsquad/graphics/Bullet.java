/*
 * Draws a bullet as a short trail of small flare sprites, while the base class handles movement
 * and removal. doDraw draws the same flare three times, each offset further along the direction of
 * travel.
 */
package com.torrenix.assaultsquad.graphics;

import android.graphics.Bitmap;
import android.graphics.Canvas;

import com.torrenix.assaultsquad.Statics;
import com.torrenix.assaultsquad.game.GameModule;
import com.torrenix.assaultsquad.main.full.R;

import ssmith.android.lib2d.Camera;
import ssmith.android.lib2d.MyPointF;

public class Bullet extends AbstractBullet {

	private static final float SIZE = Statics.SQ_SIZE/4f;
	private static final float LENGTH = Statics.SCREEN_WIDTH*.01f;
	
	private Bitmap bmp;
	private int num_of_sprites;

	public Bullet(GameModule _game, MyPointF pxl_start, MyPointF pxl_end) {
		super(_game, "Bullet", pxl_start, pxl_end);
		
		bmp = GameModule.img_cache.getImage(R.drawable.flaresmall, SIZE, SIZE);
		num_of_sprites = 3;
	}

	
	@Override
	public void doDraw(Canvas g, Camera cam, long interpol) {
		if (visible) {
			// Each sprite is centred on its point, and the next one is offset by LENGTH along
			// move_dir. With three sprites, the trail spans two LENGTH steps from the bullet's
			// position.
			float x = world_bounds.left-cam.left - SIZE/2;
			float y = world_bounds.top-cam.top - SIZE/2;
			for (int i=0 ; i<num_of_sprites ; i++) {
				g.drawBitmap(bmp, x, y, paint);
				x += move_dir.x * LENGTH;
				y += move_dir.y * LENGTH;
			}
		}
	}

	
}
