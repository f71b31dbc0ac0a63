package ssmith.lang;

public class Functions {

	/**
	 * Sleeps for ms; returns at once if ms <= 0.
	 */
	public static void delay(long ms) {
		if (ms > 0) {
			try {
				Thread.sleep(ms);
			} catch (InterruptedException ex) {
				// Carry on
			}
		}
	}

}
