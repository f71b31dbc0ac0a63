package ssmith.android.framework.modules;

import android.graphics.RectF;
import android.view.MotionEvent;

import com.torrenix.assaultsquad.Statics;

import java.util.ArrayList;

import ssmith.android.framework.MyEvent;
import ssmith.android.lib2d.shapes.Geometry;

/**
 * A scrollable world in root_node with a fixed layer in stat_node. Dragging pans root_cam; a tap
 * offers each Geometry under it to componentClicked, stat_node first and top-most first, until
 * one is taken.
 */
public abstract class AbstractComplexModule extends AbstractModule {

	private boolean pressed = false, moved = false;
	private float down_x, down_y, last_x, last_y;

	public AbstractComplexModule(int _return_to_id) {
		super(_return_to_id);
	}


	@Override
	public boolean processEvent(MyEvent ev) throws Exception {
		if (ev.action == MotionEvent.ACTION_DOWN) {
			pressed = true;
			moved = false;
			down_x = ev.x;
			down_y = ev.y;
			last_x = ev.x;
			last_y = ev.y;
		} else if (ev.action == MotionEvent.ACTION_MOVE && pressed) {
			if (Math.abs(ev.x - down_x) > Statics.SCREEN_HEIGHT / 20 || Math.abs(ev.y - down_y) > Statics.SCREEN_HEIGHT / 20) {
				moved = true;
			}
			rootCamMoved(last_x - ev.x, last_y - ev.y);
			last_x = ev.x;
			last_y = ev.y;
		} else if (ev.action == MotionEvent.ACTION_UP && pressed) {
			pressed = false;
			if (moved == false) {
				ArrayList<Geometry> list = new ArrayList<Geometry>();
				stat_node.getGeometriesAt(ev.x + stat_cam.left, ev.y + stat_cam.top, list);
				root_node.getGeometriesAt(ev.x + root_cam.left, ev.y + root_cam.top, list);
				for (Geometry g : list) {
					if (componentClicked(g)) {
						return true;
					}
				}
			}
		}
		return false;
	}


	public abstract boolean componentClicked(Geometry g);


	/**
	 * Moves root_cam by (dx, dy), keeping the centre of the screen over the world.
	 */
	protected void rootCamMoved(float dx, float dy) {
		RectF b = root_node.getWorldBounds();
		root_cam.left = Math.max(b.left - Statics.SCREEN_WIDTH / 2, Math.min(b.right - Statics.SCREEN_WIDTH / 2, root_cam.left + dx));
		root_cam.top = Math.max(b.top - Statics.SCREEN_HEIGHT / 2, Math.min(b.bottom - Statics.SCREEN_HEIGHT / 2, root_cam.top + dy));
	}

}
