/*
 * A bullet that draws itself as a red line, while its movement comes from AbstractBullet.
 */
package com.torrenix.assaultsquad.graphics;

import android.graphics.Canvas;
import android.graphics.Paint;

import com.torrenix.assaultsquad.Statics;
import com.torrenix.assaultsquad.game.GameModule;

import ssmith.android.lib2d.Camera;
import ssmith.android.lib2d.MyPointF;

/**
 * Drawn as a short red line trailing back from the bullet's position along its direction of travel.
 */
public class BulletLaser extends AbstractBullet {

	private static final float LENGTH = Statics.SQ_SIZE/2f;

	private static Paint paint_laser = new Paint();

	static {
		paint_laser.setARGB(255, 255, 40, 40);
		paint_laser.setAntiAlias(true);
		paint_laser.setStyle(Paint.Style.STROKE);
		// The stroke width scales with the screen, one two-hundredth of its width.
		paint_laser.setStrokeWidth(Statics.SCREEN_WIDTH / 200f);
	}

	public BulletLaser(GameModule _game, MyPointF pxl_start, MyPointF pxl_end) {
		super(_game, "BulletLaser", pxl_start, pxl_end);

	}


	@Override
	public void doDraw(Canvas g, Camera cam, long interpol) {
		float x = world_bounds.left-cam.left;
		float y = world_bounds.top-cam.top;
		// The line runs backwards from the bullet's top-left along move_dir: with move_dir (1,0)
		// and SQ_SIZE 40 it goes from x to x-20.
		g.drawLine(x, y, x - move_dir.x * LENGTH, y - move_dir.y * LENGTH, paint_laser);
	}

}
