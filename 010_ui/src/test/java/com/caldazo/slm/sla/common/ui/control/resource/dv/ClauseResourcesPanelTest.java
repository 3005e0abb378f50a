/*
 * Checks that ClauseResourcesPanel shows a clause's elements in a table with one column per base
 * type of the composite resource type, headed "base type (role)". It also checks that an empty
 * element list replaces the table with a no-details panel. The fixture is started once for the
 * class, and the panel is built and read inside the runnable given to DesktopFixture.onEdt.
 */
package com.caldazo.slm.sla.common.ui.control.resource.dv;

import static org.junit.Assert.assertEquals;

import java.util.ArrayList;

import javax.swing.JTable;

import org.junit.BeforeClass;
import org.junit.Test;

import com.caldazo.gui.application.dv.form.CTDVNoDetailsPanel;
import com.caldazo.gui.desktop.DesktopFixture;
import com.caldazo.slm.sla.common.spi.transfer.Clause;
import com.caldazo.slm.sla.common.spi.transfer.ClauseElement;
import com.caldazo.slm.sla.common.spi.transfer.SlaResource;
import com.caldazo.slm.sla.common.ui.SlaUiFixture;

/**
 * The resources of a clause on the composite type CellService (base types Cell and
 * Service, roles radio and service).
 */
public class ClauseResourcesPanelTest {

	@BeforeClass
	public static void start() throws Exception {
		SlaUiFixture.start();
	}

	@Test
	public void oneColumnPerBaseTypeAndNoDetailsWithoutElements() throws Exception {
		final Clause clause = new Clause();
		clause.setResourceType("CellService");
		// One element whose two resources follow the column order, cell first and then service, so
		// row 0, column 1 holds "WEB".
		clause.addElement(new ClauseElement(1, new SlaResource[] {
				SlaResource.makeClauseResource(SlaResource.Type.RESOURCE, "CELL-001", 0),
				SlaResource.makeClauseResource(SlaResource.Type.RESOURCE, "WEB", 0) }, null, 0));
		DesktopFixture.onEdt(new Runnable() {
			public void run() {
				ClauseResourcesPanel panel = new ClauseResourcesPanel();
				panel.setClause(clause);
				JTable table = (JTable) DesktopFixture.find(panel, JTable.class).get(0);
				assertEquals("Cell (radio)", table.getColumnName(0));
				assertEquals("Service (service)", table.getColumnName(1));
				assertEquals("WEB", table.getValueAt(0, 1));
				// An empty list, not null, for the same type: afterwards no JTable is left, and
				// exactly one CTDVNoDetailsPanel is found.
				panel.setClauseElements("CellService", new ArrayList<ClauseElement>());
				assertEquals(0, DesktopFixture.find(panel, JTable.class).size());
				assertEquals(1, DesktopFixture.find(panel, CTDVNoDetailsPanel.class).size());
			}
		});
	}
}
