/*
 * Holds an element's position as local_rect, relative to its parent, plus a world_bounds rectangle
 * derived from it. The movers and setSize change only local_rect. world_bounds, which drawing and
 * hit tests read, changes only in updateGeometricState. That method reads the parent's
 * world_bounds, so the parent must be updated first, as Node.updateGeometricState does for its
 * children. The parent link and the parent's children list are kept in step by Node.attachChild
 * and removeFromParent.
 */
package ssmith.android.lib2d;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;

import java.util.List;

import ssmith.android.lib2d.shapes.Geometry;

/**
 * Base of everything in the scene graph. local_rect is relative to the parent; world_bounds is
 * absolute and is set by updateGeometricState().
 */
public abstract class Spatial {

	public String name;
	public Node parent;
	public boolean visible = true;
	protected RectF local_rect = new RectF();
	protected RectF world_bounds = new RectF();
	/**
	 * A per-instance paint with anti-aliasing and bitmap filtering. The bitmap-drawing subclasses
	 * pass it to drawBitmap.
	 */
	protected Paint paint = new Paint();

	public Spatial(String _name) {
		name = _name;
		paint.setAntiAlias(true);
		paint.setFilterBitmap(true);
	}


	public void setLocation(float x, float y) {
		local_rect.offsetTo(x, y);
	}


	/**
	 * Uses the current width and height, so set the size before centring. A 100x40 box centred at
	 * (200,100) gets a top-left of (150,80).
	 */
	public void setCentre(float cx, float cy) {
		local_rect.offsetTo(cx - local_rect.width() / 2, cy - local_rect.height() / 2);
	}


	public void adjustLocation(float dx, float dy) {
		local_rect.offset(dx, dy);
	}


	public void adjustLocation(MyPointF d) {
		local_rect.offset(d.x, d.y);
	}


	/**
	 * Keeps the top-left corner and moves only the right and bottom edges.
	 */
	public void setSize(float w, float h) {
		local_rect.right = local_rect.left + w;
		local_rect.bottom = local_rect.top + h;
	}


	public float getWidth() {
		return local_rect.width();
	}


	public float getHeight() {
		return local_rect.height();
	}


	public void updateGeometricState() {
		world_bounds.set(local_rect);
		if (parent != null) {
			// The parent's world top-left must already be current. For example, local (10,20)
			// inside a parent at (100,50) gives a world position of (110,70).
			world_bounds.offset(parent.world_bounds.left, parent.world_bounds.top);
		}
	}


	/**
	 * Returns the live rectangle, so any change a caller makes to it alters this element's bounds.
	 */
	public RectF getWorldBounds() {
		return world_bounds;
	}


	public float getWorldX() {
		return world_bounds.left;
	}


	public float getWorldY() {
		return world_bounds.top;
	}


	public float getWorldCentreX() {
		return world_bounds.centerX();
	}


	public float getWorldCentreY() {
		return world_bounds.centerY();
	}


	public float getLocalCentreX() {
		return local_rect.centerX();
	}


	public float getLocalCentreY() {
		return local_rect.centerY();
	}


	public MyPointF getWorldCentre_CreatesNew() {
		return new MyPointF(world_bounds.centerX(), world_bounds.centerY());
	}


	public MyPointF getWorldTopLeft_CreatesNew() {
		return new MyPointF(world_bounds.left, world_bounds.top);
	}


	public void removeFromParent() {
		if (parent != null) {
			// Does nothing when already detached, which lets attachChild call it on fresh
			// elements.
			parent.children.remove(this);
			parent = null;
		}
	}


	/**
	 * Draws at the world position minus (cam.left, cam.top).
	 */
	public abstract void doDraw(Canvas g, Camera cam, long interpol);


	/**
	 * Adds every visible Geometry containing (x, y) to list, top-most first. A plain Spatial holds
	 * none.
	 */
	public void getGeometriesAt(float x, float y, List<Geometry> list) {
	}

}
