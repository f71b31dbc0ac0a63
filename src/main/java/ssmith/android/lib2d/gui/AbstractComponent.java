package ssmith.android.lib2d.gui;

import ssmith.android.lib2d.shapes.Geometry;

/**
 * Something that can be clicked; the action command tells the module what was clicked.
 */
public abstract class AbstractComponent extends Geometry {

	private String action_cmd;

	public AbstractComponent(String name, String cmd, float x, float y, float w, float h) {
		super(name, x, y, w, h);
		action_cmd = cmd;
	}


	public String getActionCommand() {
		return action_cmd;
	}

}
