package com.caldazo.slm.sla.common.spi.util.schedule.builder;

/**
 * A slice of time, in milliseconds, with its schedule type (0: not scheduled).
 */
public class TimeInterval {

	/**
	 * getNextTimeInterval always gives start before end, with type ALWAYS, BUSINESS or
	 * NONBUSINESS.
	 */
	public long start;

	public long end;

	public int type;

	public TimeInterval(long start, long end, int type) {
		this.start = start;
		this.end = end;
		this.type = type;
	}

	public String toString() {
		return "[" + start + ", " + end + "] " + type;
	}
}
