/*
 * For a FixedRule whose context lacks a warning or violation threshold, copies the threshold from
 * the first transfer rule with state change 10 (warning) or 20 (violation) that shares its
 * schedule qualifier. Other rule types are left alone, and thresholds already set are never
 * overwritten.
 */
package com.caldazo.slm.sla.eval.monitor;

import com.caldazo.slm.sla.common.spi.transfer.Condition;
import com.caldazo.slm.sla.common.spi.transfer.RuleContext;
import com.caldazo.slm.sla.common.spi.transfer.ThresholdValue;

public class RuleThresholdAppender {
	public static void appendThreshold(Rule rule, com.caldazo.slm.sla.common.spi.transfer.Rule[] rules) {
		if (rule instanceof FixedRule) {
			FixedRule fixedR = (FixedRule) rule;
			RuleContext ruleC = fixedR.getRule();
			if (ruleC.getWarningThreshold() == null) {
				for (int i = 0; i < rules.length; i++) {
					// The search can match the rule being filled in, when that rule has state
					// change 10 itself.
					if (rules[i].getStateChange() == 10) {
						if (ruleC.getScheduleQualifier().equals(rules[i].getScheduleQualifier())) {
							Condition condition = rules[i].getCondition();
							ThresholdValue tValue = condition.getThreshold();
							if (tValue != null) {
								Double value = tValue.getValue();
								if (value != null) {
									ruleC.setWarningThreshold(value);
								}
							}
							// Stops at the first qualifier match even when that rule has no
							// threshold value, so later matches are never tried.
							break;
						}
					}
				}
			}
			if (ruleC.getViolationThreshold() == null) {
				for (int i = 0; i < rules.length; i++) {
					if (rules[i].getStateChange() == 20) {
						if (ruleC.getScheduleQualifier().equals(rules[i].getScheduleQualifier())) {
							Condition condition = rules[i].getCondition();
							ThresholdValue tValue = condition.getThreshold();
							if (tValue != null) {
								Double value = tValue.getValue();
								if (value != null) {
									ruleC.setViolationThreshold(value);
								}
							}
							break;
						}
					}
				}
			}
		}
	}
}
