package com.caldazo.slm.sla.common.spi.transfer;

import java.io.ObjectStreamException;

/**
 * What a rule condition compares; its key is the variable a formula names it by.
 */
public final class Operand extends com.caldazo.util.Enum {

	private static final long serialVersionUID = 1L;

	public static final Operand KQI_VALUE = new Operand(0, "value");

	private static final Operand[] VALUES = { KQI_VALUE };

	private Operand(int ordinal, String key) {
		super(ordinal, key);
	}

	/**
	 * Swaps a deserialized copy for the constant of its ordinal in VALUES, so comparing with ==
	 * still works.
	 */
	protected Object readResolve() throws ObjectStreamException {
		return getEnumeration(getOrdinal(), VALUES);
	}
}
