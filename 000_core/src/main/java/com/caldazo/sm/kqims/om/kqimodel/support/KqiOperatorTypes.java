package com.caldazo.sm.kqims.om.kqimodel.support;

import java.io.Serializable;

/**
 * Direction in which the value of a KQI model violates its objective, by its code: 0 lower,
 * 4 lower or equal (the warning level lies above the violation level), 1 greater, 3 greater or
 * equal (it lies below), 2 equal.
 */
public final class KqiOperatorTypes implements Serializable {

	private static final long serialVersionUID = 1L;

	public static final KqiOperatorTypes LOWER = new KqiOperatorTypes(0);
	public static final KqiOperatorTypes GREATER = new KqiOperatorTypes(1);
	public static final KqiOperatorTypes EQUALS = new KqiOperatorTypes(2);
	public static final KqiOperatorTypes GREATER_EQUALS = new KqiOperatorTypes(3);
	public static final KqiOperatorTypes LOWER_EQUALS = new KqiOperatorTypes(4);

	/**
	 * Ordered by code, because getOperatorType uses the code as the index into this array.
	 */
	private static final KqiOperatorTypes[] ALL = { LOWER, GREATER, EQUALS, GREATER_EQUALS, LOWER_EQUALS };

	private final int code;

	private KqiOperatorTypes(int code) {
		this.code = code;
	}

	/** The operator of that code; an unknown code gives an operator equal to none of them. */
	public static KqiOperatorTypes getOperatorType(int code) {
		if (code >= 0 && code < ALL.length) {
			return ALL[code];
		}
		return new KqiOperatorTypes(code);
	}

	/**
	 * Compares codes, so an instance made for an unknown code equals any other with the same code.
	 * Deserialised copies are new instances, so compare with equals, not ==.
	 */
	public boolean equals(Object o) {
		return o instanceof KqiOperatorTypes && ((KqiOperatorTypes) o).code == code;
	}

	public int hashCode() {
		return code;
	}
}
