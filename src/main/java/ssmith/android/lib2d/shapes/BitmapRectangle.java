/*
 * A bitmap leaf, sized from the bitmap at construction and drawn at its world position minus the
 * camera offset. It is not an AbstractComponent, so the modules' hit tests skip it.
 */
package ssmith.android.lib2d.shapes;

import android.graphics.Bitmap;
import android.graphics.Canvas;

import ssmith.android.lib2d.Camera;

/**
 * A bitmap at its own size.
 */
public class BitmapRectangle extends Geometry {

	public Bitmap bmp;

	public BitmapRectangle(String name, Bitmap _bmp, float x, float y) {
		super(name, x, y, _bmp.getWidth(), _bmp.getHeight());
		bmp = _bmp;
	}


	@Override
	public void doDraw(Canvas g, Camera cam, long interpol) {
		g.drawBitmap(bmp, world_bounds.left - cam.left, world_bounds.top - cam.top, paint);
	}

}
