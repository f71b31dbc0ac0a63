/*
 * Before the usual bounds update, puts each child at x 0 and at a y equal to the sum of the
 * earlier heights plus gaps. For example, heights 40 and 20 with a gap of 5 give y 0 and y 45.
 */
package ssmith.android.lib2d.layouts;

import ssmith.android.lib2d.Node;
import ssmith.android.lib2d.Spatial;

/**
 * Stacks children top to bottom, gap apart.
 */
public class VerticalFlowLayout extends Node {

	private float gap;

	public VerticalFlowLayout(String name, float _gap) {
		super(name);

		gap = _gap;
	}


	@Override
	public void updateGeometricState() {
		float y = 0;
		for (Spatial s : children) {
			s.setLocation(0, y);
			y += s.getHeight() + gap;
		}
		super.updateGeometricState();
	}

}
