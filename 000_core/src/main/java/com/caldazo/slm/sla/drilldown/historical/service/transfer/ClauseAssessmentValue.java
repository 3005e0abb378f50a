/*
 * An immutable row of an assessment result, filled once by its constructor and sent by value to
 * RMI clients. ClauseAssessmentIteratorImpl passes the eleven result columns in the constructor's
 * parameter order. Every field is a wrapper or a Date, so each may be null when its column was
 * NULL.
 */
package com.caldazo.slm.sla.drilldown.historical.service.transfer;

import java.io.Serializable;
import java.util.Date;

/**
 * One assessment of a clause element: the interval, the KQI value, the clause levels before and
 * after, and the thresholds of the rule.
 */
public class ClauseAssessmentValue implements Serializable {

	private static final long serialVersionUID = 1L;

	private final Date startTime;

	private final Date endTime;

	/**
	 * Typed as Number, though ClauseAssessmentIteratorImpl fills it with a Double or null.
	 */
	private final Number kqiValue;

	private final Integer oldClauseLevel;

	private final Integer newClauseLevel;

	private final Double violationThreshold;

	private final Double warningThreshold;

	private final Integer timezone;

	private final Double weight;

	private final Date evalTime;

	private final Double accuracy;

	public ClauseAssessmentValue(Date startTime, Date endTime, Number kqiValue, Integer oldClauseLevel,
			Integer newClauseLevel, Double violationThreshold, Double warningThreshold, Integer timezone, Double weight,
			Date evalTime, Double accuracy) {
		this.startTime = startTime;
		this.endTime = endTime;
		this.kqiValue = kqiValue;
		this.oldClauseLevel = oldClauseLevel;
		this.newClauseLevel = newClauseLevel;
		this.violationThreshold = violationThreshold;
		this.warningThreshold = warningThreshold;
		this.timezone = timezone;
		this.weight = weight;
		this.evalTime = evalTime;
		this.accuracy = accuracy;
	}

	public Date getStartTime() {
		return startTime;
	}

	public Date getEndTime() {
		return endTime;
	}

	public Number getKQIValue() {
		return kqiValue;
	}

	public Integer getOldClauseLevel() {
		return oldClauseLevel;
	}

	public Integer getNewClauseLevel() {
		return newClauseLevel;
	}

	public Double getViolationThreshold() {
		return violationThreshold;
	}

	public Double getWarningThreshold() {
		return warningThreshold;
	}

	public Integer getTimezone() {
		return timezone;
	}

	public Double getWeight() {
		return weight;
	}

	public Date getEvalTime() {
		return evalTime;
	}

	public Double getAccuracy() {
		return accuracy;
	}

	/**
	 * @return null: the assessment results don't keep the snapshot
	 */
	public String getSnapshotID() {
		return null;
	}

	/**
	 * Shows only the interval, the KQI value and the two levels. A KQI value of 97.5 with levels 1
	 * then 2 gives "[<start>, <end>] 97.5: 1 -> 2", with the dates in Date.toString form. Null
	 * fields print as "null".
	 */
	public String toString() {
		return "[" + startTime + ", " + endTime + "] " + kqiValue + ": " + oldClauseLevel + " -> " + newClauseLevel;
	}
}
