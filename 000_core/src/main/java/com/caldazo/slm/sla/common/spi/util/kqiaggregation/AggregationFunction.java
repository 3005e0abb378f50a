/*
 * Three SQL aggregates, AVG, MAX and MIN, with ids 1, 2 and 3. Each turns two optional bounds into
 * the select expression over the VALUE column, using its name as the SQL function.
 */
package com.caldazo.slm.sla.common.spi.util.kqiaggregation;

import java.io.Serializable;

/**
 * An SQL aggregate of the KQI values of a window, optionally of the values between two bounds
 * only.
 */
public class AggregationFunction implements Module, Serializable {

	private static final long serialVersionUID = 1L;

	public static final AggregationFunction AVG = new AggregationFunction(1, "AVG");

	public static final AggregationFunction MAX = new AggregationFunction(2, "MAX");

	public static final AggregationFunction MIN = new AggregationFunction(3, "MIN");

	private final int id;

	private final String name;

	private AggregationFunction(int id, String name) {
		this.id = id;
		this.name = name;
	}

	public int getId() {
		return id;
	}

	public String getName() {
		return name;
	}

	/**
	 * @return the select expression of the aggregate
	 */
	public String generateSQL(Double lowerBound, Double upperBound) {
		String value = "VALUE";
		// With a bound, values outside it become SQL NULL through the CASE, and the aggregate
		// skips NULLs. For example, MAX with lower 0.5 and no upper gives MAX(CASE WHEN VALUE >=
		// 0.5 THEN VALUE END).
		if (lowerBound != null || upperBound != null) {
			StringBuilder cond = new StringBuilder();
			if (lowerBound != null) {
				cond.append("VALUE >= ").append(lowerBound.doubleValue());
			}
			if (upperBound != null) {
				cond.append(cond.length() > 0 ? " AND " : "").append("VALUE <= ").append(upperBound.doubleValue());
			}
			value = "CASE WHEN " + cond + " THEN VALUE END";
		}
		return name + "(" + value + ")";
	}

	public String toString() {
		return name;
	}
}
