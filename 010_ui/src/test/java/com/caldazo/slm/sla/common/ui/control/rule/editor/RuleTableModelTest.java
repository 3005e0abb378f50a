/*
 * Checks RuleTableModel.validateRuleInput on the rules of one schedule. A threshold variable must
 * be a key of the map given to RuleValidator and must have the clause's KQI unit, and no two rules
 * may share a state. On failure the method returns false and leaves the message pattern, with its
 * placeholders unfilled, in the ClauseEditState. The test edits one model step by step and
 * validates again after each change.
 */
package com.caldazo.slm.sla.common.ui.control.rule.editor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.HashMap;

import org.junit.Test;

import com.caldazo.gui.desktop.DesktopFixture;
import com.caldazo.slm.sla.common.spi.transfer.Operator;
import com.caldazo.slm.sla.common.spi.transfer.SlaBase;
import com.caldazo.slm.sla.common.ui.control.clause.editor.ClauseEditState;
import com.caldazo.slm.sla.common.ui.control.variable.editor.VariableEditState;
import com.caldazo.sm.kqims.om.kqimodel.support.KqiUnitTypes;

/**
 * The checks of the rules of one schedule: threshold variables (known, of the clause's unit) and
 * states (one rule of a type per state).
 */
public class RuleTableModelTest {

	/**
	 * Builds a row with the LT operator and the given state and threshold, so that rows differ
	 * only in what the checks look at.
	 */
	private static RuleTableEntity row(int state, RuleEditorVariableField threshold) {
		RuleTableEntity row = new RuleTableEntity();
		row.setRuleOperator(RuleOperator.valueOf(Operator.LT));
		row.setRuleState(RuleState.valueOf(state));
		row.setRuleThreshold(threshold);
		return row;
	}

	@Test
	public void variablesMustExistInTheClauseUnitAndStatesMustBeUnique() throws Exception {
		DesktopFixture.desktop();
		RuleState.getRuleStates();
		ClauseEditState ces = new ClauseEditState(new SlaBase(), null, 1);
		ces.setKqiModelUnit(KqiUnitTypes.PERCENT);
		RuleSchedule schedule = new RuleSchedule("24x7", "ALWAYS");
		HashMap variables = new HashMap();
		VariableEditState target = new VariableEditState("Target", 1, VariableEditState.SLA_VARIABLE_TYPE_THRESHOLD);
		target.setThresholdValueUnit(KqiUnitTypes.INDEX);
		variables.put("Target", target);
		// Set statically; the map holds target itself, so changing target's unit further down
		// takes effect without setting the map again.
		RuleValidator.setThresholdVariables(variables);

		RuleTableModel model = new RuleTableModel();
		// "Goal" is not a key of the map, so the existence check fails.
		model.addTableEntity(row(20, new RuleEditorVariableField("Goal", true)));
		assertFalse(model.validateRuleInput(ces, schedule, false));
		assertEquals("Rule {0} of schedule {1}: the threshold variable does not exist.", ces.getErrorMessage());

		model.removeTableEntity(0);
		model.addTableEntity(row(20, new RuleEditorVariableField("Target", true)));
		assertFalse(model.validateRuleInput(ces, schedule, false));
		assertEquals("Rule {0} of schedule {1}: the threshold variable is not in the unit of the KQI model.",
				ces.getErrorMessage());
		target.setThresholdValueUnit(KqiUnitTypes.PERCENT);
		assertTrue(model.validateRuleInput(ces, schedule, false));

		// A second row with state 20, like the first, so the state check fails; getBrokenRuleId
		// then reports 1.
		model.addTableEntity(row(20, new RuleEditorVariableField("90", false)));
		assertFalse(model.validateRuleInput(ces, schedule, false));
		assertEquals(1, ces.getBrokenRuleId());
		assertEquals("Rule {0} of schedule {1}: another rule of the same type has this state.", ces.getErrorMessage());
	}
}
