package ssmith.android.framework.modules;

import android.view.MotionEvent;

import java.util.ArrayList;

import ssmith.android.framework.MyEvent;
import ssmith.android.lib2d.Node;
import ssmith.android.lib2d.gui.AbstractComponent;
import ssmith.android.lib2d.gui.Label;
import ssmith.android.lib2d.shapes.Geometry;

/**
 * A screen of components in stat_node. Pressing a component passes it to handleClick.
 */
public abstract class SimpleAbstractModule extends AbstractModule {

	public SimpleAbstractModule(int _return_to_id) {
		super(_return_to_id);
	}


	@Override
	public boolean processEvent(MyEvent ev) throws Exception {
		if (ev.action == MotionEvent.ACTION_DOWN) {
			AbstractComponent c = getComponentAt(stat_node, ev.x + stat_cam.left, ev.y + stat_cam.top);
			if (c != null) {
				handleClick(c);
				return true;
			}
			return noComponentPressed();
		}
		return false;
	}


	/**
	 * Returns the top-most component at world point (x, y) of the node, ignoring Labels, or null.
	 */
	protected static AbstractComponent getComponentAt(Node node, float x, float y) {
		ArrayList<Geometry> list = new ArrayList<Geometry>();
		node.getGeometriesAt(x, y, list);
		for (Geometry g : list) {
			if (g instanceof AbstractComponent && g instanceof Label == false) {
				return (AbstractComponent) g;
			}
		}
		return null;
	}


	public abstract void handleClick(AbstractComponent c) throws Exception;


	protected boolean noComponentPressed() {
		return false;
	}

}
