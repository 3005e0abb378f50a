/*
 * Shows a context popup for a historical table when the right mouse button is pressed. The
 * listener reads the table's first selected row, builds a Context from the table's context, checks
 * it with ReportContext, and lets that row's entity fill it in. It then passes the same context to
 * each menu item it creates. Drilldown and diagnose items are added only when the context carries
 * a true hasDrilldown flag, and every item is disabled unless exactly one row is selected.
 */
package com.caldazo.sm.gui.monitor.detail.historical.table;

import com.caldazo.jaas.RoleHelper;
import com.caldazo.sm.gui.monitor.detail.context.Context;
import com.caldazo.sm.gui.monitor.detail.drilldown.DrilldownMenuItem;
import com.caldazo.sm.gui.monitor.detail.drilldown.diagnose.DiagnoseMenuItem;
import com.caldazo.sm.gui.monitor.detail.historical.entity.HistoricalEntity;
import com.caldazo.sm.gui.monitor.detail.kqimodel.KQIModelMenuItem;
import com.caldazo.sm.gui.monitor.report.context.ReportContext;
import com.caldazo.sm.gui.monitor.report.spi.ReportMenu;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JPopupMenu;
import javax.swing.SwingUtilities;

/**
 * historical listener
 */
final class HistoricalTableListener extends MouseAdapter {

	/**
	 * Supplies the selection, the model and the base context for the popup.
	 */
	private HistoricalTable table = null;

	/**
	 * constructor
	 * 
	 * @param table
	 */
	protected HistoricalTableListener(HistoricalTable table) {
		super();
		this.table = table;
	}

	@Override
    public void mousePressed(MouseEvent e) {
		if (SwingUtilities.isRightMouseButton(e)) {
			handleRightClick(e);
		}
	}

	/**
	 * manage right click actions
	 *
	 * @param e the right click mouse event
	 */
	private void handleRightClick(MouseEvent e) {
		// The popup follows the current selection, not the row under the cursor, and with no
		// selection (-1) nothing is shown.
		int row = table.getSelectedRow();
		if (row != -1) {
			int selected = table.getSelectedRowCount();
			JPopupMenu popup = new JPopupMenu();
			HistoricalTableModel model = (HistoricalTableModel) table.getModel();
			HistoricalEntity entity = (HistoricalEntity) model.getTableEntityAt(row);
			if (entity != null) {
                // The context must be built, validated and filled by the entity before any menu
                // item is created, because every item receives this one context.
                Context context = Context.buildContext(table.getContext());
                ReportContext.validate(context);
			    entity.initializeContext(context);
			    
				KQIModelMenuItem modelItem = new KQIModelMenuItem(context);
				ReportMenu rmMenu = new ReportMenu(context);
				modelItem.setEnabled(selected == 1);
				// Reports also need the current user to hold the boreportmanager role, so one
				// selected row without that role still leaves the report menu disabled.
				rmMenu.setEnabled(selected == 1 && RoleHelper.getRoleHelper().contains("boreportmanager"));
				// A missing flag (null) counts as false, which leaves out the drilldown and
				// diagnose items and their separator.
				Boolean allowDrilldown = (Boolean) context.getContext("hasDrilldown");
				if (allowDrilldown != null && allowDrilldown.booleanValue()) {
				    DrilldownMenuItem ddItem = new DrilldownMenuItem(context);
					// When several rows are selected, these items still appear but are greyed out.
					if ( selected != 1 ) {
						ddItem.setEnabled(false);
					}
					popup.add(ddItem);

					DiagnoseMenuItem diagnoseItem = new DiagnoseMenuItem(context);
					if ( selected != 1 ) {
						diagnoseItem.setEnabled(false);
					}

					popup.add(diagnoseItem);
					popup.addSeparator();
				}

				
				popup.add(modelItem);
				popup.addSeparator();
				
				popup.add(rmMenu);
				
				popup.show(table, e.getX(), e.getY());
			}
		}
	}
}
