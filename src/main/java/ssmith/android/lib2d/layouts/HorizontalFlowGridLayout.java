/*
 * Before the usual bounds update, puts each child at y 0 and at an x equal to the sum of the
 * earlier widths plus gaps. For example, widths 50 and 30 with a gap of 10 place the children at x
 * 0 and x 60.
 */
package ssmith.android.lib2d.layouts;

import ssmith.android.lib2d.Node;
import ssmith.android.lib2d.Spatial;

/**
 * Places children left to right, gap apart.
 */
public class HorizontalFlowGridLayout extends Node {

	private float gap;

	public HorizontalFlowGridLayout(String name, float _gap) {
		super(name);

		gap = _gap;
	}


	@Override
	public void updateGeometricState() {
		float x = 0;
		for (Spatial s : children) {
			s.setLocation(x, 0);
			x += s.getWidth() + gap;
		}
		super.updateGeometricState();
	}

}
