/*
 * Drives the rule editor of a clause on the cached UiTestRespTime model, on the event thread. It
 * adds the default rules, shows that a non-numeric value fails validation, and switches a row to
 * the adaptive type. A second test reads the lookups that the rule cells offer straight from their
 * singletons and value classes. A third test checks that a variable keeps its name when focus
 * passes through the combo-box editor. The fixture starts once before any test so that the service
 * manager can resolve the KQI cache.
 */
package com.caldazo.slm.sla.common.ui.control.rule.editor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.HashMap;

import javax.swing.DefaultCellEditor;
import javax.swing.JComboBox;

import org.junit.BeforeClass;
import org.junit.Test;

import com.caldazo.gui.desktop.DesktopFixture;
import com.caldazo.gui.service.ServiceManager;
import com.caldazo.slm.sla.common.spi.transfer.Operator;
import com.caldazo.slm.sla.common.spi.transfer.SlaBase;
import com.caldazo.slm.sla.common.ui.SlaUiFixture;
import com.caldazo.slm.sla.common.ui.assess.ConditionalLevelManager;
import com.caldazo.slm.sla.common.ui.control.clause.editor.ClauseEditState;
import com.caldazo.slm.sla.common.ui.util.HandleCache;
import com.caldazo.sm.kqims.om.kqimodel.support.KqiUnitTypes;
import com.caldazo.sm.kqims.service.kqimodel.ui.CachedKQIModel;
import com.caldazo.sm.kqims.service.kqimodel.ui.KQICacheService;

/**
 * The rule editor of a clause on UiTestRespTime (violation when below 95 %, warning level
 * 10 %); the lookups the rule controls rest on.
 */
public class RuleEditorPanelTest {

	@BeforeClass
	public static void start() throws Exception {
		SlaUiFixture.start();
	}

	@Test
	public void defaultsStaticAndAdaptiveRowsAndABadValue() throws Exception {
		final KQICacheService service = (KQICacheService) ServiceManager.getServiceManager().lookupService(
				KQICacheService.class);
		final CachedKQIModel model = service.getCachedKQIModel("UiTestRespTime");
		final ClauseEditState ces = new ClauseEditState(new SlaBase(), null, 1);
		// The model name and unit are set on the clause state before the panel receives it, and
		// the default rules below are built for that model.
		ces.setKqiModelName("UiTestRespTime");
		ces.setKqiModelUnit(KqiUnitTypes.PERCENT);
		DesktopFixture.onEdt(new Runnable() {
			public void run() {
				RuleEditorPanel panel = new RuleEditorPanel();
				panel.setKqiService(service);
				panel.setThresholdVariables(new HashMap());
				panel.initComponent();
				panel.setClauseEditState(ces);
				panel.setKQIModel(model);
				panel.setDefaultRules(0);
				DesktopFixture.button(panel, "Add defaults").doClick();
				RuleTableGenericImpl table = (RuleTableGenericImpl) DesktopFixture.find(panel, RuleTableGenericImpl.class).get(0);
				// Two default rows result: a warning (state 10) in row 0 and a violation (state
				// 20, operator less-than, 95.0) in row 1. The warning value 104.5 equals 95 raised
				// by the 10 % warning level: 95 × 1.1 = 104.5.
				assertEquals(2, table.getRowCount());
				assertEquals(RuleThresholdType.STATIC_THRESHOLD, table.getValueAt(0, 0));
				assertEquals(10, ((RuleState) table.getValueAt(0, 4)).getStateCode());
				assertEquals(20, ((RuleState) table.getValueAt(1, 4)).getStateCode());
				assertEquals("95.0", table.getValueAt(1, 3).toString());
				assertEquals(Operator.LT, ((RuleOperator) table.getValueAt(1, 2)).getOperator());
				assertEquals(104.5, Double.parseDouble(table.getValueAt(0, 3).toString()), 1e-3);
				assertTrue(panel.validateClauseStateRules(ces, false));

				// Column 3 holds the value. Writing a non-numeric literal through the table model
				// and saving the rule state makes validation fail, and the message names rule 1 of
				// the 24x7 schedule.
				table.getModel().setValueAt(new RuleEditorVariableField("abc", false), 0, 3);
				panel.saveRuleState();
				assertFalse(panel.validateClauseStateRules(ces, false));
				assertEquals("Rule 1 of schedule 24x7: the value is not a number.", ces.getErrorMessage());

				RuleEditorAdaptiveFieldsPanel adaptive = (RuleEditorAdaptiveFieldsPanel) DesktopFixture.find(panel,
						RuleEditorAdaptiveFieldsPanel.class).get(0);
				assertFalse(adaptive.isEnabled());
				// The adaptive fields stay disabled until a row is selected and its type is set to
				// adaptive. Row 1 is selected first so that the type combo acts on that row.
				table.getSelectionModel().setSelectionInterval(1, 1);
				table.getTypeCombo().setSelectedItem(RuleThresholdType.ADAPTIVE_THRESHOLD);
				assertTrue(adaptive.isEnabled());
				assertTrue(((RuleTableModel) table.getModel()).getRow(1).isAdaptive());
				JComboBox operators = (JComboBox) ((DefaultCellEditor) table.getDefaultEditor(RuleOperator.class)).getComponent();
				assertEquals(4, operators.getItemCount());
			}
		});
	}

	@Test
	public void levelsModulesAndRuleValuesComeFromTheirSources() {
		assertEquals("Violation", ConditionalLevelManager.getInstance().getConditionalLevel(20).getConditionalText());
		// the implicit level (clear) is no state a rule can lead to
		assertEquals(2, RuleState.getRuleStates().size());
		assertEquals("Warning", RuleState.valueOf(10).toString());
		assertTrue(RuleState.isValidState(20));
		assertFalse(RuleState.isValidState(0));
		assertEquals(1, HandleCache.getInstance().getAggregationFunctionByName("AVG").getId());
		assertEquals("AVG", RuleAggregationType.valueOf(Integer.valueOf(1)).getName());
		// parse maps a window to its numeric id and valueOf maps an id to a window, so each
		// direction is checked here with a different id.
		assertEquals(Integer.valueOf(2), RuleTemporalWindow.parse(new RuleTemporalWindow("Same hour last 7 days")));
		assertEquals(new RuleTemporalWindow("Last 24 hours"), RuleTemporalWindow.valueOf(Integer.valueOf(1)));
		assertEquals("\u2265", RuleOperator.valueOf(Operator.GE).toString());
		// Even for an empty model, the second default adaptive rule is primary and uses the
		// cache's default window type.
		RuleTableEntity[] adaptive = ThresholdHelper.getDefaultAdaptiveRules(new CachedKQIModel());
		assertTrue(adaptive[1].isPrimary());
		assertEquals(HandleCache.getInstance().getDefaultWindowType().getName(), adaptive[1].getTemporalWindow().getName());
	}

	/**
	 * A cell showing a variable of the drop-down list, entered and left: the variable of the list
	 * keeps its name.
	 */
	@Test
	public void leavingACellOfAVariableLeavesTheVariable() throws Exception {
		// The second argument marks the field as a variable. The test checks that focus gained and
		// lost in the editor neither renames it nor clears its variable flag.
		final RuleEditorVariableField variable = new RuleEditorVariableField("limit", true);
		DesktopFixture.onEdt(new Runnable() {
			public void run() {
				RuleEditorVariableField.RuleVariableComboBoxEditor editor = RuleEditorVariableField.getRuleVariableComboBoxEditor();
				editor.setItem(variable);
				java.awt.Component field = editor.getEditorComponent();
				// the editor's own listener, as focus reaches the cell and leaves it
				java.awt.event.FocusListener listener = null;
				// The listener is picked by its enclosing class, which skips the focus listeners
				// that Swing adds to the field itself.
				for (java.awt.event.FocusListener l : field.getFocusListeners()) {
					if (l.getClass().getEnclosingClass() == RuleEditorVariableField.RuleVariableComboBoxEditor.class) {
						listener = l;
					}
				}
				listener.focusGained(new java.awt.event.FocusEvent(field, java.awt.event.FocusEvent.FOCUS_GAINED));
				listener.focusLost(new java.awt.event.FocusEvent(field, java.awt.event.FocusEvent.FOCUS_LOST));
				assertEquals("limit", variable.toString());
				assertTrue(variable.isVariable());
			}
		});
	}
}
