package com.caldazo.slm.sla.common.ui.control.rule.editor;

import com.caldazo.slm.sla.common.ui.control.variable.editor.VariableEditState;
import com.caldazo.sm.kqims.om.kqimodel.support.KqiUnitTypes;

import java.util.Map;

/**
 * Validation helpers for the fields of a rule table row.
 */
public class RuleValidator  {

    /**
     * Shared by all callers; must be set before checkVariable or checkVariableUnit are used.
     */
    private static Map thresholdVariables;

    private RuleValidator() {
        // non-instantiable
    }

	/**
	 * Set global variables map. This map must be filled in ClauseEditor
	 * @param vars
	 */
    public static void setThresholdVariables(Map vars) {
        thresholdVariables = vars;
    }

	/**
	 * Carry out validation on the passed in fields and return a boolean value
	 * upon completion. If a false value is returned, an error message will
	 * indicate the cause of the error.
	 *
	 * @param ro
	 *            rule operator as passed in from the entity
	 * @param revf
	 *            rule threshold variable field
	 * @param state
	 *            rule state embedded within a wrapper class
	 * @param errorMessageBuffer
	 *            where error messages are placed corresponding to broken rules,
	 *            i.e., validation errors
	 * @return true if validation succeeds; false otherwise
	 */
    public static boolean validateRule(RuleOperator ro,
        RuleEditorVariableField revf, RuleState state, StringBuffer errorMessageBuffer, KqiUnitTypes clauseUnit) {

        // evaluate operator
        if (!checkOperator(ro)) {
            // Checks run in order operator, state, value or variable, and stop at the first
            // failure, appending one message.
            errorMessageBuffer.append(RuleEditorBundle.getString("rule.error.operator"));
            return false;
        }

        // evaluate state
        if (!checkRuleState(state)) {
            errorMessageBuffer.append(RuleEditorBundle.getString("rule.error.state"));
            return false;
        }

        // evaluate variable
        if (revf.isVariable()) {
            // A variable must both exist in the map and share the clause unit; existence is
            // checked first so the unit check only sees known names.
            if (!checkVariable(revf)) {
                errorMessageBuffer.append(RuleEditorBundle.getString("rule.error.variable"));
                return false;
            }
            if (!checkVariableUnit(revf, clauseUnit)) {
                errorMessageBuffer.append(RuleEditorBundle.getString("rule.error.variable.unit"));
                return false;
            }
        } else if (!revf.isVariable() && !checkValue(revf)) {
            errorMessageBuffer.append(RuleEditorBundle.getString("rule.error.value"));
            return false;
        }

        // fall through to here, return success
        return true;
    }

	/**
	 * Check consistency of rule operator for this table entity.
	 *
	 * @param o
	 *            a RuleOperator instance
	 * @return true if check succeeds, false otherwise
	 */
    public static boolean checkOperator(RuleOperator o) {
        // ro must be non-null; only the wrapped operator is allowed to be null.
        return (o.getOperator() != null);
    }

	/**
	 * Check consistency of rule threshold. This tests whether the value
	 * parameter points to a valid double
	 *
	 * @param v
	 *            an RuleEditorVariableField parameter containing the threshold
	 *            value
	 * @return true if check succeeds, false otherwise
	 */
    public static boolean checkValue(RuleEditorVariableField v) {
        //Check if the double value fits in an actual double
        boolean retValue = false;
        String s = v.toString();

        // An empty text fails before parsing is attempted.
        if (s.length() == 0) {
            return false;
        }

        try {
            // Any exception while converting to double marks the value invalid.
            v.getDoubleValue(); //Calling this shouldn't throw exceptions.
            retValue = true;
        } catch (Exception ex) {
            retValue = false;
        }

        return retValue;

    }

	/**
	 * Check consistency of threshold variable. This tests whether the variable
	 * parameter points to a valid alias within the clause.
	 *
	 * @param v
	 *            an RuleEditorVariableField parameter containing the variable
	 *            string
	 * @return true if check succeeds, false otherwise
	 */
    public static boolean checkVariable(RuleEditorVariableField v) {
        boolean retValue = true;

        // With no map set, every variable is rejected.
        if (thresholdVariables == null) {
            retValue = false;
        } else {
            if (thresholdVariables.get(v.toString()) == null) {
                retValue = false;
            }
        }

        return retValue;
    }

	/**
	 * Check consistency of rule state. This tests whether the wrapper,
	 * RuleState, is initialized.
	 *
	 * @param rs
	 *            a RuleState object having a valid state code
	 * @return true if check succeeds, false otherwise
	 */
    public static boolean checkRuleState(RuleState rs) {
        return ((rs != null) && (RuleState.isValidState(rs.getStateCode())));
    }

	/**
	 * Check consistency of the kqi unit type of the threshold-adaptive variable.
	 * 
	 * @param v RuleEditorVariableField
	 * @return boolean
	 */
    public static boolean checkVariableUnit(RuleEditorVariableField v, KqiUnitTypes clauseUnit) {
        // Unlike checkVariable, this throws if the map was never set; validateRule calls
        // checkVariable first, which returns false in that case.
        VariableEditState ves = (VariableEditState) thresholdVariables.get(v.toString());

        if (ves != null) {
            // clauseUnit must be non-null.
            return clauseUnit.equals(ves.getThresholdValueUnit());
        } else {
            return false;
        }
    }
}
