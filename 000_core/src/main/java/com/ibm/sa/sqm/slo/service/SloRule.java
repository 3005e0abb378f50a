package com.ibm.sa.sqm.slo.service;

import java.io.Serializable;

/**
 * A rule of a SLO: the warning and violation conditions on single KQI values and on aggregated
 * values (formula text, null for none), the resources it applies to (tags separated by '|', "*"
 * or null for all) and its priority (rules of the same priority are tried together, lower
 * priorities first).
 */
public class SloRule implements Serializable {

	private static final long serialVersionUID = 1L;

	private final int ruleId;
	private final String name;
	/**
	 * When read by the lookup session, the rules of one SLO come ordered by priority, then by rule
	 * id.
	 */
	private final int priority;
	private final String tag;
	/**
	 * Each condition is formula text; null means no condition of that kind.
	 */
	private final String warning;
	private final String violation;
	/**
	 * The aggregate conditions are tested on aggregated values, not on single KQI values.
	 */
	private final String aggregateWarning;
	private final String aggregateViolation;

	public SloRule(int ruleId, String name, int priority, String tag, String warning, String violation,
			String aggregateWarning, String aggregateViolation) {
		this.ruleId = ruleId;
		this.name = name;
		this.priority = priority;
		this.tag = tag;
		this.warning = warning;
		this.violation = violation;
		this.aggregateWarning = aggregateWarning;
		this.aggregateViolation = aggregateViolation;
	}

	public int getRuleId() {
		return ruleId;
	}

	public String getName() {
		return name;
	}

	public int getPriority() {
		return priority;
	}

	public String getTag() {
		return tag;
	}

	public String getWarning() {
		return warning;
	}

	public String getViolation() {
		return violation;
	}

	public String getAggregateWarning() {
		return aggregateWarning;
	}

	public String getAggregateViolation() {
		return aggregateViolation;
	}
}
