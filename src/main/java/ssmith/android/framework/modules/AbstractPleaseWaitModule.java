/*
 * Draws a centred "please wait" line above the latest progress message, which other code passes in
 * through displayMessage. The text paint is static and shared by every instance. Each constructor
 * applies the current typeface to that paint and loads the localized wait string. processEvent
 * returns false for every event.
 */
package ssmith.android.framework.modules;

import android.graphics.Canvas;
import android.graphics.Paint;

import com.torrenix.assaultsquad.Statics;
import com.torrenix.assaultsquad.main.full.R;

import ssmith.android.framework.MyEvent;
import ssmith.util.IDisplayMessages;

/**
 * Shows "please wait" and the latest progress message while the subclass works in run().
 */
public abstract class AbstractPleaseWaitModule extends AbstractModule implements IDisplayMessages {

	/**
	 * Shared by all instances. It is white and anti-aliased, and it is centred horizontally so
	 * that the x given to drawText is the middle of the text. Its size is 7% of the scaled height.
	 */
	private static Paint paint_text = new Paint();

	static {
		paint_text.setARGB(255, 255, 255, 255);
		paint_text.setAntiAlias(true);
		paint_text.setTextSize(Statics.GetHeightScaled(0.07f));
		paint_text.setTextAlign(Paint.Align.CENTER);
	}

	private String please_wait;
	/**
	 * Volatile, so the drawing thread sees each new message without locking. It starts empty, so
	 * the first frames show only the wait line.
	 */
	private volatile String msg = ""; // Set by the worker thread

	public AbstractPleaseWaitModule(int _return_to_id) {
		super(_return_to_id);

		if (Statics.GetTypeface() != null) {
			paint_text.setTypeface(Statics.GetTypeface());
		}
		please_wait = Statics.act.getString(R.string.please_wait);
	}


	@Override
	public void displayMessage(String _msg) {
		msg = _msg;
	}


	@Override
	public boolean processEvent(MyEvent ev) throws Exception {
		return false;
	}


	@Override
	public void doDraw(Canvas c, long interpol) {
		super.doDraw(c, interpol);

		// drawText takes a baseline y. The two lines sit one text size above and below the
		// vertical middle, so a text size of 70 on a screen 1000 high puts them at y 430 and y
		// 570.
		c.drawText(please_wait, Statics.SCREEN_WIDTH / 2, Statics.SCREEN_HEIGHT / 2 - paint_text.getTextSize(), paint_text);
		c.drawText(msg, Statics.SCREEN_WIDTH / 2, Statics.SCREEN_HEIGHT / 2 + paint_text.getTextSize(), paint_text);
	}

}
