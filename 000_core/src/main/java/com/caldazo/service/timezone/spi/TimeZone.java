package com.caldazo.service.timezone.spi;

import java.io.Serializable;
import java.util.Date;
import java.util.Locale;

/**
 * One time zone of the shared time-zone table: its integer id (the value the programs store),
 * and the Java zone it stands for. A zone got from the lookup is in standard time; getTimeZone
 * gives it in the time (standard or daylight saving) of a given date.
 */
public class TimeZone implements Serializable {

	private static final long serialVersionUID = 1L;

	private final int id;

	private final java.util.TimeZone details;

	/**
	 * Picks the standard or summer names and offset; always false for zones from the lookup.
	 */
	private final boolean daylight;

	/**
	 * Package-private: only the lookup and getTimeZone make zones, so every id comes from the
	 * lookup.
	 */
	TimeZone(int id, java.util.TimeZone details, boolean daylight) {
		this.id = id;
		this.details = details;
		this.daylight = daylight;
	}

	public int getID() {
		return id;
	}

	/**
	 * @return the Java zone, e.g. for a DateFormat
	 */
	public java.util.TimeZone getTimeZoneDetails() {
		return details;
	}

	/**
	 * @return the short name, e.g. "CET" or, in summer, "CEST"
	 */
	public String getAbbreviation() {
		return details.getDisplayName(daylight, java.util.TimeZone.SHORT, Locale.getDefault());
	}

	/**
	 * @return the long name, e.g. "Central European Time"
	 */
	public String getFullName() {
		return details.getDisplayName(daylight, java.util.TimeZone.LONG, Locale.getDefault());
	}

	/**
	 * @return the Java zone id, e.g. "Europe/Paris"
	 */
	public String getDescription() {
		return details.getID();
	}

	/**
	 * @return the offset from GMT in hours, daylight saving included, e.g. 2.0 or 5.5
	 */
	public double getGMTOffset() {
		// For example Europe/Paris in summer: 3600000 raw + 3600000 saving = 7200000 ms, giving
		// 2.0; Asia/Kolkata: 19800000 ms, giving 5.5.
		int offset = details.getRawOffset() + (daylight ? details.getDSTSavings() : 0);
		return offset / 3600000.0;
	}

	/**
	 * @return e.g. "Central European Time (Europe/Paris) GMT+1"
	 */
	public String getTooltip() {
		double offset = getGMTOffset();
		// Whole hours print without ".0": 2.0 gives "2" and -5.0 gives "-5", while 5.5 stays
		// "5.5".
		String hours = (offset == Math.floor(offset)) ? String.valueOf((long) offset) : String.valueOf(offset);
		return getFullName() + " (" + getDescription() + ") GMT" + (offset >= 0 ? "+" : "") + hours;
	}

	/**
	 * @return this zone in the time (standard or daylight saving) of the given date
	 */
	public TimeZone getTimeZone(Date date) {
		// Same id and Java zone; only the daylight flag depends on the date.
		return new TimeZone(id, details, details.inDaylightTime(date));
	}

	/**
	 * Zones are equal when they have the same id, whatever the date they were resolved for.
	 */
	public boolean equals(Object o) {
		// The daylight flag is ignored, so hashCode, the id alone, agrees with equals.
		return (o instanceof TimeZone) && ((TimeZone) o).id == id;
	}

	public int hashCode() {
		return id;
	}

	public String toString() {
		return id + " " + getDescription();
	}
}
