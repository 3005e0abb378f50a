/*
 * Non-adaptive rule whose threshold is the fixed value in the transfer rule's condition, stored in
 * a FixedRuleContext as the warning threshold at level 10 or as the violation threshold at level
 * 20.
 */
package com.caldazo.slm.sla.eval.monitor;

import com.caldazo.acompiler.Formula;
import com.caldazo.slm.sla.common.spi.transfer.Condition;
import com.caldazo.slm.sla.common.spi.transfer.FixedRuleContext;
import com.caldazo.slm.sla.common.spi.transfer.RuleContext;
import com.caldazo.slm.sla.common.spi.transfer.ThresholdValue;

public class FixedRule extends Rule {

    public final FixedRuleContext rule;

    public FixedRule(Formula formula, int level,
            int scheduleMask, com.caldazo.slm.sla.common.spi.transfer.Rule omRule) {
        super(formula, level, scheduleMask);
        rule = new FixedRuleContext(omRule);
        Condition condition = omRule.getCondition();
        ThresholdValue tValue = condition.getThreshold();
        Double value = tValue.getValue();
        // Any other level leaves both thresholds as the FixedRuleContext constructor set them.
        if (level == 10)
            rule.setWarningThreshold(value);
        else
        if (level == 20)
            rule.setViolationThreshold(value);
    }

    public boolean isAdaptive() {
        return false;
    }

    public RuleContext getRule() {
        return rule;
    }
}
