/*
 * Wraps the text into lines in setText, which this constructor calls once max_width is known.
 * setText then sizes the label to max_width by the line count times the line height. doDraw paints
 * each stored line left-aligned.
 */
package ssmith.android.lib2d.gui;

import android.graphics.Canvas;
import android.graphics.Paint;

import com.torrenix.assaultsquad.Statics;

import java.util.ArrayList;

import ssmith.android.lib2d.Camera;

/**
 * Text word-wrapped to a width, with "\n" starting a new line. Its height is the number of lines
 * times the line height.
 */
public class MultiLineLabel extends Label {

	private float max_width;
	private ArrayList<String> lines = new ArrayList<String>();

	/**
	 * The centring flag is ignored, and lines are always drawn from the left edge.
	 */
	public MultiLineLabel(String name, String _text, Paint _bg, Paint _ink, boolean centre_text_unused, float width) {
		super(name, _text, _bg, _ink, false);

		max_width = width;
		// Must run after max_width is set, because wrapping measures against it.
		setText(_text);
	}


	@Override
	public void setText(String _text) {
		text = (_text == null) ? "" : _text;

		lines.clear();
		// A limit of -1 keeps trailing empty strings, so "a\n" gives two lines, the second blank.
		for (String para : text.split("\n", -1)) {
			String line = "";
			for (String word : para.split(" ")) {
				String s = (line.length() == 0) ? word : line + " " + word;
				// A word moves to a new line only when the current line already has text. A single
				// word wider than max_width therefore still gets a line of its own and overflows.
				if (line.length() > 0 && ink.measureText(s) > max_width) {
					lines.add(line);
					line = word;
				} else {
					line = s;
				}
			}
			lines.add(line);
		}
		setSize(max_width, lines.size() * getLineHeight());
	}


	private float getLineHeight() {
		return ink.getTextSize() * Statics.LABEL_SPACING;
	}


	@Override
	public void doDraw(Canvas g, Camera cam, long interpol) {
		float x = world_bounds.left - cam.left;
		float y = world_bounds.top - cam.top;
		if (bg != null) {
			g.drawRect(x, y, x + world_bounds.width(), y + world_bounds.height(), bg);
		}
		for (int i = 0; i < lines.size(); i++) {
			// ascent is negative, so subtracting it moves each baseline below the top of its line.
			g.drawText(lines.get(i), x, y + i * getLineHeight() - ink.ascent(), ink);
		}
	}

}
