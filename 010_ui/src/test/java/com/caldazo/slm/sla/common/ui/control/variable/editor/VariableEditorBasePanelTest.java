/*
 * Drives VariableEditorBasePanel through a full edit cycle on an SLA with one threshold variable.
 * Changes stay in the panel until validateStates passes and commitUpdateEdits and
 * commitDeleteEdits write them to the SlaBase, which the test then reads. Because a failing
 * validateStates shows a message dialog, that call is started with DesktopFixture.later, and the
 * test closes the dialog before reading the result; every other step runs with onEdt.
 */
package com.caldazo.slm.sla.common.ui.control.variable.editor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.util.List;

import javax.swing.AbstractButton;
import javax.swing.JComboBox;
import javax.swing.JList;
import javax.swing.JTextPane;

import org.junit.Test;

import com.caldazo.gui.control.CTTextField;
import com.caldazo.gui.desktop.DesktopFixture;
import com.caldazo.gui.dialog.CTMessageDialog;
import com.caldazo.slm.sla.common.spi.transfer.SlaBase;
import com.caldazo.slm.sla.common.spi.transfer.ThresholdValue;
import com.caldazo.sm.kqims.om.kqimodel.support.KqiUnitTypes;

/**
 * The variable editor of an SLA with the threshold variable T1 (90 %): add a variable,
 * name it, refuse it without name, write the variables back, remove T1.
 */
public class VariableEditorBasePanelTest {

	/**
	 * Returns the first button whose tooltip matches exactly, and fails with an AssertionError
	 * naming the tooltip when none does.
	 */
	private static AbstractButton toolButton(VariableEditorBasePanel panel, String tooltip) {
		List buttons = DesktopFixture.find(panel, AbstractButton.class);
		for (int i = 0; i < buttons.size(); i++) {
			if (tooltip.equals(((AbstractButton) buttons.get(i)).getToolTipText())) {
				return (AbstractButton) buttons.get(i);
			}
		}
		throw new AssertionError("no button " + tooltip);
	}

	@Test
	public void addRenameValidateCommitAndRemove() throws Exception {
		DesktopFixture.desktop();
		final SlaBase sla = new SlaBase();
		sla.addThresholdVar(new ThresholdValue(0.9, "T1", KqiUnitTypes.PERCENT, true));
		final VariableEditorBasePanel[] panel = new VariableEditorBasePanel[1];
		DesktopFixture.onEdt(new Runnable() {
			public void run() {
				panel[0] = new VariableEditorBasePanel(sla, true);
				panel[0].initComponent();
				JList list = (JList) DesktopFixture.find(panel[0], JList.class).get(0);
				assertEquals("T1", list.getSelectedValue().toString());
				CTTextField name = (CTTextField) DesktopFixture.find(panel[0], CTTextField.class).get(0);
				assertEquals("T1", name.getText());
				// The second text field shows the value in percent: the stored 0.9 reads as 90.
				assertEquals("90", ((CTTextField) DesktopFixture.find(panel[0], CTTextField.class).get(1)).getText());

				toolButton(panel[0], "Add a threshold variable").doClick();
				assertEquals(2, list.getModel().getSize());
				// The new variable is named Threshold2 and selected, so the name field now edits
				// it; clearing that field makes validation fail.
				assertEquals("Threshold2", list.getSelectedValue().toString());
				name.setText("");
			}
		});
		final boolean[] valid = new boolean[1];
		DesktopFixture.later(new Runnable() {
			public void run() {
				valid[0] = panel[0].validateStates();
			}
		});
		// validateStates has not returned while this dialog is open; clicking OK lets it return
		// false.
		final CTMessageDialog message = (CTMessageDialog) DesktopFixture.waitForWindow(CTMessageDialog.class);
		DesktopFixture.onEdt(new Runnable() {
			public void run() {
				assertEquals("A variable has no name.",
						((JTextPane) DesktopFixture.find(message.getContentPane(), JTextPane.class).get(0)).getText());
				DesktopFixture.button(message.getContentPane(), "OK").doClick();
			}
		});
		DesktopFixture.onEdt(new Runnable() {
			public void run() {
				assertFalse(valid[0]);
				((CTTextField) DesktopFixture.find(panel[0], CTTextField.class).get(0)).setText("Peak");
				((CTTextField) DesktopFixture.find(panel[0], CTTextField.class).get(1)).setText("50");
				((JComboBox) DesktopFixture.find(panel[0], JComboBox.class).get(0)).setSelectedItem(KqiUnitTypes.PERCENT);
				// Passes now that the name Peak, the value 50 and the unit PERCENT have been set.
				assertTrue(panel[0].validateStates());
				panel[0].commitUpdateEdits();
				panel[0].commitDeleteEdits();
			}
		});
		ThresholdValue peak = sla.getThreshVarValue("Peak");
		// 50, entered as a percentage, is stored as 50 / 100 = 0.5.
		assertEquals(0.5, peak.getValue().doubleValue(), 1e-9);
		assertEquals(KqiUnitTypes.PERCENT, peak.getUnit());
		assertEquals(2, sla.getThresholdVariables().size());

		DesktopFixture.onEdt(new Runnable() {
			public void run() {
				JList list = (JList) DesktopFixture.find(panel[0], JList.class).get(0);
				list.setSelectedIndex(0);
				toolButton(panel[0], "Remove the selected variable").doClick();
				// Removing T1 at index 0 moves the selection to Peak, the only entry left.
				assertEquals("Peak", list.getSelectedValue().toString());
				assertTrue(panel[0].validateStates());
				panel[0].commitUpdateEdits();
				// T1 is gone from the SLA only after this commit.
				panel[0].commitDeleteEdits();
			}
		});
		assertNull(sla.getThreshVarValue("T1"));
		assertEquals(1, sla.getThresholdVariables().size());
	}
}
