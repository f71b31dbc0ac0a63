/*
 * Unit highlighter that passes two near-opaque green shades to its parent.
 */
package com.torrenix.assaultsquad.graphics;

import android.graphics.Color;

public class SelectMapSquareHighlighter extends AbstractUnitHighlighter {

	public SelectMapSquareHighlighter() {
		super(Color.argb(248, 0x00, 0xff, 0x00), Color.argb(235, 138, 255, 155));
	}

}
