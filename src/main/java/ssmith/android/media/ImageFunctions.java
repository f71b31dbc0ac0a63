package ssmith.android.media;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;

public class ImageFunctions {

	/**
	 * Returns a new bitmap turned by degrees. The source is recycled only if recycle_src.
	 */
	public static Bitmap Rotate(Bitmap src, float degrees, boolean recycle_src) {
		Matrix m = new Matrix();
		m.postRotate(degrees);
		Bitmap bmp = Bitmap.createBitmap(src, 0, 0, src.getWidth(), src.getHeight(), m, true);
		if (recycle_src && bmp != src) {
			src.recycle();
		}
		return bmp;
	}


	/**
	 * Draws overlay (which needs an alpha channel) over base (which must be mutable) and returns
	 * base.
	 */
	public static Bitmap CombineBitmaps(Bitmap base, Bitmap overlay) throws InvalidImageConfigException {
		if (base.isMutable() == false || overlay.getConfig() != Bitmap.Config.ARGB_8888) {
			throw new InvalidImageConfigException("Cannot draw " + overlay.getConfig() + " over " + base.getConfig() + " (mutable=" + base.isMutable() + ")");
		}
		Canvas c = new Canvas(base);
		c.drawBitmap(overlay, 0, 0, null);
		return base;
	}

}
