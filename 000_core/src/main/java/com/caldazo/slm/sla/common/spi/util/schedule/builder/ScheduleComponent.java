package com.caldazo.slm.sla.common.spi.util.schedule.builder;

import java.util.Calendar;

/**
 * The time of an SLA cut into pieces of one schedule type: without windows all of it is of type
 * ALWAYS; with windows (business hours), the time in a window is of type BUSINESS and the time
 * between windows of type NONBUSINESS. Windows are weekly, in the time zone of the server.
 */
public class ScheduleComponent {

	/** The schedule type of the time outside the windows (and of all time without windows). */
	public final int type;

	private final int[] days;

	private final int[] from;

	private final int[] to;

	/**
	 * @param days the day of week (Calendar.MONDAY...) of each window
	 * @param from the start of each window, in minutes after midnight
	 * @param to the end of each window, in minutes after midnight (up to 1440)
	 */
	public ScheduleComponent(int[] days, int[] from, int[] to) {
		// Inside a window, getNextTimeInterval returns BUSINESS instead of this type.
		this.type = days.length == 0 ? ScheduleRules.ALWAYS : ScheduleRules.NONBUSINESS;
		this.days = days;
		this.from = from;
		this.to = to;
	}

	/**
	 * @return the piece of time of one type that starts at <code>from</code> (cut at
	 *         <code>end</code>), null when <code>from</code> is not before <code>end</code>
	 */
	public TimeInterval getNextTimeInterval(long from, long end) {
		if (from >= end) {
			return null;
		}
		if (days.length == 0) {
			return new TimeInterval(from, end, type);
		}
		Calendar day = Calendar.getInstance();
		day.setTimeInMillis(from);
		day.set(Calendar.HOUR_OF_DAY, 0);
		day.set(Calendar.MINUTE, 0);
		day.set(Calendar.SECOND, 0);
		day.set(Calendar.MILLISECOND, 0);
		day.add(Calendar.DAY_OF_MONTH, -1);
		long next = Long.MAX_VALUE;
		// the windows of yesterday (one may reach into today) to a week ahead
		for (int d = 0; d < 9; d++) {
			for (int i = 0; i < days.length; i++) {
				if (day.get(Calendar.DAY_OF_WEEK) != days[i]) {
					continue;
				}
				long start = at(day, this.from[i]);
				long stop = at(day, to[i]);
				// The first window found that holds from is used. Its piece ends at the window's
				// end or at end, whichever comes first.
				if (start <= from && from < stop) {
					return new TimeInterval(from, Math.min(stop, end), ScheduleRules.BUSINESS);
				}
				if (start > from && start < next) {
					next = start;
				}
			}
			day.add(Calendar.DAY_OF_MONTH, 1);
		}
		// Between windows, the piece runs to the next window start in the scanned days. If none is
		// found, next stays Long.MAX_VALUE and the piece runs to end. Example: with MON-FRI
		// 08:00-18:00, from Friday 18:00 the piece is NONBUSINESS up to Monday 08:00.
		return new TimeInterval(from, Math.min(next, end), type);
	}

	private static long at(Calendar day, int minutes) {
		Calendar c = (Calendar) day.clone();
		c.add(Calendar.MINUTE, minutes);
		return c.getTimeInMillis();
	}
}
