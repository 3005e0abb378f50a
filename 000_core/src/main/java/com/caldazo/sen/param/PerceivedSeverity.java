/*
 * Six X.733 severities from cleared (0) to critical (5), found by ordinal among VALUES and ordered
 * by compareTo; deserialised copies resolve to the same six constants.
 */
package com.caldazo.sen.param;

import java.io.ObjectStreamException;

/**
 * Perceived severity of an alarm (X.733). The ordinals rise with the gravity, which is the order
 * of compareTo.
 */
public final class PerceivedSeverity extends com.caldazo.util.Enum implements Comparable {

	private static final long serialVersionUID = 1L;

	public static final PerceivedSeverity CLEARED = new PerceivedSeverity(0, "cleared");

	public static final PerceivedSeverity INDETERMINATE = new PerceivedSeverity(1, "indeterminate");

	public static final PerceivedSeverity WARNING = new PerceivedSeverity(2, "warning");

	public static final PerceivedSeverity MINOR = new PerceivedSeverity(3, "minor");

	public static final PerceivedSeverity MAJOR = new PerceivedSeverity(4, "major");

	public static final PerceivedSeverity CRITICAL = new PerceivedSeverity(5, "critical");

	private static final PerceivedSeverity[] VALUES = { CLEARED, INDETERMINATE, WARNING, MINOR, MAJOR, CRITICAL };

	private PerceivedSeverity(int ordinal, String key) {
		super(ordinal, key);
	}

	public int compareTo(Object o) {
		// Subtracting ordinals gives a negative, zero or positive result: MINOR against MAJOR
		// gives 3 - 4 = -1, so MINOR sorts first. An argument of any other type makes the cast
		// throw ClassCastException.
		return getOrdinal() - ((PerceivedSeverity) o).getOrdinal();
	}

	protected Object readResolve() throws ObjectStreamException {
		// Returns the constant of the read ordinal, keeping one instance per severity.
		return getEnumeration(getOrdinal());
	}

	/**
	 * @throws IllegalArgumentException if no value has the ordinal
	 */
	public static com.caldazo.util.Enum getEnumeration(int ordinal) {
		return com.caldazo.util.Enum.getEnumeration(ordinal, VALUES);
	}
}
