/*
 * Sets up a three-column Swing table for service recovery rows, taking the header texts from
 * localised resource keys and fixing row height, status column width and single-row selection. The
 * column order name, status, time matches the indices 0, 1 and 2 that
 * RecoveryTableEntity.getValueAt answers.
 */
package com.caldazo.gui.service.recovery.table;

import com.caldazo.gui.control.CTTable;
import com.caldazo.gui.control.table.CTBasicTableModel;
import com.caldazo.gui.control.table.renderer.CTNLObjectCellRenderer;
import com.caldazo.gui.service.ServiceLocalResource;
import com.caldazo.gui.util.CTUILocalResource;

import javax.swing.ListSelectionModel;
import javax.swing.table.TableColumn;

public class ServiceRecoveryTable extends CTTable {

    /**
     * Creates in instance of a ServiceRecoveryTable.
     */
    public ServiceRecoveryTable() {
        super();
        initialise();
    }

    protected void initialise() {
        CTBasicTableModel model = null;

        String[] cols = {"gui.service.recovery.name", "gui.service.recovery.status", "gui.service.recovery.time"};
        CTUILocalResource rb = ServiceLocalResource.getUILocalResource();
        String[] vals = new String[cols.length];

        for (int i = 0; i < cols.length; i++) {
            vals[i] = rb.loadString(cols[i]);
        }

        model = new CTBasicTableModel(vals);

        super.setModel(model);
        super.setRowHeight(20);
        super.getTableHeader().setReorderingAllowed(false);

        // The columns exist only once setModel has run, so this must follow it; index 1 is the
        // status column, held to at most 150 pixels.
        TableColumn tc = super.getColumnModel().getColumn(1);
        tc.setPreferredWidth(150);
        tc.setMaxWidth(150);

        super.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        super.setDefaultRenderer(Object.class, new CTNLObjectCellRenderer());
    }

}
