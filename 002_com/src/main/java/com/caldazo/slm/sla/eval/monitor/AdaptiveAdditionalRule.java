/*
 * Adaptive rule that pairs with an earlier adaptive rule on the same schedule mask, and takes its
 * threshold from that partner's aggregation result adjusted by its own deviation.
 */
package com.caldazo.slm.sla.eval.monitor;

import com.caldazo.acompiler.Formula;

public class AdaptiveAdditionalRule extends AdaptiveRule {

    public AdaptiveAdditionalRule(Formula formula, int level,
            int scheduleMask, int idx, com.caldazo.slm.sla.common.spi.transfer.Rule[] omRules, Rule[] rulesSoFar) {
        super(formula, level, scheduleMask, idx, omRules, rulesSoFar);
        // Only rules before idx are scanned, and the link is set in both directions; with several
        // matches the last one wins.
        for (int i = 0; i < idx; ++i) {
            if ((omRules[i].isAdaptive()) &&
                (rulesSoFar[i].scheduleMask == scheduleMask)) {
                AdaptiveRule ar = (AdaptiveRule) rulesSoFar[i];
                associate = ar;
                ar.associate = this;
            }
        }
    }

    public Double computeThreshold() {
        // Returns null, and leaves the context value unchanged, until the partner has an
        // aggregation result.
        if (associate.aggRes != null) {
            double at = super.adjustThreshold(associate.aggRes.getResult());
            atRule.setValue(at);
            return new Double(at);
        }
        else return null;
    }
}
