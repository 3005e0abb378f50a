package com.caldazo.sm.gui.monitor.detail.historical.table;

import com.caldazo.sm.gui.monitor.table.MonitorTableModel;

import java.util.Arrays;

/**
 * Rows of the historical table: one HistoricalEntity a row, its columns in the order of the
 * entity's column indexes.
 */
public class HistoricalTableModel extends MonitorTableModel {

    private static final long serialVersionUID = 1L;

    public HistoricalTableModel(String[] columns) {
        super(columns, 100);
    }

    /**
     * Replaces the rows by the entities (on the event thread).
     */
    void setEntities(Object[] entities) {
        // A null array leaves the table empty.
        container.clear();
        if (entities != null)
            container.addAll(Arrays.asList(entities));
        // Null elements of the array are dropped, so no row is ever null.
        container.removeAll(Arrays.asList(new Object[] { null }));
        fireTableDataChanged();
    }
}
