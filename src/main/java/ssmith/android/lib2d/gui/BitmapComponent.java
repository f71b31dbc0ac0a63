/*
 * A component sized from its bitmap's pixel width and height at construction, and drawn at its
 * world position minus the camera offset. Assigning a new bmp later does not resize it.
 */
package ssmith.android.lib2d.gui;

import android.graphics.Bitmap;
import android.graphics.Canvas;

import ssmith.android.lib2d.Camera;

/**
 * A clickable bitmap at its own size.
 */
public class BitmapComponent extends AbstractComponent {

	public Bitmap bmp;

	public BitmapComponent(String name, String cmd, Bitmap _bmp) {
		super(name, cmd, 0, 0, _bmp.getWidth(), _bmp.getHeight());
		bmp = _bmp;
	}


	@Override
	public void doDraw(Canvas g, Camera cam, long interpol) {
		g.drawBitmap(bmp, world_bounds.left - cam.left, world_bounds.top - cam.top, paint);
	}

}
