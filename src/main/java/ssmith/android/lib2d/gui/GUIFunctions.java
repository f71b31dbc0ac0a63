package ssmith.android.lib2d.gui;

import android.graphics.Paint;

public class GUIFunctions {

	/**
	 * The largest text size at which text fits in maxW x maxH. Text width grows in proportion to
	 * the text size.
	 */
	public static float GetTextSizeToFit(String text, float maxW, float maxH) {
		Paint p = new Paint();
		p.setTextSize(maxH);
		float w = p.measureText(text);
		if (w > maxW) {
			return maxH * maxW / w;
		}
		return maxH;
	}

}
