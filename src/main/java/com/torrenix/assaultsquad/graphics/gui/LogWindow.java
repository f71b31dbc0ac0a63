/*
 * Keeps only the last MAX_LINES strings appended and draws them top-down. Its height is fixed at
 * construction from the text size at that time.
 */
package com.torrenix.assaultsquad.graphics.gui;

import android.graphics.Canvas;
import android.graphics.Paint;

import com.torrenix.assaultsquad.Statics;

import java.util.ArrayList;

import ssmith.android.lib2d.Camera;
import ssmith.android.lib2d.shapes.Geometry;

/**
 * The message log: the last few lines appended, oldest at the top.
 */
public class LogWindow extends Geometry {

	private static final int MAX_LINES = 5;

	public static Paint paint_normal_text = new Paint();

	static {
		paint_normal_text.setARGB(255, 255, 255, 255);
		paint_normal_text.setAntiAlias(true);
		paint_normal_text.setTextSize(Statics.GetHeightScaled(0.04f));
	}

	private ArrayList<String> lines = new ArrayList<String>();

	public LogWindow(float w) {
		// The height is MAX_LINES line heights, where each line is the text size times
		// LABEL_SPACING.
		super("LogWindow", 0, 0, w, MAX_LINES * GetLineHeight());
	}


	private static float GetLineHeight() {
		return paint_normal_text.getTextSize() * Statics.LABEL_SPACING;
	}


	public void appendText(String s) {
		lines.add(s);
		// Drops the oldest lines first: after a sixth append the first line is gone.
		while (lines.size() > MAX_LINES) {
			lines.remove(0);
		}
	}


	public void clearText() {
		lines.clear();
	}


	@Override
	public void doDraw(Canvas g, Camera cam, long interpol) {
		float line_height = GetLineHeight();
		for (int i=0 ; i<lines.size() ; i++) {
			// drawText takes a baseline, so line i sits (i+1) line heights down and the first
			// baseline is one line below the top.
			g.drawText(lines.get(i), world_bounds.left - cam.left, world_bounds.top - cam.top + (line_height * (i+1)), paint_normal_text);
		}
	}

}
