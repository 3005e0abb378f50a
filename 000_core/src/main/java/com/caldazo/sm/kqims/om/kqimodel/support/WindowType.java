package com.caldazo.sm.kqims.om.kqimodel.support;

/**
 * Temporal window of a KQI model, by its code: 0 a window of its own per period, 1 a window
 * growing from the start of a period ("to date"), so that a value repeats over the later
 * intervals of the period.
 */
public final class WindowType {

	public static final WindowType INTERVAL = new WindowType(0);
	public static final WindowType TO_DATE = new WindowType(1);

	private final int code;

	private WindowType(int code) {
		this.code = code;
	}

	public static WindowType getWindowType(int code) {
		// Any code other than 1, negative or unknown ones included, counts as INTERVAL; with only
		// these two instances, isToDate can compare by identity.
		return code == TO_DATE.code ? TO_DATE : INTERVAL;
	}

	public boolean isToDate() {
		return this == TO_DATE;
	}
}
