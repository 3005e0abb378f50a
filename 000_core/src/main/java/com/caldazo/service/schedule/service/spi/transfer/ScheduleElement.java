package com.caldazo.service.schedule.service.spi.transfer;

import java.io.Serializable;

/**
 * One element of a schedule: the days (a day pattern) and the times of those days (a time
 * pattern) it covers.
 */
public class ScheduleElement implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * A new element starts with empty patterns, never null; the setters take null as given.
	 */
	private DayPattern dayPattern = new DayPattern();

	private TimePattern timePattern = new TimePattern();

	public ScheduleElement() {
	}

	public DayPattern getDayPattern() {
		return dayPattern;
	}

	public void setDayPattern(DayPattern dayPattern) {
		this.dayPattern = dayPattern;
	}

	public TimePattern getTimePattern() {
		return timePattern;
	}

	public void setTimePattern(TimePattern timePattern) {
		this.timePattern = timePattern;
	}
}
