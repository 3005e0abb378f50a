/*
 * Adaptive rule that owns the aggregation: it builds the Aggregation key from its context's window
 * type, function and bounds. It then turns the aggregated result into its own threshold, and at
 * level 20 it also drives its associated rule so that both contexts carry the same violation and
 * warning thresholds.
 */
package com.caldazo.slm.sla.eval.monitor;

import com.caldazo.acompiler.Formula;
import com.caldazo.slm.sla.common.spi.util.kqiaggregation.service.transfer.Aggregation;

public class AdaptivePrimaryRule extends AdaptiveRule {

    public AdaptivePrimaryRule(Formula formula, int level,
                               int scheduleMask, int idx, com.caldazo.slm.sla.common.spi.transfer.Rule[] omRules, Rule[] rulesSoFar) {
        super(formula, level, scheduleMask, idx, omRules, rulesSoFar);
    }

    public Aggregation getAggKey(String[] resourceName, String resourceType, String modelName,
                       int rollupId) {
        Aggregation agg = new Aggregation(resourceName, resourceType, modelName, rollupId,
                                          atRule.getWindowType(),
                                          atRule.getAggregationFunction());
        agg.setLowerBound(atRule.getLowerBound());
        agg.setUpperBound(atRule.getUpperBound());
        return agg;
    }

    public Double computeThreshold() {

        // setAggResult must have been called first; the raw result is scaled by this rule's own
        // deviation.
        Double pt = new Double(super.adjustThreshold(this.aggRes.getResult()));

        // At level 20 the partner's computeThreshold reads this rule's aggregation result with the
        // partner's deviation, and that value becomes the warning threshold on both contexts.
        if (level == 20) {
            atRule.setViolationThreshold(pt);
            if (associate != null) {
                Double warn = associate.computeThreshold();
                atRule.setWarningThreshold(warn);
                associate.getRule().setViolationThreshold(pt);
                associate.getRule().setWarningThreshold(warn);
            }
        }
        else if (level == 10) {
            atRule.setWarningThreshold(pt);
        }

        atRule.setValue(pt);

        return pt;
    }
}
