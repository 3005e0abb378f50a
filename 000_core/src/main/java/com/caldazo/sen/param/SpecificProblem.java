/*
 * Closed enumeration of specific problems whose only value is slaClauseViolated (ordinal 0);
 * getEnumeration maps an ordinal back to that value.
 */
package com.caldazo.sen.param;

import java.io.ObjectStreamException;

/**
 * Specific problem of an alarm.
 */
public final class SpecificProblem extends com.caldazo.util.Enum {

	private static final long serialVersionUID = 1L;

	public static final SpecificProblem SLA_CLAUSE_VIOLATED = new SpecificProblem(0, "slaClauseViolated");

	private static final SpecificProblem[] VALUES = { SLA_CLAUSE_VIOLATED };

	private SpecificProblem(int ordinal, String key) {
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
