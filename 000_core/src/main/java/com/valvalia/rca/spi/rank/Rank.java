package com.valvalia.rca.spi.rank;

import java.io.Serializable;

/**
 * The rank of a cause: the higher the value, the likelier the cause.
 */
public class Rank implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * No range is enforced; any double, negative or NaN included, is accepted.
	 */
	private final double value;

	public Rank(double value) {
		this.value = value;
	}

	public double getValue() {
		return value;
	}

	public String toString() {
		return String.valueOf(value);
	}
}
