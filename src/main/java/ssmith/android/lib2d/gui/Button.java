/*
 * Its size is set once in the constructor and is not changed by setText. The text is drawn centred
 * within the world bounds, offset by the camera. The command is also used as the component's name.
 */
package ssmith.android.lib2d.gui;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;

import ssmith.android.lib2d.Camera;

/**
 * The size of its bitmap (or of its text if it has none). Draws bg, then the bitmap, then the text
 * centred. bg and ink may be null.
 */
public class Button extends AbstractComponent {

	protected Bitmap bmp;
	protected String text;
	protected Paint bg, ink;

	public Button(String _text, Paint _bg, Paint _ink, Bitmap _bmp) {
		this(_text, _text, 0, 0, _bg, _ink, _bmp);
	}


	public Button(String cmd, String _text, Paint _bg, Paint _ink, Bitmap _bmp) {
		this(cmd, _text, 0, 0, _bg, _ink, _bmp);
	}


	public Button(String cmd, String _text, float x, float y, Paint _bg, Paint _ink, Bitmap _bmp) {
		// Starts at zero size, and the size is set just below.
		super(cmd, cmd, x, y, 0, 0);

		text = _text;
		bg = _bg;
		ink = _ink;
		bmp = _bmp;

		if (bmp != null) {
			setSize(bmp.getWidth(), bmp.getHeight());
		} else {
			// Without a bitmap, ink is dereferenced here, so it must not be null in that case.
			setSize(ink.measureText(text), ink.getTextSize());
		}
	}


	public void setText(String _text) {
		text = _text;
	}


	@Override
	public void doDraw(Canvas g, Camera cam, long interpol) {
		float x = world_bounds.left - cam.left;
		float y = world_bounds.top - cam.top;
		if (bg != null) {
			g.drawRect(x, y, x + world_bounds.width(), y + world_bounds.height(), bg);
		}
		if (bmp != null) {
			g.drawBitmap(bmp, x, y, paint);
		}
		if (ink != null && text != null && text.length() > 0) {
			float tx = x + (world_bounds.width() - ink.measureText(text)) / 2;
			// ascent is negative and descent positive, so subtracting half their sum centres the
			// glyphs vertically. With ascent -28, descent 8 and a height of 40, the baseline lands
			// at y+20+10 = y+30.
			float ty = y + world_bounds.height() / 2 - (ink.ascent() + ink.descent()) / 2;
			g.drawText(text, tx, ty, ink);
		}
	}

}
