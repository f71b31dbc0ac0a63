/*
 * Shows yellow text that appears at a unit's centre and grows with each draw. The text size rises
 * by two on every draw, and the label removes itself from its parent once the size reaches twice
 * SQ_SIZE.
 */
package com.torrenix.assaultsquad.graphics;

import android.graphics.Canvas;
import android.graphics.Paint;

import com.torrenix.assaultsquad.Statics;
import com.torrenix.assaultsquad.graphics.units.AbstractUnit;

import ssmith.android.lib2d.Camera;
import ssmith.android.lib2d.gui.Label;

public class ExpandingTextLabel extends Label {

	private static final float MAX_SIZE = Statics.SQ_SIZE*2;

	public ExpandingTextLabel(AbstractUnit unit, String _text) {
		super("ExpandingTextLabel", _text, null, new Paint());
		ink.setARGB(255, 255, 255, 0);
		// Starting at size 1, the label reaches MAX_SIZE after about (MAX_SIZE-1)/2 draws. Growth
		// is counted per draw, not per elapsed time.
		ink.setTextSize(1);
		ink.setAntiAlias(true);
		
		setLocation(unit.getLocalCentreX(), unit.getLocalCentreY());
	}

	
	public void doDraw(Canvas g, Camera cam, long interpol) {
		ink.setTextSize(ink.getTextSize()+2);

		super.doDraw(g, cam, interpol);
		if (ink.getTextSize() >= MAX_SIZE) {
			this.removeFromParent();
		}
	}

}
