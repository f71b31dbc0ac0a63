package ssmith.android.framework.keyboard;

import android.app.Activity;

/**
 * Text-entry activity. MainThread launches it when show_keyboard is set, and stops updating and
 * drawing while showing_keyboard is true.
 */
public class KeyboardActivity extends Activity {

	public static volatile boolean show_keyboard = false;
	public static volatile boolean showing_keyboard = false;

	@Override
	protected void onDestroy() {
		// Let the game loop carry on once this has closed
		showing_keyboard = false;
		super.onDestroy();
	}

}
