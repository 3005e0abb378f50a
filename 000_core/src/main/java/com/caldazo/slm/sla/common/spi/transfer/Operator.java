/*
 * Six comparison operators for rule conditions, as serializable enum constants whose keys are the
 * symbols a formula writes.
 */
package com.caldazo.slm.sla.common.spi.transfer;

import java.io.ObjectStreamException;

/**
 * Comparison operator of a rule condition; its key is the operator as a formula writes it.
 */
public final class Operator extends com.caldazo.util.Enum {

	private static final long serialVersionUID = 1L;

	public static final Operator EQ = new Operator(0, "=");

	public static final Operator NEQ = new Operator(1, "!=");

	public static final Operator GT = new Operator(2, ">");

	public static final Operator GE = new Operator(3, ">=");

	public static final Operator LT = new Operator(4, "<");

	public static final Operator LE = new Operator(5, "<=");

	private static final Operator[] VALUES = { EQ, NEQ, GT, GE, LT, LE };

	private Operator(int ordinal, String key) {
		super(ordinal, key);
	}

	/**
	 * Swaps a deserialized copy for the constant found by its ordinal in VALUES, so == comparisons
	 * with the constants still hold.
	 */
	protected Object readResolve() throws ObjectStreamException {
		return getEnumeration(getOrdinal(), VALUES);
	}
}
