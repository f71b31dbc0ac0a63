package ssmith.android.lib2d;

import android.graphics.Canvas;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import ssmith.android.lib2d.shapes.Geometry;

/**
 * A container. Children are drawn in index order, so the last is on top. Its size runs from its
 * own location to the far right/bottom edges of its children.
 */
public class Node extends Spatial {

	// Copied on write: the loop thread draws and hit-tests while Back and key presses, on the UI
	// thread, may change the children, and children may remove themselves while drawing
	protected List<Spatial> children = new CopyOnWriteArrayList<Spatial>();

	public Node(String name) {
		super(name);
	}


	public void attachChild(Spatial s) {
		s.removeFromParent();
		children.add(s);
		s.parent = this;
	}


	public void attachChild(int index, Spatial s) {
		s.removeFromParent();
		children.add(index, s);
		s.parent = this;
	}


	public void detachAllChildren() {
		for (Spatial s : children) {
			s.parent = null;
		}
		children.clear();
	}


	public void removeAllChildren() {
		detachAllChildren();
	}


	public int getNumChildren() {
		return children.size();
	}


	@Override
	public void updateGeometricState() {
		super.updateGeometricState();

		float right = world_bounds.left;
		float bottom = world_bounds.top;
		for (Spatial s : children) {
			s.updateGeometricState();
			right = Math.max(right, s.world_bounds.right);
			bottom = Math.max(bottom, s.world_bounds.bottom);
		}
		world_bounds.right = right;
		world_bounds.bottom = bottom;
		setSize(world_bounds.width(), world_bounds.height());
	}


	@Override
	public void doDraw(Canvas g, Camera cam, long interpol) {
		for (Spatial s : children) {
			if (s.visible) {
				s.doDraw(g, cam, interpol);
			}
		}
	}


	@Override
	public void getGeometriesAt(float x, float y, List<Geometry> list) {
		if (visible) {
			Spatial[] snapshot = children.toArray(new Spatial[0]);
			for (int i=snapshot.length-1 ; i>=0 ; i--) {
				snapshot[i].getGeometriesAt(x, y, list);
			}
		}
	}

}
