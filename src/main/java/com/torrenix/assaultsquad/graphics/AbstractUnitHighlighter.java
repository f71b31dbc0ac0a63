/*
 * Draws a stroked ring of radius SQ_SIZE around a given point, in the first colour, with a stroke
 * width of 1% of screen height. Each time its interval elapses during a draw, the dash pattern
 * changes, which makes the ring's dashes appear to move.
 */
package com.torrenix.assaultsquad.graphics;

import android.graphics.Canvas;
import android.graphics.DashPathEffect;
import android.graphics.Paint;

import com.torrenix.assaultsquad.Statics;

import ssmith.util.Interval;

public abstract class AbstractUnitHighlighter {

	private static int de_offset = 0;
	/**
	 * The dash array is static, so every highlighter instance steps and reads the same array.
	 */
	private static float[] de_arr = {30, 30, 30, 30};

	private Interval rotate_int = new Interval(100);
	private Paint _paintSimple;

	public AbstractUnitHighlighter(int c1, int c2) {
		_paintSimple = new Paint();
		_paintSimple.setAntiAlias(true);
		_paintSimple.setDither(true);
		_paintSimple.setColor(c1);
		_paintSimple.setStrokeWidth(Statics.SCREEN_HEIGHT * 0.01f);
		_paintSimple.setStyle(Paint.Style.STROKE);
		_paintSimple.setStrokeJoin(Paint.Join.ROUND);
		_paintSimple.setStrokeCap(Paint.Cap.ROUND);
		
	}


	public void doDraw(Canvas g, float cx, float cy) {
		g.drawCircle(cx, cy, Statics.SQ_SIZE, _paintSimple);

		// Animate the dashes around the circle
		if (rotate_int.hitInterval()) {
			// Only the first dash length changes: it starts at 30, wraps to 0 on the first step,
			// then counts 1 to 29 before wrapping again.
			de_arr[0]++;
			if (de_arr[0] >= 30) {
				de_arr[0] = 0;
			}
			_paintSimple.setPathEffect(new DashPathEffect(de_arr, de_offset));
		}

	}

}
