/*
 * Builds default threshold rows for a KQI model: a static warning/violation pair derived from the
 * model's violation value, warning level and operator type, and an adaptive pair with fixed
 * deviations of 5 and 10. getDefaultRules concatenates the two pairs with the static rows first.
 * The adaptive defaults take their window type and aggregation function from HandleCache. Each
 * public method returns null when the model is null.
 */
package com.caldazo.slm.sla.common.ui.control.rule.editor;

import com.caldazo.slm.sla.common.spi.util.kqiaggregation.Module;
import com.caldazo.slm.sla.common.ui.util.HandleCache;
import com.caldazo.sm.kqims.om.kqimodel.support.KqiUnitTypes;
import com.caldazo.sm.kqims.service.kqimodel.ui.CachedKQIModel;

/**
 * Helper utility for defining default adaptive and static thresholds.
 */
public final class ThresholdHelper {
    private ThresholdHelper() { }

    /**
     * Generates two default static thresholds for this model. Both warning and
     * violation levels are in effect and returned.
     * 
     * @return RuleTableEntity[]
     */
    public static RuleTableEntity[] getDefaultStaticRules(
        CachedKQIModel model) {
        RuleTableEntity[] result = null;

        if (model != null) {
            result = new RuleTableEntity[2];
            RuleTableEntity warning = new RuleTableEntity();
            RuleTableEntity violation = new RuleTableEntity();
            result[0] = warning;
            result[1] = violation;
            warning.setAdaptive(false);
            violation.setAdaptive(false);

            int type = model.getOperatorType();
            double violT = model.getViolation();

            // Initialize warning threshold
            int warningLevel = model.getWarningLevel();
            // The warning is derived from the raw violation value before any percent scaling, and
            // both values are scaled afterwards. Example: violation 0.9, warning level 10, type 1
            // gives 0.9 - 0.09 = 0.81; with a percent unit this becomes about 81 against a
            // violation of 90.
            float warningT = getWarningThreshold(violT, warningLevel, type);

            // Now, set threshold based upon model unit and type
            int percent = KqiUnitTypes.PERCENT.toInteger();
            int unit = model.getUnitType();
            // For percent units the model value is multiplied by 100 before it is shown, so the
            // table holds 90 rather than 0.9.
            if (unit == percent) {
                violT = violT * 100.0;
            }

            if (unit == percent) {
                warningT = warningT * 100.0f;
            }

            warning.setRuleOperator(RuleOperator.valueOfKqiOperator(type));
            warning.setRuleState(RuleState.valueOf(10));
            warning
                .setRuleThreshold(new RuleEditorVariableField(
                    warningT + "", false));

            violation.setRuleOperator(RuleOperator.valueOfKqiOperator(type));
            violation.setRuleState(RuleState.valueOf(20));
            violation.setRuleThreshold(new RuleEditorVariableField(
                violT + "", false));
        }

        return result;
    }

    /**
     * Generates two default adaptive thresholds for this model. Both warning
     * and violation levels are in effect and returned.
     * 
     * @return RuleTableEntity[]
     */
    public static RuleTableEntity[] getDefaultAdaptiveRules(
        CachedKQIModel model) {
        RuleTableEntity[] result = null;

        if (model != null) {
            result = new RuleTableEntity[2];
            RuleTableEntity warning = new RuleTableEntity();
            RuleTableEntity violation = new RuleTableEntity();
            result[0] = warning;
            result[1] = violation;
            warning.setAdaptive(true);
            violation.setAdaptive(true);

            int type = model.getOperatorType();
            double violD = 10;
            double warningD = 5;

            // The temporal window and aggregation type are built from the names of the cached
            // default modules.
            Module wtModule = HandleCache.getInstance().getDefaultWindowType();
            
            RuleTemporalWindow defaultWindowType = new RuleTemporalWindow(
                wtModule.getName());
                                    
            Module afModule = HandleCache.getInstance()
                .getDefaultAggregationFunction();

            RuleAggregationType defaultAggType = new RuleAggregationType(
                afModule.getName());

            warning.setRuleOperator(RuleOperator.valueOfKqiOperator(type));
            warning.setRuleState(RuleState.valueOf(10));
            // For adaptive rows the deviation and the displayed threshold carry the same number.
            warning.setDeviation(new Double(warningD));
            warning.setRuleThreshold(new RuleEditorVariableField(
                warningD + "", false));
            warning.setPrimary(false);

            violation.setRuleOperator(RuleOperator.valueOfKqiOperator(type));
            violation.setRuleState(RuleState.valueOf(20));
            violation.setDeviation(new Double(violD));
            violation
                .setRuleThreshold(new RuleEditorVariableField(
                    violD + "", false));
            // Only the adaptive violation row is marked primary and receives the window and
            // aggregation. RuleTableModel.validateRuleInput later recomputes the primary row as
            // the adaptive row with the highest getState(), and rejects a primary row without both
            // of these values.
            violation.setPrimary(true);
            violation.setTemporalWindow(defaultWindowType);
            violation.setAggregationType(defaultAggType);
        }

        return result;
    }

    public static RuleTableEntity[] getDefaultRules(CachedKQIModel model) {
        RuleTableEntity[] result = null;

        if (model != null) {
            RuleTableEntity[] staticResult = getDefaultStaticRules(model);
            RuleTableEntity[] adaptiveResult = getDefaultAdaptiveRules(model);
            // With a non-null model both helpers return two rows, so the result has four entries:
            // static rows at 0 and 1, adaptive rows at 2 and 3.
            result = new RuleTableEntity[staticResult.length
                + adaptiveResult.length];
            System.arraycopy(staticResult, 0, result, 0, staticResult.length);
            System.arraycopy(adaptiveResult, 0, result, staticResult.length,
                adaptiveResult.length);
        }

        return result;
    }

    private static float getWarningThreshold(double violation, int warning,
        int type) {
        float result = 0.0f;

        // calculate warning based upon operator type
        switch (type) {
        case 0:
        case 4:
            // warning lies above the violation level
            result = (float)(violation + (violation * warning) / 100.0);
            break;
        case 1:
        case 3:
            // warning lies below the violation level
            result = (float)(violation - (violation * warning) / 100.0);
            break;

        default:
            // Any other type yields the warning level as a plain percentage of the violation, so
            // 200 with a level of 10 gives 20.
            result = (float)((violation * warning) / 100.0);
        }

        return result;
    }
    

}
