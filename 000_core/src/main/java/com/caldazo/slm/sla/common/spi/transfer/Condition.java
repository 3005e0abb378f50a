package com.caldazo.slm.sla.common.spi.transfer;

import java.io.Serializable;

/**
 * The condition of a rule: an operand compared with a threshold. An adaptive condition takes its
 * threshold from the history of the KQI (window, aggregation function, deviation in percent,
 * bounds of the values aggregated); the primary one of a schedule computes it, the others derive
 * theirs from it.
 */
public class Condition implements Serializable {

	private static final long serialVersionUID = 1L;

	private Operand operand = Operand.KQI_VALUE;

	private Operator operator;

	private ThresholdValue threshold;

	private boolean adaptive;

	private boolean primary;

	private int temporalWindow;

	private int aggregationType;

	private Double deviation;

	private Double lowerBound;

	private Double upperBound;

	public Condition(Operator operator, ThresholdValue threshold) {
		this.operator = operator;
		this.threshold = threshold;
	}

	/**
	 * @return the condition as a formula over <code>value</code>, <code>accuracy</code> and
	 *         <code>threshold</code>; an adaptive one compares with <code>threshold</code>
	 */
	public String getExpression() {
		if (adaptive) {
			return operand + " " + operator + " threshold";
		}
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

	public int getTemporalWindow() {
		return temporalWindow;
	}

	public void setTemporalWindow(int temporalWindow) {
		this.temporalWindow = temporalWindow;
	}

	public int getAggregationType() {
		return aggregationType;
	}

	public void setAggregationType(int aggregationType) {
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
