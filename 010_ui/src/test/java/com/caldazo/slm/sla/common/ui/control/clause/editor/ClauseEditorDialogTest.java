/*
 * Drives the clause editor dialog through the Swing desktop helper: each test builds a fresh
 * one-clause SLA, opens the dialog on it from the event thread and waits for the window, then acts
 * on its components inside onEdt blocks and checks the SLA object afterwards. OK commits edits
 * into that SLA, while Cancel leaves it unchanged, also after a failed validation.
 */
package com.caldazo.slm.sla.common.ui.control.clause.editor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.List;

import javax.swing.AbstractButton;
import javax.swing.JTextPane;
import javax.swing.JTree;

import org.junit.BeforeClass;
import org.junit.Test;

import com.caldazo.gui.control.CTTextField;
import com.caldazo.gui.desktop.DesktopFixture;
import com.caldazo.gui.dialog.CTMessageDialog;
import com.caldazo.slm.sla.common.spi.transfer.Clause;
import com.caldazo.slm.sla.common.spi.transfer.ClauseElement;
import com.caldazo.slm.sla.common.spi.transfer.Operator;
import com.caldazo.slm.sla.common.spi.transfer.Rule;
import com.caldazo.slm.sla.common.spi.transfer.SlaBase;
import com.caldazo.slm.sla.common.spi.transfer.SlaResource;
import com.caldazo.slm.sla.common.ui.SlaUiFixture;
import com.caldazo.slm.sla.common.ui.control.clause.editor.tree.ClauseTreeNode;
import com.caldazo.slm.sla.common.ui.control.rule.editor.RuleEditorPanel;
import com.caldazo.slm.sla.common.ui.control.rule.editor.RuleEditorVariableField;
import com.caldazo.slm.sla.common.ui.control.rule.editor.RuleOperator;
import com.caldazo.slm.sla.common.ui.control.rule.editor.RuleState;
import com.caldazo.slm.sla.common.ui.control.rule.editor.RuleTableGenericImpl;
import com.caldazo.sm.kqims.om.kqimodel.support.KqiUnitTypes;

/**
 * The clause editor on an SLA of one clause, as an SLA editing client opens it.
 */
public class ClauseEditorDialogTest {

	/**
	 * Runs once per class; the fixture itself starts only on its first call in the JVM.
	 */
	@BeforeClass
	public static void start() throws Exception {
		SlaUiFixture.start();
	}

	/** An SLA with the clause Latency on UiTestRespTime for CELL-001. */
	static SlaBase latencySla() {
		SlaBase sla = new SlaBase();
		Clause clause = sla.makeClause();
		clause.setName("Latency");
		clause.setDescription("Response time");
		clause.setKqiModelName("UiTestRespTime");
		clause.setKqiModelUnit(KqiUnitTypes.PERCENT);
		clause.setResourceType("Cell");
		// The single element has id 0 and the one resource CELL-001, with no rollup level.
		clause.addElement(new ClauseElement(0, new SlaResource[] { SlaResource.makeClauseResource(
				SlaResource.Type.RESOURCE, "CELL-001", 0) }, null, 0));
		sla.addClause(clause);
		return sla;
	}

	/**
	 * The dialog is created, given its selected clause before populate, and shown on the event
	 * thread with later, so the test thread is not held by show and waits for the window instead.
	 */
	static ClauseEditorDialog open(final SlaBase sla, final Clause selected) throws Exception {
		DesktopFixture.later(new Runnable() {
			public void run() {
				ClauseEditorDialog dialog = new ClauseEditorDialog(sla, latencySla(), "Gold", null, true);
				if (selected != null) {
					dialog.setSelected(selected);
				}
				dialog.populate();
				dialog.show();
			}
		});
		return (ClauseEditorDialog) DesktopFixture.waitForWindow(ClauseEditorDialog.class);
	}

	static Object selectedNode(ClauseEditorDialog dialog) {
		// The dialog's first JTree is the clause tree; the name of its last selected node is what
		// the tests compare.
		return ((JTree) DesktopFixture.find(dialog.getContentPane(), JTree.class).get(0)).getLastSelectedPathComponent();
	}

	static CTTextField nameField(ClauseEditorDialog dialog) {
		// The first text field of the clause editor panel is taken as the clause name field.
		ClauseEditorPanel editor = (ClauseEditorPanel) DesktopFixture.find(dialog.getContentPane(), ClauseEditorPanel.class).get(0);
		return (CTTextField) DesktopFixture.find(editor, CTTextField.class).get(0);
	}

	@Test
	public void renamedClauseWithANewRuleIsCommittedOnOk() throws Exception {
		final SlaBase sla = latencySla();
		final ClauseEditorDialog dialog = open(sla, (Clause) sla.getClauses().get(0));
		DesktopFixture.onEdt(new Runnable() {
			public void run() {
				assertEquals("Latency", selectedNode(dialog).toString());
				nameField(dialog).setText("Latency2");
				// The tree node follows the name field at once, before OK.
				assertEquals("Latency2", selectedNode(dialog).toString());
				RuleEditorPanel rules = (RuleEditorPanel) DesktopFixture.find(dialog.getContentPane(), RuleEditorPanel.class).get(0);
				DesktopFixture.button(rules, "Add").doClick();
				RuleTableGenericImpl table = (RuleTableGenericImpl) DesktopFixture.find(rules, RuleTableGenericImpl.class).get(0);
				assertEquals(1, table.getRowCount());
				// Columns 2, 3 and 4 of the new rule row take the operator, the threshold and the
				// state; the 95 entered is expected back as 0.95 on this clause of unit PERCENT.
				table.getModel().setValueAt(RuleOperator.valueOf(Operator.LT), 0, 2);
				table.getModel().setValueAt(new RuleEditorVariableField("95", false), 0, 3);
				table.getModel().setValueAt(RuleState.valueOf(20), 0, 4);
				DesktopFixture.button(dialog.getContentPane(), "OK").doClick();
			}
		});
		// Waits off the event thread until OK has closed the dialog before reading the committed
		// clause.
		DesktopFixture.waitFor(new DesktopFixture.Condition() {
			public boolean holds() {
				return !dialog.isShowing();
			}
		});
		Clause clause = (Clause) sla.getClauses().get(0);
		assertEquals(1, sla.getClauses().size());
		assertEquals("Latency2", clause.getName());
		List rules = clause.getRules();
		assertEquals(1, rules.size());
		Rule rule = (Rule) rules.get(0);
		assertEquals(20, rule.getStateChange());
		// The schedule qualifier, never set here, is expected as ALWAYS.
		assertEquals("ALWAYS", rule.getScheduleQualifier());
		assertEquals(Operator.LT, rule.getCondition().getOperator());
		assertEquals(0.95, rule.getCondition().getThreshold().getValue().doubleValue(), 1e-9);
		assertEquals(1, clause.getElements().size());
	}

	@Test
	public void clauseWithoutNameFailsValidationAndIsSelectedAgain() throws Exception {
		final SlaBase sla = latencySla();
		final ClauseEditorDialog dialog = open(sla, (Clause) sla.getClauses().get(0));
		DesktopFixture.onEdt(new Runnable() {
			public void run() {
				// An empty name is only reported on OK, not when typed or when another clause is
				// selected.
				nameField(dialog).setText("");
				// a new clause takes the selection
				ClauseSelectorPanel selector = (ClauseSelectorPanel) DesktopFixture.find(dialog.getContentPane(),
						ClauseSelectorPanel.class).get(0);
				List buttons = DesktopFixture.find(selector, AbstractButton.class);
				for (int i = 0; i < buttons.size(); i++) {
					if ("Add a clause".equals(((AbstractButton) buttons.get(i)).getToolTipText())) {
						((AbstractButton) buttons.get(i)).doClick();
					}
				}
				assertEquals("Clause 2", selectedNode(dialog).toString());
			}
		});
		// OK is posted with later because it opens a message dialog, which the test waits for as a
		// window.
		DesktopFixture.later(new Runnable() {
			public void run() {
				DesktopFixture.button(dialog.getContentPane(), "OK").doClick();
			}
		});
		final CTMessageDialog message = (CTMessageDialog) DesktopFixture.waitForWindow(CTMessageDialog.class);
		DesktopFixture.onEdt(new Runnable() {
			public void run() {
				assertEquals("The clause has no name.",
						((JTextPane) DesktopFixture.find(message.getContentPane(), JTextPane.class).get(0)).getText());
				DesktopFixture.button(message.getContentPane(), "OK").doClick();
				// After the message, the dialog stays open and the selection is back on the
				// nameless first clause, whose field is still empty.
				assertTrue(dialog.isShowing());
				Object node = selectedNode(dialog);
				assertTrue(node instanceof ClauseTreeNode);
				assertEquals(((ClauseTreeNode) node).getClauseEditState().getClause(), sla.getClauses().get(0));
				assertEquals("", nameField(dialog).getText());
				// Cancel drops all edits: the SLA still has only the clause Latency.
				DesktopFixture.button(dialog.getContentPane(), "Cancel").doClick();
			}
		});
		assertEquals("Latency", ((Clause) sla.getClauses().get(0)).getName());
		assertEquals(1, sla.getClauses().size());
	}

	@Test
	public void anotherResourceTypeLeavesTheClauseAsItWas() throws Exception {
		SlaBase sla = latencySla();
		Clause clause = (Clause) sla.getClauses().get(0);
		// Changing the resource type on an edit state leaves the clause's own element list as it
		// was.
		new ClauseEditState(sla, clause, 1).setResourceType("Site");
		assertEquals(1, clause.getElements().size());
	}
}
