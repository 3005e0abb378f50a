/*
 * Closed enumeration of X.733 probable causes whose only value is thresholdCrossed (ordinal 0);
 * getEnumeration maps an ordinal back to that value.
 */
package com.caldazo.sen.param;

import java.io.ObjectStreamException;

/**
 * Probable cause of an alarm (X.733).
 */
public final class ProbableCause extends com.caldazo.util.Enum {

	private static final long serialVersionUID = 1L;

	public static final ProbableCause THRESHOLD_CROSSED = new ProbableCause(0, "thresholdCrossed");

	private static final ProbableCause[] VALUES = { THRESHOLD_CROSSED };

	private ProbableCause(int ordinal, String key) {
		super(ordinal, key);
	}

	protected Object readResolve() throws ObjectStreamException {
		// Replaces a deserialised copy with the shared constant, so == comparisons hold after
		// transfer.
		return getEnumeration(getOrdinal());
	}

	/**
	 * @throws IllegalArgumentException if no value has the ordinal
	 */
	public static com.caldazo.util.Enum getEnumeration(int ordinal) {
		return com.caldazo.util.Enum.getEnumeration(ordinal, VALUES);
	}
}
