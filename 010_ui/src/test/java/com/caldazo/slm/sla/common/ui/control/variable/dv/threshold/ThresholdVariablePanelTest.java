/*
 * Checks the read-only variable views of an SLA. ThresholdVariablePanel lists the two threshold
 * variables one per row, in the order they were added, with name, stored value and description.
 * ResourceVariablePanel, with no resource variables to show, has only its root row.
 */
package com.caldazo.slm.sla.common.ui.control.variable.dv.threshold;

import static org.junit.Assert.assertEquals;

import javax.swing.JTable;

import org.junit.Test;

import com.caldazo.gui.application.dv.control.CTDVTreeTable;
import com.caldazo.gui.desktop.DesktopFixture;
import com.caldazo.slm.sla.common.spi.transfer.SlaBase;
import com.caldazo.slm.sla.common.spi.transfer.ThresholdValue;
import com.caldazo.slm.sla.common.ui.control.variable.dv.resource.ResourceVariablePanel;
import com.caldazo.sm.kqims.om.kqimodel.support.KqiUnitTypes;

/**
 * The detail views of the variables of an SLA with two threshold variables.
 */
public class ThresholdVariablePanelTest {

	@Test
	public void oneRowPerThresholdVariableAndTheResourceRoot() throws Exception {
		DesktopFixture.desktop();
		final SlaBase sla = new SlaBase();
		// Value 0.9 in PERCENT, with a description; the second variable has none.
		ThresholdValue target = new ThresholdValue(0.9, "Target", KqiUnitTypes.PERCENT, true);
		target.setDescription("Availability target");
		sla.addThresholdVar(target);
		sla.addThresholdVar(new ThresholdValue(250, "MaxDelay", KqiUnitTypes.INDEX, true));
		DesktopFixture.onEdt(new Runnable() {
			public void run() {
				ThresholdVariablePanel panel = new ThresholdVariablePanel();
				panel.setInfo(sla);
				JTable table = (JTable) DesktopFixture.find(panel, JTable.class).get(0);
				assertEquals(2, table.getRowCount());
				assertEquals("Target", table.getValueAt(0, 0));
				// The stored fraction 0.9 is shown as it is, not scaled to a percentage as the
				// variable editor shows it.
				assertEquals("0.9", table.getValueAt(0, 1));
				assertEquals("Availability target", table.getValueAt(0, 2));
				assertEquals("MaxDelay", table.getValueAt(1, 0));

				ResourceVariablePanel resources = new ResourceVariablePanel();
				resources.setInfo(sla);
				CTDVTreeTable tree = (CTDVTreeTable) DesktopFixture.find(resources, CTDVTreeTable.class).get(0);
				assertEquals("Resource variables", tree.getTreeTableEntityModel().getRoot().toString());
				// Only the "Resource variables" root, since the SLA has no resource variables.
				assertEquals(1, tree.getRowCount());
			}
		});
	}
}
