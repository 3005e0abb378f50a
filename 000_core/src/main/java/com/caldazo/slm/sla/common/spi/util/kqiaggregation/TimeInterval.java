package com.caldazo.slm.sla.common.spi.util.kqiaggregation;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * A range of time of the KQI history.
 */
public class TimeInterval {

	public Date start;

	public Date end;

	public TimeInterval(Date start, Date end) {
		this.start = start;
		this.end = end;
	}

	/**
	 * @return the condition on the KQI history view that selects the KQIs of this range
	 */
	public String formatSQL() {
		// SimpleDateFormat isn't thread-safe, so each call makes its own. Dates are written in the
		// JVM's default time zone.
		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		// A KQI counts only when it lies wholly inside the range.
		return "(STARTTIME >= TIMESTAMP '" + format.format(start) + "' AND ENDTIME <= TIMESTAMP '" + format.format(end)
				+ "')";
	}

	public String toString() {
		return "[" + start + ", " + end + "]";
	}
}
