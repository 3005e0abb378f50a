package com.caldazo.slm.sla.common.spi.transfer;

/**
 * The context of an adaptive rule: its threshold (the value) is computed from the history of the
 * KQI, with the number of samples it was computed from.
 */
public class AdaptiveRuleContext extends RuleContext {

	private static final long serialVersionUID = 1L;

	private final Double deviation;

	private final int windowType;

	private final int aggregationFunction;

	private final Double lowerBound;

	private final Double upperBound;

	/**
	 * 0 until the threshold is computed and set.
	 */
	private long sampleSize;

	/**
	 * Compare it with the sample size to see how full the history was, e.g. 18 of 24.
	 */
	private long expectedSampleSize;

	public AdaptiveRuleContext(Rule rule) {
		// Operand, operator and schedule qualifier are inherited fields, copied here from the rule
		// and its condition.
		super(rule.getId());
		Condition condition = rule.getCondition();
		operand = condition.getOperand();
		operator = condition.getOperator();
		scheduleQualifier = rule.getScheduleQualifier();
		deviation = condition.getDeviation();
		windowType = condition.getTemporalWindow();
		aggregationFunction = condition.getAggregationType();
		lowerBound = condition.getLowerBound();
		upperBound = condition.getUpperBound();
	}

	/**
	 * @return the deviation from the aggregate, in percent; null for none
	 */
	public Double getDeviation() {
		return deviation;
	}

	public int getWindowType() {
		return windowType;
	}

	public int getAggregationFunction() {
		return aggregationFunction;
	}

	public Double getLowerBound() {
		return lowerBound;
	}

	public Double getUpperBound() {
		return upperBound;
	}

	public long getSampleSize() {
		return sampleSize;
	}

	public void setSampleSize(long sampleSize) {
		this.sampleSize = sampleSize;
	}

	public long getExpectedSampleSize() {
		return expectedSampleSize;
	}

	public void setExpectedSampleSize(long expectedSampleSize) {
		this.expectedSampleSize = expectedSampleSize;
	}
}
