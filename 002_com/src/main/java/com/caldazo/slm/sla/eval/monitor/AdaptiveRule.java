/*
 * Base for adaptive rules: it wraps the transfer rule at idx in an AdaptiveRuleContext and uses
 * the operator to decide whether the deviation raises or lowers the threshold. adjustThreshold
 * scales a raw aggregated value by that percentage. setAggResult stores the result and copies its
 * sample counts into the context, and subclasses link to a partner through associate.
 */
package com.caldazo.slm.sla.eval.monitor;

import com.caldazo.acompiler.Formula;
import com.caldazo.slm.sla.common.spi.transfer.AdaptiveRuleContext;
import com.caldazo.slm.sla.common.spi.transfer.Operator;
import com.caldazo.slm.sla.common.spi.transfer.RuleContext;
import com.caldazo.slm.sla.common.spi.util.kqiaggregation.service.transfer.AggregationResult;

public class AdaptiveRule extends Rule {

    AdaptiveRuleContext atRule;
    AdaptiveRule associate;
    /**
     * False for LE and LT, so a deviation then lowers the threshold rather than raising it.
     */
    boolean adjustUp = true;
    AggregationResult aggRes = null;

    public AdaptiveRule(Formula formula, int level,
            int scheduleMask, int idx, com.caldazo.slm.sla.common.spi.transfer.Rule[] omRules, Rule[] rulesSoFar) {
        super(formula, level, scheduleMask);
        atRule = new AdaptiveRuleContext(omRules[idx]);
        Operator op = atRule.getOperator();
        if (op.equals(Operator.LE) ||
            op.equals(Operator.LT))
            adjustUp = false;
    }

    public Double getDeviation() {
        return atRule.getDeviation();
    }

    public boolean isAdaptive() {
        return true;
    }

    protected double adjustThreshold(double rawThreshold) {
        // Example: raw 200 with deviation 10 gives 200*110/100 = 220 when adjusting up and 180
        // when adjusting down; with no deviation the raw value passes through.
        if (atRule.getDeviation() != null) {
            double percent = 0.0;
                if (adjustUp)
                    percent = 100.0 + atRule.getDeviation();
                else
                    percent = 100.0 - atRule.getDeviation();

           return rawThreshold * percent / 100.0;
        }
        else
            return rawThreshold;
    }

    public void setAggResult(AggregationResult aggRes) {
        this.aggRes = aggRes;
        atRule.setSampleSize(aggRes.getCount());
        atRule.setExpectedSampleSize(aggRes.getExpected());
    }

    public RuleContext getRule() {
        return atRule;
    }
}
