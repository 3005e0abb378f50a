package com.caldazo.sen.param;

import java.io.ObjectStreamException;

/**
 * Why an alarm was terminated: by an operator or by the system. Ordinal 0 (an empty column)
 * stands for none.
 */
public final class TerminationCause extends com.caldazo.util.Enum {

	private static final long serialVersionUID = 1L;

	public static final TerminationCause OPERATOR = new TerminationCause(1, "operator");

	public static final TerminationCause SYSTEM = new TerminationCause(2, "system");

	private static final TerminationCause[] VALUES = { OPERATOR, SYSTEM };

	private TerminationCause(int ordinal, String key) {
		super(ordinal, key);
	}

	/**
	 * Hands back the shared constant, so == comparisons still hold after deserialization.
	 */
	protected Object readResolve() throws ObjectStreamException {
		return getEnumeration(getOrdinal());
	}

	/**
	 * @return the cause of the ordinal, or null for 0
	 * @throws IllegalArgumentException if no value has the ordinal
	 */
	public static com.caldazo.util.Enum getEnumeration(int ordinal) {
		// 0 is not in VALUES and maps to null; callers must handle null for an empty column.
		return ordinal == 0 ? null : com.caldazo.util.Enum.getEnumeration(ordinal, VALUES);
	}
}
