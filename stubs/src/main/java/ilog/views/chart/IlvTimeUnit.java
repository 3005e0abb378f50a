/*
 * Replaces ilog.views.chart.IlvTimeUnit of the commercial ILOG JViews chart library, which no
 * registry serves (README "Stand-ins"): a unit of time of a time axis and the pattern of its labels.
 */
package ilog.views.chart;

/**
 * A unit of time: its length in milliseconds and the date pattern of the labels in that unit.
 */
public class IlvTimeUnit {

	public static final IlvTimeUnit SECOND = new IlvTimeUnit(1000L, "HH:mm:ss");

	public static final IlvTimeUnit MINUTE = new IlvTimeUnit(60 * 1000L, "HH:mm");

	public static final IlvTimeUnit HOUR = new IlvTimeUnit(3600 * 1000L, "HH:mm");

	public static final IlvTimeUnit DAY = new IlvTimeUnit(24 * 3600 * 1000L, "dd-MMM");

	public static final IlvTimeUnit WEEK = new IlvTimeUnit(7 * 24 * 3600 * 1000L, "dd-MMM");

	public static final IlvTimeUnit MONTH = new IlvTimeUnit(30 * 24 * 3600 * 1000L, "MMM-yyyy");

	public static final IlvTimeUnit YEAR = new IlvTimeUnit(365 * 24 * 3600 * 1000L, "yyyy");

	private final long millis;

	private final String format;

	protected IlvTimeUnit(long millis, String format) {
		this.millis = millis;
		this.format = format;
	}

	/**
	 * @return the approximate length of the unit in milliseconds
	 */
	public long getMillis() {
		return millis;
	}

	/**
	 * @return the SimpleDateFormat pattern of a label in this unit
	 */
	public String getFormatString() {
		return format;
	}
}
