/*
 * Shows a popup menu of follow-up actions when the user right-clicks a clause historical table
 * that has a selection. It takes the entity at the selected row from the table model and copies
 * the table's Context into a new one. It validates that copy and lets the entity add its own
 * entries, then builds the drilldown, diagnose, KQI model and report items from it. Items that act
 * on a single row are disabled when more than one row is selected.
 */
package com.caldazo.sm.gui.monitor.detail.clausehistorical.table;

import com.caldazo.jaas.RoleHelper;
import com.caldazo.sm.gui.monitor.detail.clausehistorical.entity.ClauseHistoricalEntity;
import com.caldazo.sm.gui.monitor.detail.context.Context;
import com.caldazo.sm.gui.monitor.detail.drilldown.DrilldownMenuItem;
import com.caldazo.sm.gui.monitor.detail.drilldown.diagnose.DiagnoseMenuItem;
import com.caldazo.sm.gui.monitor.detail.kqimodel.KQIModelMenuItem;
import com.caldazo.sm.gui.monitor.report.context.ReportContext;
import com.caldazo.sm.gui.monitor.report.spi.ReportMenu;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JPopupMenu;
import javax.swing.SwingUtilities;

/**
 * Holds only the table it was built for and reads the selection and model from it on each press.
 */
final class ClauseHistoricalTableListener extends MouseAdapter {

    private ClauseHistoricalTable table = null;

    /**
     * Creates a new ClauseHistoricalTableListener object.
     * 
     * @param table
     *            incoming parameter "table".
     */
    protected ClauseHistoricalTableListener(ClauseHistoricalTable table) {
        this.table = table;
    }

    @Override
    public void mousePressed(MouseEvent event) {
        // Only right presses are handled; all other buttons fall through to MouseAdapter's empty
        // handlers.
        if (SwingUtilities.isRightMouseButton(event)) {
            handleRightClick(event);
        }
    }

    private void handleRightClick(MouseEvent event) {
        // JTable returns -1 when nothing is selected, in which case no menu is shown.
        int row = table.getSelectedRow();
        if (row != -1) {
            int count = table.getSelectedRowCount();
            JPopupMenu menu = new JPopupMenu();

            // The cast assumes the table always uses a ClauseHistoricalTableModel; any other model
            // throws ClassCastException here.
            ClauseHistoricalTableModel md = (ClauseHistoricalTableModel) table
                    .getModel();
            ClauseHistoricalEntity entity = (ClauseHistoricalEntity) md
                    .getTableEntityAt(row);
            if (entity != null) {

                // Copying keeps the entity's entries out of the table's own context, so
                // right-clicking a different row does not see values left by a previous one.
                Context context = Context.buildContext(table.getContext());
                ReportContext.validate(context);
                entity.initializeContext(context);

                KQIModelMenuItem model = new KQIModelMenuItem(context);
                ReportMenu report = new ReportMenu(context);// depends of
                // user
                // role and
                // entity
                // selections
                model.setEnabled(count == 1);
                // The report item needs exactly one selected row and the boreportmanager role; for
                // example, two selected rows disable it whatever the role.
                report.setEnabled((count == 1)
                        && RoleHelper.getRoleHelper().contains(
                                "boreportmanager"));

                // A missing or FALSE HAS_DRILLDOWN leaves the drilldown and diagnose items out of
                // the menu entirely, rather than showing them disabled.
                Boolean combined = (Boolean) context
                        .getContext(Context.HAS_DRILLDOWN);
                if ((combined != null) && combined.booleanValue()) {
                    DrilldownMenuItem drilldown = new DrilldownMenuItem(context);
                    if (count != 1) {
                        drilldown.setEnabled(false);
                    }
                    menu.add(drilldown);

                    DiagnoseMenuItem diagnoseMenuItem = new DiagnoseMenuItem(
                            context);
                    if (count != 1) {
                        diagnoseMenuItem.setEnabled(false);
                    }
                    menu.add(diagnoseMenuItem);

                    menu.addSeparator();
                }

                menu.add(model);

                menu.addSeparator();

                menu.add(report);
                // Coordinates come from the event, so the menu opens at the click point relative
                // to the table.
                menu.show(table, event.getX(), event.getY());
            }
        }
    }

}
