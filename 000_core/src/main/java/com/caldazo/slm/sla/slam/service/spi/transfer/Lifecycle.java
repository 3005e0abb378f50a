package com.caldazo.slm.sla.slam.service.spi.transfer;

import java.io.ObjectStreamException;

/**
 * Where a version of an SLA is in its life. The MONITORED, TMONITORED and TERMINATING versions
 * are evaluated. The ordinal orders them by interest: of two versions of an SLA, the one with the
 * higher ordinal is the one to show and act on.
 */
public final class Lifecycle extends com.caldazo.util.Enum {

	private static final long serialVersionUID = 1L;

	public static final Lifecycle TERMINATED = new Lifecycle(0, "TERMINATED");

	public static final Lifecycle UNDER_DEFINITION = new Lifecycle(1, "UNDER_DEFINITION");

	public static final Lifecycle TPENDING = new Lifecycle(2, "TPENDING");

	public static final Lifecycle PENDING = new Lifecycle(3, "PENDING");

	public static final Lifecycle TERMINATING = new Lifecycle(4, "TERMINATING");

	public static final Lifecycle TMONITORED = new Lifecycle(5, "TMONITORED");

	public static final Lifecycle MONITORED = new Lifecycle(6, "MONITORED");

	/**
	 * Kept in ordinal order. valueOf scans this array, and readResolve hands it to getEnumeration
	 * with the ordinal.
	 */
	private static final Lifecycle[] VALUES = { TERMINATED, UNDER_DEFINITION, TPENDING, PENDING, TERMINATING,
			TMONITORED, MONITORED };

	private Lifecycle(int ordinal, String key) {
		super(ordinal, key);
	}

	/**
	 * @return the lifecycle of that name
	 * @throws IllegalArgumentException for an unknown name
	 */
	public static Lifecycle valueOf(String name) {
		for (int i = 0; i < VALUES.length; i++) {
			// The name must match toString exactly, including case.
			if (VALUES[i].toString().equals(name)) {
				return VALUES[i];
			}
		}
		throw new IllegalArgumentException("No lifecycle " + name);
	}

	/**
	 * @return true for the lifecycles whose versions are evaluated
	 */
	public boolean isMonitored() {
		return this == MONITORED || this == TMONITORED || this == TERMINATING;
	}

	/**
	 * Deserializing returns the shared constant, so identity comparisons such as those in
	 * isMonitored still hold on the receiving side.
	 */
	protected Object readResolve() throws ObjectStreamException {
		return getEnumeration(getOrdinal(), VALUES);
	}
}
