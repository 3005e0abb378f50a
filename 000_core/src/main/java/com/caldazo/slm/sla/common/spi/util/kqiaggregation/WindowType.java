package com.caldazo.slm.sla.common.spi.util.kqiaggregation;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * The part of the KQI history an adaptive threshold is computed from: a number of cycles, each of
 * a length, one step apart, going back from the most recent KQI.
 */
public class WindowType implements Module, Serializable {

	private static final long serialVersionUID = 1L;

	private static final long HOUR = 3600L * 1000;

	public static final WindowType LAST_DAY = new WindowType(1, "Last 24 hours", 1, 24 * HOUR, 24 * HOUR);

	public static final WindowType SAME_HOUR_LAST_WEEK = new WindowType(2, "Same hour last 7 days", 7, HOUR,
			24 * HOUR);

	private final int id;

	private final String name;

	private final int cycles;

	private final long length;

	private final long step;

	private WindowType(int id, String name, int cycles, long length, long step) {
		this.id = id;
		this.name = name;
		this.cycles = cycles;
		this.length = length;
		this.step = step;
	}

	public int getId() {
		return id;
	}

	public String getName() {
		return name;
	}

	/**
	 * @return the cycles before the time, the oldest first
	 */
	public List<TimeInterval> getIntervals(Date mostRecent) {
		List<TimeInterval> intervals = new ArrayList<TimeInterval>();
		for (int k = cycles; k >= 1; k--) {
			// Example: SAME_HOUR_LAST_WEEK at 10:00 gives seven intervals from 09:00 to 10:00,
			// from six days back up to today. LAST_DAY gives one interval, the 24 hours before
			// mostRecent.
			long end = mostRecent.getTime() - (k - 1) * step;
			intervals.add(new TimeInterval(new Date(end - length), new Date(end)));
		}
		return intervals;
	}

	/**
	 * @return how many KQIs the window holds when they come every avgInterval ms
	 */
	public long getExpected(long avgInterval) {
		// Example: SAME_HOUR_LAST_WEEK with a KQI every 300000 ms gives 7 * 3600000 / 300000 = 84.
		// A zero or negative interval gives 0 rather than a division by zero.
		return avgInterval <= 0 ? 0 : cycles * length / avgInterval;
	}

	/**
	 * Equality and hash go by id only.
	 */
	public boolean equals(Object o) {
		return o instanceof WindowType && ((WindowType) o).id == id;
	}

	public int hashCode() {
		return id;
	}

	public String toString() {
		return name;
	}
}
