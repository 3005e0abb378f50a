package com.caldazo.service.schedule.service.spi.transfer;

import java.io.Serializable;

/**
 * One rule of a day pattern: a day of the week (dayOfWeek a Calendar.DAY_OF_WEEK value) or, with
 * dayOfWeek -1, a specific date (dayOfMonth, month from 0, year), included in or excluded from the
 * schedule.
 */
public class DayPatternElement implements Serializable {

	private static final long serialVersionUID = 1L;

	public boolean included;

	/**
	 * Calendar.DAY_OF_WEEK values, for example 2 for Calendar.MONDAY; -1 marks a specific date
	 * instead.
	 */
	public int dayOfWeek;

	public int dayOfMonth;

	public int month;

	public int year;

	public int week;

	public long periodStart;

	public long periodEnd;

	public DayPatternElement(boolean included, int dayOfWeek, int dayOfMonth, int month, int year, int week,
			long periodStart, long periodEnd) {
		this.included = included;
		this.dayOfWeek = dayOfWeek;
		this.dayOfMonth = dayOfMonth;
		this.month = month;
		this.year = year;
		this.week = week;
		this.periodStart = periodStart;
		this.periodEnd = periodEnd;
	}

	public boolean isSpecificDate() {
		// When true, dayOfMonth, month (from 0) and year name the day.
		return dayOfWeek == -1;
	}
}
