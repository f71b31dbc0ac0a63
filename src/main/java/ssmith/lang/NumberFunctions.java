/*
 * Thin static helpers for random numbers, sign and integer parsing; all random calls share one
 * Random.
 */
package ssmith.lang;

import java.util.Random;

public class NumberFunctions {

	private static Random random = new Random();

	/**
	 * Inclusive at both ends.
	 */
	public static int rnd(int min, int max) {
		// nextInt draws from max - min + 1 values, so rnd(2, 4) yields 2, 3 or 4.
		return min + random.nextInt(max - min + 1);
	}


	public static float rndFloat(float min, float max) {
		return min + random.nextFloat() * (max - min);
	}


	public static int sign(int v) {
		return Integer.signum(v);
	}


	public static int ParseInt(String s) {
		return Integer.parseInt(s);
	}

}
