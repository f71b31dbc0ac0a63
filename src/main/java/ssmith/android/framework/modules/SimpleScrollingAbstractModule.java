package ssmith.android.framework.modules;

import android.view.MotionEvent;

import com.torrenix.assaultsquad.Statics;

import ssmith.android.framework.MyEvent;
import ssmith.android.lib2d.gui.AbstractComponent;

/**
 * A screen whose content is in root_node. Dragging scrolls it vertically; a tap passes the
 * component under it to handleClick, or calls noComponentClicked.
 */
public abstract class SimpleScrollingAbstractModule extends SimpleAbstractModule {

	private boolean pressed = false, moved = false;
	private float down_x, down_y, last_y;

	public SimpleScrollingAbstractModule(int _return_to_id) {
		super(_return_to_id);
	}


	@Override
	public boolean processEvent(MyEvent ev) throws Exception {
		if (ev.action == MotionEvent.ACTION_DOWN) {
			pressed = true;
			moved = false;
			down_x = ev.x;
			down_y = ev.y;
			last_y = ev.y;
		} else if (ev.action == MotionEvent.ACTION_MOVE && pressed) {
			if (Math.abs(ev.x - down_x) > Statics.SCREEN_HEIGHT / 20 || Math.abs(ev.y - down_y) > Statics.SCREEN_HEIGHT / 20) {
				moved = true;
			}
			// Keep the content's bottom from going above the bottom of the screen
			float max_top = Math.max(0, root_node.getWorldBounds().bottom - Statics.SCREEN_HEIGHT);
			root_cam.top = Math.max(0, Math.min(max_top, root_cam.top + last_y - ev.y));
			last_y = ev.y;
		} else if (ev.action == MotionEvent.ACTION_UP && pressed) {
			pressed = false;
			if (moved == false) {
				AbstractComponent c = getComponentAt(root_node, ev.x + root_cam.left, ev.y + root_cam.top);
				if (c != null) {
					handleClick(c);
				} else {
					noComponentClicked();
				}
				return true;
			}
		}
		return false;
	}


	public void noComponentClicked() {
	}

}
