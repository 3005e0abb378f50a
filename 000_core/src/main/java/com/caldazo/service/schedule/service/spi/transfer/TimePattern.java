package com.caldazo.service.schedule.service.spi.transfer;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * The times of day of a schedule element: periods from a start to an end minute of the day
 * (0 to 1440).
 */
public class TimePattern implements Serializable {

	private static final long serialVersionUID = 1L;

	private final ArrayList<int[]> periods = new ArrayList<int[]>();

	public TimePattern() {
	}

	public void addPeriod(int startMinute, int endMinute) {
		// Kept as given: the end is not checked against the start. Example: 08:00 to 17:30 is
		// addPeriod(480, 1050).
		periods.add(new int[] { startMinute, endMinute });
	}

	public int getPeriodCount() {
		return periods.size();
	}

	public int getPeriodStart(int index) {
		return periods.get(index)[0];
	}

	public int getPeriodEnd(int index) {
		return periods.get(index)[1];
	}
}
