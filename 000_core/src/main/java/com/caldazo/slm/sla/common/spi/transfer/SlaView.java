package com.caldazo.slm.sla.common.spi.transfer;

import java.io.ObjectStreamException;

/**
 * How much of each SLA a query returns.
 */
public final class SlaView extends com.caldazo.util.Enum {

	private static final long serialVersionUID = 1L;

	/** The SLAs with their clauses, elements, rules, schedules and actions. */
	public static final SlaView VIEW_MAXIMUM = new SlaView(0, "maximum");

	/**
	 * readResolve looks views up here by ordinal, so each view sits at the index of its ordinal.
	 */
	private static final SlaView[] VALUES = { VIEW_MAXIMUM };

	private SlaView(int ordinal, String key) {
		super(ordinal, key);
	}

	protected Object readResolve() throws ObjectStreamException {
		return getEnumeration(getOrdinal(), VALUES);
	}
}
