/*
 * Base for clause rules: formula is the compiled condition, level is the state set when the
 * formula is positive, and scheduleMask holds one bit per interval type. The defaults here suit
 * non-adaptive rules: no aggregation key, no threshold, and the aggregate result is ignored.
 */
package com.caldazo.slm.sla.eval.monitor;

import com.caldazo.acompiler.Formula;
import com.caldazo.slm.sla.common.spi.transfer.RuleContext;
import com.caldazo.slm.sla.common.spi.util.kqiaggregation.service.transfer.Aggregation;
import com.caldazo.slm.sla.common.spi.util.kqiaggregation.service.transfer.AggregationResult;

public abstract class Rule {
    public final Formula formula;
    public final int level;
    public final int scheduleMask;

    public Rule(Formula formula, int level, int scheduleMask) {
        this.formula = formula;
        this.level = level;
        this.scheduleMask = scheduleMask;
    }

    public abstract boolean isAdaptive();
    /**
     * Returns null unless overridden, and MonitoringProcessor relies on that null to tell
     * additional rules from the primary adaptive rule.
     */
    public Aggregation getAggKey(String[] resourceName, String resourceType, String modelName, int rollupId) {
        return null;
    }
    public Double computeThreshold() {
        return null;
    }

    public void setAggResult(AggregationResult aggRes) {}

    public abstract RuleContext getRule();
}
