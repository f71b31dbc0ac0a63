package ssmith.android.lib2d.layouts;

import ssmith.android.lib2d.Node;

/**
 * Places children row by row in cells of cell_w x cell_h, columns cells to a row.
 */
public class FlowGridLayout extends Node {

	private float cell_w, cell_h, spacing;
	private int columns;

	public FlowGridLayout(String name, float _cell_w, float _cell_h, float _spacing, int _columns) {
		super(name);

		cell_w = _cell_w;
		cell_h = _cell_h;
		spacing = _spacing;
		columns = _columns;
	}


	@Override
	public void updateGeometricState() {
		for (int i=0 ; i<children.size() ; i++) {
			children.get(i).setLocation((i % columns) * (cell_w + spacing), (i / columns) * (cell_h + spacing));
		}
		super.updateGeometricState();
	}

}
