package ssmith.android.lib2d.shapes;

import java.util.List;

import ssmith.android.lib2d.Spatial;

/**
 * A leaf of the scene graph; the only kind of Spatial a hit test returns.
 */
public abstract class Geometry extends Spatial {

	public Geometry(String name, float x, float y, float w, float h) {
		super(name);
		local_rect.set(x, y, x + w, y + h);
	}


	@Override
	public void getGeometriesAt(float x, float y, List<Geometry> list) {
		if (visible && world_bounds.contains(x, y)) {
			list.add(this);
		}
	}

}
