package com.caldazo.slm.sla.common.spi.transfer;

import java.io.Serializable;

import com.caldazo.sm.kqims.om.kqimodel.support.KqiUnitTypes;

/**
 * The condition of a rule: an operand compared with a threshold. An adaptive condition takes its
 * threshold from the history of the KQI (window, aggregation function, deviation in percent,
 * bounds of the values aggregated); the primary one of a schedule computes it, the others derive
 * theirs from it.
 */
public class Condition implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * Defaults to KQI_VALUE, the only operand there is.
	 */
	private Operand operand = Operand.KQI_VALUE;

	private Operator operator;

	private ThresholdValue threshold;

	/**
	 * The window, aggregation, deviation and bounds only apply when this is true.
	 */
	private boolean adaptive;

	private boolean primary;

	private KqiUnitTypes unit;

	private Integer temporalWindow;

	private Integer aggregationType;

	private Double deviation;

	private Double lowerBound;

	private Double upperBound;

	public Condition(Operator operator, ThresholdValue threshold) {
		this.operator = operator;
		this.threshold = threshold;
	}

	/**
	 * A condition without operator and threshold yet, as an editor starts one.
	 */
	public Condition() {
	}

	/**
	 * @return the condition as a formula over <code>value</code>, <code>accuracy</code> and
	 *         <code>threshold</code>; an adaptive one compares with <code>threshold</code>
	 */
	public String getExpression() {
		if (adaptive) {
			// The threshold is worked out at evaluation, so the formula names it rather than a
			// number; the threshold field may be null here.
			return operand + " " + operator + " threshold";
		}
		// A static condition needs a threshold whose value is set, or this throws
		// NullPointerException; the value is written as a double, so 95 becomes 95.0.
		return RuleContext.getExpression(operand, operator, threshold.getValue().doubleValue());
	}

	public Operand getOperand() {
		return operand;
	}

	public void setOperand(Operand operand) {
		this.operand = operand;
	}

	public Operator getOperator() {
		return operator;
	}

	public void setOperator(Operator operator) {
		this.operator = operator;
	}

	public ThresholdValue getThreshold() {
		return threshold;
	}

	public void setThreshold(ThresholdValue threshold) {
		this.threshold = threshold;
	}

	/**
	 * Sets a fixed threshold (in the transfer unit) in place of a variable or another value.
	 */
	public void setThreshold(double value) {
		// A null name makes the new value fixed, not a variable.
		this.threshold = new ThresholdValue(null, Double.valueOf(value));
	}

	/**
	 * Compares with the threshold variable of the SLA.
	 */
	public void setThresholdVariable(ThresholdValue variable) {
		// The variable is shared, not copied, so a later change to its value shows in this
		// condition.
		this.threshold = variable;
	}

	public KqiUnitTypes getUnit() {
		return unit;
	}

	public void setUnit(KqiUnitTypes unit) {
		this.unit = unit;
	}

	public boolean isAdaptive() {
		return adaptive;
	}

	public void setAdaptive(boolean adaptive) {
		this.adaptive = adaptive;
	}

	public boolean isPrimary() {
		return primary;
	}

	public void setPrimary(boolean primary) {
		this.primary = primary;
	}

	/**
	 * @return the window type id of an adaptive condition; null for a static one
	 */
	public Integer getTemporalWindow() {
		return temporalWindow;
	}

	public void setTemporalWindow(Integer temporalWindow) {
		this.temporalWindow = temporalWindow;
	}

	/**
	 * @return the aggregation function id of an adaptive condition; null for a static one
	 */
	public Integer getAggregationType() {
		return aggregationType;
	}

	public void setAggregationType(Integer aggregationType) {
		this.aggregationType = aggregationType;
	}

	public Double getDeviation() {
		return deviation;
	}

	public void setDeviation(Double deviation) {
		this.deviation = deviation;
	}

	public Double getLowerBound() {
		return lowerBound;
	}

	public void setLowerBound(Double lowerBound) {
		this.lowerBound = lowerBound;
	}

	public Double getUpperBound() {
		return upperBound;
	}

	public void setUpperBound(Double upperBound) {
		this.upperBound = upperBound;
	}
}
