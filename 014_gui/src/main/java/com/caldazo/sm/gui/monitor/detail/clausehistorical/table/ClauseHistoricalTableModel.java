package com.caldazo.sm.gui.monitor.detail.clausehistorical.table;

import com.caldazo.sm.gui.monitor.table.MonitorTableModel;

import java.util.Arrays;

/**
 * Rows of the clause historical table: one ClauseHistoricalEntity a row, its columns in the order
 * of the entity's column indexes.
 */
public class ClauseHistoricalTableModel extends MonitorTableModel {

    private static final long serialVersionUID = 1L;

    public ClauseHistoricalTableModel(String[] columns) {
        super(columns, 100);
    }

    /**
     * Replaces the rows by the entities (on the event thread); empty slots are left out.
     */
    void setEntities(Object[] entities) {
        // Null clears the table; null slots are removed, e.g. {a, null, b} gives two rows.
        container.clear();
        if (entities != null)
            container.addAll(Arrays.asList(entities));
        // Removes every null, not only the first.
        container.removeAll(Arrays.asList(new Object[] { null }));
        fireTableDataChanged();
    }
}
