package ssmith.android.util;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.util.Collections;
import java.util.HashMap;

/**
 * Drawables decoded and scaled once, then shared. Used from the game loop and from map-building
 * threads, hence synchronized.
 */
public class ImageCache {

	private Resources res;
	private HashMap<String, Bitmap> cache = new HashMap<String, Bitmap>();

	public ImageCache(Resources _res) {
		res = _res;
	}


	public synchronized Bitmap getImage(int r, float w, float h) {
		String key = r + "_" + (int)w + "_" + (int)h;
		Bitmap bmp = cache.get(key);
		if (bmp == null) {
			bmp = scale(BitmapFactory.decodeResource(res, r), (int)w, (int)h);
			cache.put(key, bmp);
		}
		return bmp;
	}


	/**
	 * Scaled to width w, keeping the aspect ratio.
	 */
	public synchronized Bitmap getImageByKey_WidthOnly(int r, float w) {
		String key = r + "_" + (int)w;
		Bitmap bmp = cache.get(key);
		if (bmp == null) {
			Bitmap src = BitmapFactory.decodeResource(res, r);
			bmp = scale(src, (int)w, (int)(w * src.getHeight() / src.getWidth()));
			cache.put(key, bmp);
		}
		return bmp;
	}


	private static Bitmap scale(Bitmap src, int w, int h) {
		Bitmap bmp = Bitmap.createScaledBitmap(src, w, h, true);
		if (bmp != src) {
			src.recycle();
		}
		return bmp;
	}


	/**
	 * Drops the bitmap from the cache, so a later getImage() decodes it again.
	 */
	public synchronized void remove(Bitmap bmp) {
		if (bmp != null) {
			cache.values().removeAll(Collections.singleton(bmp));
		}
	}

}
