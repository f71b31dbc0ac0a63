package ssmith.android.lib2d.layouts;

import android.graphics.Canvas;

import com.torrenix.assaultsquad.Statics;

import java.util.List;

import ssmith.android.lib2d.Camera;
import ssmith.android.lib2d.Node;
import ssmith.android.lib2d.Spatial;
import ssmith.android.lib2d.shapes.Geometry;

/**
 * A grid of square cells, one child per cell. Only the cells in view are drawn, and a hit test
 * looks only at the cell under the point.
 */
public class EfficientGridLayout extends Node {

	private Spatial[][] cells;
	private float cell_size;

	public EfficientGridLayout(int cols, int rows, float _cell_size) {
		super("EfficientGridLayout");

		cells = new Spatial[cols][rows];
		cell_size = _cell_size;
	}


	protected void setRectAtMap(Spatial s, int x, int y) {
		s.setLocation(x * cell_size, y * cell_size);
		cells[x][y] = s;
		attachChild(s);
	}


	@Override
	public void doDraw(Canvas g, Camera cam, long interpol) {
		// One extra cell each side, since cell images may overhang their cell
		int x1 = Math.max(0, (int)Math.floor((cam.left - world_bounds.left) / cell_size) - 1);
		int y1 = Math.max(0, (int)Math.floor((cam.top - world_bounds.top) / cell_size) - 1);
		int x2 = Math.min(cells.length - 1, (int)((cam.left + Statics.SCREEN_WIDTH - world_bounds.left) / cell_size) + 1);
		int y2 = Math.min(cells[0].length - 1, (int)((cam.top + Statics.SCREEN_HEIGHT - world_bounds.top) / cell_size) + 1);
		for (int y = y1; y <= y2; y++) {
			for (int x = x1; x <= x2; x++) {
				Spatial s = cells[x][y];
				if (s != null && s.visible) {
					s.doDraw(g, cam, interpol);
				}
			}
		}
	}


	@Override
	public void getGeometriesAt(float x, float y, List<Geometry> list) {
		if (visible) {
			int cx = (int)Math.floor((x - world_bounds.left) / cell_size);
			int cy = (int)Math.floor((y - world_bounds.top) / cell_size);
			if (cx >= 0 && cy >= 0 && cx < cells.length && cy < cells[0].length && cells[cx][cy] != null) {
				cells[cx][cy].getGeometriesAt(x, y, list);
			}
		}
	}

}
