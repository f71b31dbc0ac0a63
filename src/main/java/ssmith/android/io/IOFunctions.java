package ssmith.android.io;

import android.content.Context;
import android.os.Vibrator;

import com.torrenix.assaultsquad.Statics;

public class IOFunctions {

	/**
	 * Vibrates only if the player has chosen vibrate on press.
	 */
	@SuppressWarnings("deprecation")
	public static void Vibrate(Context c, long ms) {
		if (Statics.VIBRATE_ON_PRESS != 0) {
			try {
				Vibrator v = (Vibrator)c.getSystemService(Context.VIBRATOR_SERVICE);
				v.vibrate(ms);
			} catch (SecurityException ex) {
				// No permission to vibrate
			}
		}
	}

}
