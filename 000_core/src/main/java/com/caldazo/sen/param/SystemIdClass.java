package com.caldazo.sen.param;

import java.io.ObjectStreamException;

/**
 * Class of the system an alarm is raised on.
 */
public final class SystemIdClass extends com.caldazo.util.Enum {

	private static final long serialVersionUID = 1L;

	public static final SystemIdClass SLA_CLAUSE = new SystemIdClass(0, "slaClause");

	private static final SystemIdClass[] VALUES = { SLA_CLAUSE };

	private SystemIdClass(int ordinal, String key) {
		super(ordinal, key);
	}

	/**
	 * Returns the shared constant for the ordinal, so a deserialized value stays == to SLA_CLAUSE.
	 */
	protected Object readResolve() throws ObjectStreamException {
		return getEnumeration(getOrdinal());
	}

	/**
	 * @throws IllegalArgumentException if no value has the ordinal
	 */
	public static com.caldazo.util.Enum getEnumeration(int ordinal) {
		// Only ordinals listed in VALUES resolve; a new constant must be added there too.
		return com.caldazo.util.Enum.getEnumeration(ordinal, VALUES);
	}
}
