/*
 * Keeps the rows in one list in table order; every row operation reads or changes that list and
 * fires the matching table event so the views update. Adding and removing by entity re-post
 * themselves to the event thread when called from another thread, while removeRowAt and sortColumn
 * change the list on whichever thread calls them.
 */
package com.caldazo.sm.gui.monitor.table;

import com.caldazo.gui.control.table.CTSortTableModel;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import javax.swing.SwingUtilities;
import javax.swing.table.AbstractTableModel;

/**
 * Table model of monitor rows (TableEntity), sortable on any column. Rows added or removed from
 * another thread than the event thread are added or removed on the event thread.
 */
public class MonitorTableModel extends AbstractTableModel implements CTSortTableModel {

    protected List container;

    private final String[] columns;

    public MonitorTableModel(String[] columns, int capacity) {
        this.columns = columns;
        this.container = new ArrayList(capacity);
    }

    public int getRowCount() {
        return container.size();
    }

    public int getColumnCount() {
        return columns.length;
    }

    public String getColumnName(int column) {
        return columns[column];
    }

    /**
     * @return the class of the column's value in the first row (Object without rows or value)
     */
    public Class getColumnClass(int column) {
        // Guarded because getValueAt(0, column) would fail on an empty list; otherwise the column
        // class follows the first row's cell, e.g. SeverityCell when that row holds one.
        Object value = container.isEmpty() ? null : getValueAt(0, column);
        return value == null ? Object.class : value.getClass();
    }

    public Object getValueAt(int row, int column) {
        return getTableEntityAt(row).getValueAt(column);
    }

    public TableEntity getTableEntityAt(int row) {
        return (TableEntity) container.get(row);
    }

    public void addTableEntity(final TableEntity entity) {
        // Re-posts the same call and returns at once, so the row is added later on the event
        // thread and may not be there yet when this call returns.
        if (!SwingUtilities.isEventDispatchThread()) {
            SwingUtilities.invokeLater(new Runnable() {
                public void run() {
                    addTableEntity(entity);
                }
            });
            return;
        }
        // A row equal to one already present is ignored; a new row goes at the end and only its
        // index is fired, e.g. a size of 3 after the add fires rows 2 to 2.
        if (!container.contains(entity)) {
            container.add(entity);
            fireTableRowsInserted(container.size() - 1, container.size() - 1);
        }
    }

    public void removeTableEntity(final TableEntity entity) {
        if (!SwingUtilities.isEventDispatchThread()) {
            SwingUtilities.invokeLater(new Runnable() {
                public void run() {
                    removeTableEntity(entity);
                }
            });
            return;
        }
        // indexOf gives the first equal row, or -1 when there is none, so removing an unknown
        // entity does nothing.
        int row = container.indexOf(entity);
        if (row >= 0) {
            container.remove(row);
            fireTableRowsDeleted(row, row);
        }
    }

    public void removeRowAt(int row) {
        if (row >= 0 && row < container.size()) {
            container.remove(row);
            fireTableRowsDeleted(row, row);
        }
    }

    public boolean isSortable(int column) {
        return true;
    }

    public void sortColumn(int column, boolean ascending) {
        // The list itself is reordered, so row indices held elsewhere no longer point at the same
        // entities.
        Collections.sort(container, new EntityComparator(column, ascending));
        fireTableDataChanged();
    }
}
