package ssmith.android.lib2d.gui;

import android.graphics.Canvas;
import android.graphics.Paint;

import ssmith.android.lib2d.Camera;

/**
 * One line of text, sized to the text (width by text size). Its command is "", so modules ignore
 * clicks on it.
 */
public class Label extends AbstractComponent {

	protected Paint bg, ink;
	protected String text;
	private boolean centre_text;

	public Label(String name, String _text, Paint _bg, Paint _ink) {
		this(name, _text, 0, 0, _bg, _ink, true);
	}


	public Label(String name, String _text, Paint _bg, Paint _ink, boolean _centre_text) {
		this(name, _text, 0, 0, _bg, _ink, _centre_text);
	}


	/**
	 * centre_text: centre the text in the label's box, else draw it from the left edge.
	 */
	public Label(String name, String _text, float x, float y, Paint _bg, Paint _ink, boolean _centre_text) {
		super(name, "", x, y, 0, 0);

		bg = _bg;
		ink = _ink;
		centre_text = _centre_text;
		text = (_text == null) ? "" : _text;
		setSize(ink.measureText(text), ink.getTextSize());
	}


	public void setText(String _text) {
		text = (_text == null) ? "" : _text;
		setSize(ink.measureText(text), ink.getTextSize());
	}


	@Override
	public void doDraw(Canvas g, Camera cam, long interpol) {
		float x = world_bounds.left - cam.left;
		float y = world_bounds.top - cam.top;
		if (bg != null) {
			g.drawRect(x, y, x + world_bounds.width(), y + world_bounds.height(), bg);
		}
		if (text.length() > 0) {
			// ink is read each time, as its size may change between frames
			float tx = x;
			if (centre_text) {
				tx += (world_bounds.width() - ink.measureText(text)) / 2;
			}
			float ty = y + world_bounds.height() / 2 - (ink.ascent() + ink.descent()) / 2;
			g.drawText(text, tx, ty, ink);
		}
	}

}
