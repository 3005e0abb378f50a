package com.caldazo.slm.sla.common.spi.transfer;

import java.io.Serializable;

/**
 * The rule a state was reached by, with its thresholds; it travels in SLA state SENs. The rule's
 * condition (operand, operator, value) and schedule qualifier are set by the context of each kind
 * of rule.
 */
public class RuleContext implements Serializable {

	private static final long serialVersionUID = 1L;

	private final long id;

	/**
	 * The warning and violation thresholds are null until set.
	 */
	private Double warningThreshold;

	private Double violationThreshold;

	protected Operand operand;

	protected Operator operator;

	/**
	 * The operand, operator, value and schedule qualifier are left to subclasses; on a bare
	 * RuleContext they stay null and 0.
	 */
	protected double value;

	protected String scheduleQualifier;

	public RuleContext(long id) {
		this.id = id;
	}

	public long getId() {
		return id;
	}

	/**
	 * @return the condition as a formula writes it, for example "value < 95.0"
	 */
	public static String getExpression(Operand operand, Operator operator, double value) {
		// Plain concatenation: a double prints with its fraction, so 95 gives "95.0", and a null
		// operand or operator prints as "null".
		return operand + " " + operator + " " + value;
	}

	public String getExpression() {
		return getExpression(operand, operator, value);
	}

	public Operand getOperand() {
		return operand;
	}

	public Operator getOperator() {
		return operator;
	}

	public double getValue() {
		return value;
	}

	public void setValue(double value) {
		this.value = value;
	}

	public String getScheduleQualifier() {
		return scheduleQualifier;
	}

	public Double getWarningThreshold() {
		return warningThreshold;
	}

	public void setWarningThreshold(Double warningThreshold) {
		this.warningThreshold = warningThreshold;
	}

	public Double getViolationThreshold() {
		return violationThreshold;
	}

	public void setViolationThreshold(Double violationThreshold) {
		this.violationThreshold = violationThreshold;
	}
}
