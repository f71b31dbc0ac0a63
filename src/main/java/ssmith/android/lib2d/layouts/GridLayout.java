package ssmith.android.lib2d.layouts;

import ssmith.android.lib2d.Node;
import ssmith.android.lib2d.Spatial;

/**
 * Places each child in a given cell of cell_w x cell_h.
 */
public class GridLayout extends Node {

	private float cell_w, cell_h, spacing;

	public GridLayout(String name, float _cell_w, float _cell_h, float _spacing) {
		super(name);

		cell_w = _cell_w;
		cell_h = _cell_h;
		spacing = _spacing;
	}


	public void attachChild(Spatial s, int col, int row) {
		s.setLocation(col * (cell_w + spacing), row * (cell_h + spacing));
		attachChild(s);
	}

}
