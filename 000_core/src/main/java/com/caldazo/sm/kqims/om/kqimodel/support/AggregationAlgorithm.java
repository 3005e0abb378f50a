package com.caldazo.sm.kqims.om.kqimodel.support;

import java.io.Serializable;
import java.util.Arrays;
import java.util.Iterator;

/**
 * How the values of several snapshots are aggregated into one. The name (toString) is also the
 * form stored in the model XML; the ordinal is what the engines switch on.
 */
public final class AggregationAlgorithm implements Serializable {

	private static final long serialVersionUID = 1L;

	public static final AggregationAlgorithm None = new AggregationAlgorithm(0, "None", null);
	public static final AggregationAlgorithm Sum = new AggregationAlgorithm(1, "Sum", "SUM({0})");
	public static final AggregationAlgorithm Product = new AggregationAlgorithm(2, "Product", null);
	public static final AggregationAlgorithm Mean = new AggregationAlgorithm(3, "Mean", "AVG({0})");
	public static final AggregationAlgorithm Min = new AggregationAlgorithm(4, "Min", "MIN({0})");
	public static final AggregationAlgorithm Max = new AggregationAlgorithm(5, "Max", "MAX({0})");
	public static final AggregationAlgorithm NotApplicable = new AggregationAlgorithm(6, "NotApplicable", null);
	/** Weighted mean. */
	public static final AggregationAlgorithm WMean = new AggregationAlgorithm(8, "WMean", "SUM({0}*{1})/SUM({1})");
	/** Weighted mean whose weights are counts. */
	public static final AggregationAlgorithm WCMean = new AggregationAlgorithm(9, "WCMean", null);
	/** Weighted harmonic ("opposite") mean. */
	public static final AggregationAlgorithm OWMean = new AggregationAlgorithm(10, "OWMean", "SUM({1})/SUM({1}/{0})");
	/** Weighted harmonic mean whose weights are counts. */
	public static final AggregationAlgorithm OWCMean = new AggregationAlgorithm(11, "OWCMean", null);

	/**
	 * Must list every constant, because getByXML, getAggregationAlgorithm and readResolve only
	 * search here.
	 */
	private static final AggregationAlgorithm[] ALL = { None, Sum, Product, Mean, Min, Max, NotApplicable, WMean, WCMean,
			OWMean, OWCMean };

	private final int ordinal;
	private final String name;
	private final String sql;

	private AggregationAlgorithm(int ordinal, String name, String sql) {
		this.ordinal = ordinal;
		this.name = name;
		this.sql = sql;
	}

	public int getOrdinal() {
		return ordinal;
	}

	/**
	 * The SQL expression of the aggregation ({0} the value column, {1} the weight column), or null
	 * when it has no SQL form.
	 */
	public String getSql() {
		// With values 10 and 20 and weights 1 and 3, WMean gives (10 + 60) / 4 = 17.5 and OWMean
		// gives 4 / (0.1 + 0.15) = 16.
		return sql;
	}

	/** All algorithms, None first. */
	public Iterator<AggregationAlgorithm> iterator() {
		return Arrays.asList(ALL).iterator();
	}

	/** The algorithm of that XML name; None for an unknown name. */
	public static AggregationAlgorithm getByXML(String name) {
		for (int i = 0; i < ALL.length; i++) {
			// Exact, case-sensitive match. A null name matches nothing and gives None.
			if (ALL[i].name.equals(name)) {
				return ALL[i];
			}
		}
		return None;
	}

	/** The algorithm of that name in any case; None for an unknown name. */
	public static AggregationAlgorithm getAggregationAlgorithm(String name) {
		for (int i = 0; i < ALL.length; i++) {
			if (ALL[i].name.equalsIgnoreCase(name)) {
				return ALL[i];
			}
		}
		return None;
	}

	public String toString() {
		return name;
	}

	/**
	 * Replaces a deserialised copy with the constant of the same name, so == comparisons keep
	 * working. An unknown name becomes None.
	 */
	private Object readResolve() {
		return getByXML(name);
	}
}
