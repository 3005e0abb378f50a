/*
 * Builds the evaluation rules for a clause from its reordered transfer rules. Each condition is
 * wrapped as an if-then that yields 1 or 0, compiled once, and cached by its expression text for
 * reuse across calls. Each schedule qualifier is resolved into a bitmask, and the rule type is
 * chosen from the adaptive and primary flags. The union of all masks is kept in totalMask; any
 * compile error or bad qualifier logs an error and makes getRules return null.
 */
package com.caldazo.slm.sla.eval.monitor;

import com.caldazo.acompiler.ArrayVariableBuilder;
import com.caldazo.acompiler.Formula;
import com.caldazo.acompiler.VisitException;
import com.caldazo.log.logger.AdapterLogger;
import com.caldazo.log.manager.LoggingManager;
import com.caldazo.slm.sla.common.spi.util.schedule.builder.ScheduleRules;
import com.caldazo.slm.sla.slam.service.spi.transfer.SlaClause;

import java.util.HashMap;

public class RuleBuilder {
    /**
     * Maps the raw condition text to its compiled Formula and is shared by all getRules calls on
     * this builder.
     */
    private final HashMap exprMap = new HashMap();
    private final ArrayVariableBuilder builder = new ArrayVariableBuilder();
    /**
     * Shares the builder used to compile formulas, so the compiled formulas and the context use
     * the same variables.
     */
    private final Context ctx = new Context(builder);
    private final AdapterLogger log = LoggingManager.getAdapterLogger(getClass(), "SLAMGMT");
    int totalMask;

    public Rule[] getRules(String slaName, SlaClause c) {
        com.caldazo.slm.sla.common.spi.transfer.Rule[] r = c.reorderRules();
        Rule[] rules = new Rule[r.length];

        // Reset on each call, so getMask reflects only the last getRules call, including one that
        // returned null partway through.
        totalMask = 0;
        for (int j = 0; j < rules.length; j++) {
            String expr = r[j].getCondition().getExpression();
            Formula formula = (Formula) exprMap.get(expr);

            if (formula == null) {
                // Yields 1 when the condition holds and 0 otherwise, which MonitoringProcessor
                // tests with a value above 0.
                String fixedExpr = "if (" + expr + ") then 1 else 0";

                try {
                    formula = builder.compileFormula(fixedExpr);
                    exprMap.put(expr, formula);
                } catch (VisitException ex) {
                    builder.traceCompilationError(log, fixedExpr, ex);
                    log.error(3, new Object[] { slaName });
                    return null;
                }
            }
            String scheduleQualifier = r[j].getScheduleQualifier();
            int scheduleMask = ScheduleRules.resolveScheduleQualifier(scheduleQualifier);
            // A mask of zero or less means the qualifier was not resolved, so the whole rule set
            // is rejected.
            if (scheduleMask <= 0) {
                log.error(9, new Object[] { slaName, scheduleQualifier });
                return null;
            }
            if (r[j].isAdaptive()) {
                if (r[j].getCondition().isPrimary()) {
                    // Gets its index and both arrays; at this point only rules[0..j-1] are filled
                    // in.
                    rules[j] = new AdaptivePrimaryRule(formula, r[j].getStateChange(), scheduleMask, j, r, rules);
                } else {
                    rules[j] = new AdaptiveAdditionalRule(formula, r[j].getStateChange(), scheduleMask, j, r, rules);
                }
            } else {
                // Resolve any original (non-adaptive) thresholds now
                rules[j] = new FixedRule(formula, r[j].getStateChange(), scheduleMask, r[j]);
                // Fills in any missing warning or violation threshold from the sibling rules with
                // the same qualifier.
                RuleThresholdAppender.appendThreshold(rules[j], r);
            }
            totalMask |= rules[j].scheduleMask;
        }
        return rules;
    }

    public int getMask() {
        return totalMask;
    }

    public Context getContext() {
        return ctx;
    }
}
