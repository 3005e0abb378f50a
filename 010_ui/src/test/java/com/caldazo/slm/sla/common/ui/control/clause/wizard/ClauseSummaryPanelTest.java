/*
 * Checks the Edit button of the clause summary panel: with a row selected it opens the clause
 * editor on that clause, with none it opens it on a new clause, and OK on that new clause adds it
 * to the SLA and the table.
 */
package com.caldazo.slm.sla.common.ui.control.clause.wizard;

import static org.junit.Assert.assertEquals;

import javax.swing.JComboBox;
import javax.swing.JTree;

import org.junit.BeforeClass;
import org.junit.Test;

import com.caldazo.gui.control.CTTextField;
import com.caldazo.gui.desktop.DesktopFixture;
import com.caldazo.slm.sla.common.spi.transfer.Clause;
import com.caldazo.slm.sla.common.spi.transfer.SlaBase;
import com.caldazo.slm.sla.common.ui.SlaUiFixture;
import com.caldazo.slm.sla.common.ui.control.clause.editor.ClauseEditorDialog;
import com.caldazo.slm.sla.common.ui.control.clause.editor.ClauseEditorPanel;

/**
 * The clause summary page of an SLA of three clauses; Edit opens the clause editor on the
 * selected clause, or on a new one when no row is selected.
 */
public class ClauseSummaryPanelTest {

	@BeforeClass
	public static void start() throws Exception {
		SlaUiFixture.start();
	}

	/**
	 * Three clauses on UiTestRespTime with type Cell, each described as its name plus " of the
	 * cells".
	 */
	private static SlaBase sla() {
		SlaBase sla = new SlaBase();
		String[] names = { "Latency", "Loss", "Jitter" };
		for (int i = 0; i < names.length; i++) {
			Clause clause = sla.makeClause();
			clause.setName(names[i]);
			clause.setDescription(names[i] + " of the cells");
			clause.setKqiModelName("UiTestRespTime");
			clause.setResourceType("Cell");
			sla.addClause(clause);
		}
		return sla;
	}

	/**
	 * Edit is posted with later so the test thread can wait for the editor window instead of being
	 * held by the click.
	 */
	private static ClauseEditorDialog edit(final ClauseSummaryPanel panel) throws Exception {
		DesktopFixture.later(new Runnable() {
			public void run() {
				DesktopFixture.button(panel, "Edit...").doClick();
			}
		});
		return (ClauseEditorDialog) DesktopFixture.waitForWindow(ClauseEditorDialog.class);
	}

	private static Object selectedNode(ClauseEditorDialog dialog) {
		return ((JTree) DesktopFixture.find(dialog.getContentPane(), JTree.class).get(0)).getLastSelectedPathComponent();
	}

	@Test
	public void editOpensTheSelectedClauseOrANewOne() throws Exception {
		final SlaBase sla = sla();
		// A one-element array lets the event-thread blocks set and share the panel.
		final ClauseSummaryPanel[] panel = new ClauseSummaryPanel[1];
		DesktopFixture.onEdt(new Runnable() {
			public void run() {
				panel[0] = new ClauseSummaryPanel();
				// The panel gets the SLA and a second, separately built copy.
				panel[0].setSlaBase(sla, sla());
				panel[0].setSlaName("Gold");
				assertEquals(3, panel[0].getTable().getRowCount());
				assertEquals("Loss", panel[0].getTable().getValueAt(1, 0));
				assertEquals("Loss of the cells", panel[0].getTable().getValueAt(1, 1));
				panel[0].getTable().getSelectionModel().setSelectionInterval(1, 1);
			}
		});
		final ClauseEditorDialog first = edit(panel[0]);
		DesktopFixture.onEdt(new Runnable() {
			public void run() {
				assertEquals("Loss", selectedNode(first).toString());
				DesktopFixture.button(first.getContentPane(), "Cancel").doClick();
				// Clearing the selection makes the next Edit start a new clause.
				panel[0].getTable().clearSelection();
			}
		});

		final ClauseEditorDialog second = edit(panel[0]);
		DesktopFixture.onEdt(new Runnable() {
			public void run() {
				// With three clauses present, the new one is named Clause 4.
				assertEquals("Clause 4", selectedNode(second).toString());
				ClauseEditorPanel editor = (ClauseEditorPanel) DesktopFixture.find(second.getContentPane(),
						ClauseEditorPanel.class).get(0);
				((CTTextField) DesktopFixture.find(editor, CTTextField.class).get(0)).setText("Delay");
				((JComboBox) DesktopFixture.find(editor, JComboBox.class).get(0)).setSelectedItem("UiTestRespTime");
				DesktopFixture.button(second.getContentPane(), "OK").doClick();
			}
		});
		// Waits until the dialog has closed and the table has refreshed to four rows.
		DesktopFixture.waitFor(new DesktopFixture.Condition() {
			public boolean holds() {
				return !second.isShowing() && panel[0].getTable().getRowCount() == 4;
			}
		});
		assertEquals("Delay", ((Clause) sla.getClauses().get(3)).getName());
		// The type Cell is expected from the chosen model UiTestRespTime, not set by the test.
		assertEquals("Cell", ((Clause) sla.getClauses().get(3)).getResourceType());
	}
}
