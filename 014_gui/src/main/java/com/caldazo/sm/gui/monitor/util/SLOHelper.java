package com.caldazo.sm.gui.monitor.util;

import com.caldazo.sm.kqims.service.kqimodel.ui.CachedKQIModel;

/**
 * Severity of a KQI value against the SLO of its model: the violation threshold of the model and
 * the warning threshold derived from its warning level (a percentage of the violation threshold,
 * on the safe side of the operator). Severities are those of the monitor: 1 violation,
 * 4 warning, 5 clear.
 */
public final class SLOHelper {

    private SLOHelper() {
    }

    /**
     * Warning threshold of the model: operators 0 (&lt;) and 4 (&lt;=) place it above the
     * violation threshold, 1 (&gt;) and 3 (&gt;=) below it, others take the warning level as a
     * percentage of the violation threshold.
     */
    public static double getWarningThreshold(CachedKQIModel model) {
        double violation = model.getViolation();
        // Example: violation 90 and warning level 10 give delta 9. Operator 0 (<) then warns below
        // 99 and violates below 90; operator 1 (>) warns above 81 and violates above 90.
        double delta = (violation * model.getWarningLevel()) / 100.0;
        switch (model.getOperatorType()) {
        case 0:
        case 4:
            return violation + delta;
        case 1:
        case 3:
            return violation - delta;
        default:
            return delta;
        }
    }

    /**
     * Severity of the value against the model's thresholds.
     */
    public static int getState(CachedKQIModel model, double value) {
        return getState(getWarningThreshold(model), model.getViolation(), value, model.getOperatorType());
    }

    /**
     * Severity of the value: 1 when it breaks the violation threshold with the operator, 4 when it
     * breaks the warning threshold, 5 otherwise.
     */
    public static int getState(double warning, double violation, double value, int operatorType) {
        // Violation is tested first, so a value past both thresholds counts as a violation, not a
        // warning.
        if (breaks(value, violation, operatorType))
            return 1;
        if (breaks(value, warning, operatorType))
            return 4;
        return 5;
    }

    /**
     * Unknown operator types never break, so such a model always gives 5. Operator 2 compares
     * doubles exactly, with no tolerance.
     */
    private static boolean breaks(double value, double threshold, int operatorType) {
        switch (operatorType) {
        case 0:
            return value < threshold;
        case 1:
            return value > threshold;
        case 2:
            return value == threshold;
        case 3:
            return value >= threshold;
        case 4:
            return value <= threshold;
        default:
            return false;
        }
    }
}
