package com.torrenix.assaultsquad.graphics.icons;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;

import com.torrenix.assaultsquad.Statics;
import com.torrenix.assaultsquad.game.GameModule;

import ssmith.android.lib2d.Camera;
import ssmith.android.lib2d.gui.Button;
import ssmith.android.lib2d.gui.GUIFunctions;

/**
 * A clickable icon: a bitmap with its label drawn on it. GameModule passes taps on it to
 * mouseClicked().
 */
public abstract class AbstractIcon extends Button {

	private static final long FLASH_DURATION = 300;

	public static Paint paint_transp = new Paint();
	public static Paint paint_white_text = new Paint();
	private static Paint paint_flash = new Paint();

	static {
		paint_transp.setARGB(100, 0, 0, 0);
		paint_transp.setStyle(Paint.Style.FILL);

		paint_white_text.setARGB(255, 255, 255, 255);
		paint_white_text.setAntiAlias(true);
		paint_white_text.setTextSize(Statics.GetHeightScaled(0.035f));

		paint_flash.setARGB(255, 255, 0, 0);
		paint_flash.setStyle(Paint.Style.STROKE);
		paint_flash.setStrokeWidth(Statics.ICONS_HEIGHT / 15f);
	}

	protected GameModule game;
	private boolean flashing = false;

	protected AbstractIcon(GameModule _game, String text, Bitmap bmp) {
		super(text, text, paint_transp, paint_white_text, bmp);

		game = _game;

		// Long labels get smaller text so they fit on the icon
		ink = new Paint(paint_white_text);
		ink.setTextSize(Math.min(paint_white_text.getTextSize(), GUIFunctions.GetTextSizeToFit(text, bmp.getWidth() * 0.9f, bmp.getHeight() * 0.5f)));
	}


	/**
	 * Does the icon's action; returns true if the tap was used.
	 */
	public abstract boolean mouseClicked();


	public void setFlashing(boolean b) {
		flashing = b;
	}


	@Override
	public void doDraw(Canvas g, Camera cam, long interpol) {
		super.doDraw(g, cam, interpol);

		// A flashing icon gets a red frame every other FLASH_DURATION
		if (flashing && (System.currentTimeMillis() / FLASH_DURATION) % 2 == 0) {
			g.drawRect(world_bounds.left - cam.left, world_bounds.top - cam.top, world_bounds.right - cam.left, world_bounds.bottom - cam.top, paint_flash);
		}
	}

}
