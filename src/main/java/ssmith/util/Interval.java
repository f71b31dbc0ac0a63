package ssmith.util;

/**
 * A wall-clock timer that fires at most once per period.
 */
public class Interval {

	private long period;
	private long next_time;

	public Interval(long _period) {
		this(_period, false);
	}


	/**
	 * fire_first: the first check fires at once rather than after one period.
	 */
	public Interval(long _period, boolean fire_first) {
		period = _period;
		next_time = fire_first ? 0 : System.currentTimeMillis() + period;
	}


	public boolean hitInterval() {
		long now = System.currentTimeMillis();
		if (now >= next_time) {
			next_time = now + period;
			return true;
		}
		return false;
	}

}
