/*
 * Copies a fixed-threshold rule into a RuleContext: the condition's operand, operator and
 * threshold value, and the rule's schedule qualifier.
 */
package com.caldazo.slm.sla.common.spi.transfer;

/**
 * The context of a rule with a fixed threshold.
 */
public class FixedRuleContext extends RuleContext {

	private static final long serialVersionUID = 1L;

	public FixedRuleContext(Rule rule) {
		super(rule.getId());
		Condition condition = rule.getCondition();
		operand = condition.getOperand();
		operator = condition.getOperator();
		// Requires a threshold with a value; a condition made without one fails here.
		value = condition.getThreshold().getValue().doubleValue();
		scheduleQualifier = rule.getScheduleQualifier();
	}
}
