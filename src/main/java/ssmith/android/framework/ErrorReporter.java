package ssmith.android.framework;

import android.util.Log;

/**
 * Records exceptions the game recovers from, without any UI.
 */
public final class ErrorReporter {

	private static ErrorReporter instance;

	private ErrorReporter() {
	}


	public static synchronized ErrorReporter getInstance() {
		if (instance == null) {
			instance = new ErrorReporter();
		}
		return instance;
	}


	public void handleSilentException(Throwable ex) {
		Log.e("ErrorReporter", "Silent exception", ex);
	}

}
