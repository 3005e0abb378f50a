/*
 * Stand-in for com.l2fprod.common.propertysheet.PropertySheetTable of l2fprod-common-sheet (not
 * served by Maven Central or Debian): the two-column grid (name, value) of a property sheet.
 * A category heading row has no property and can't be edited.
 */
package com.l2fprod.common.propertysheet;

import java.awt.Component;
import java.awt.Font;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeSupport;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JTable;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.DefaultTableCellRenderer;

public class PropertySheetTable extends JTable {

    /** Each row: a Property, or a String for a category heading. */
    private final List rows = new ArrayList();

    private final PropertyChangeSupport changes;

    PropertySheetTable(PropertyChangeSupport changes) {
        this.changes = changes;
        setModel(new Model());
        setRowHeight(20);
        getTableHeader().setReorderingAllowed(false);
        setDefaultRenderer(Object.class, new DefaultTableCellRenderer() {
            public Component getTableCellRendererComponent(JTable table, Object value,
                    boolean isSelected, boolean hasFocus, int row, int column) {
                super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
                Font font = table.getFont();
                setFont(rows.get(row) instanceof String ? font.deriveFont(Font.BOLD) : font);
                return this;
            }
        });
    }

    void setRows(List newRows) {
        if (isEditing()) {
            getCellEditor().cancelCellEditing();
        }
        rows.clear();
        rows.addAll(newRows);
        ((AbstractTableModel) getModel()).fireTableDataChanged();
    }

    private class Model extends AbstractTableModel {

        public int getRowCount() {
            return rows.size();
        }

        public int getColumnCount() {
            return 2;
        }

        public String getColumnName(int column) {
            return column == 0 ? "Property" : "Value";
        }

        public Object getValueAt(int row, int column) {
            Object r = rows.get(row);
            if (r instanceof String) {
                return column == 0 ? r : null;
            }
            Property p = (Property) r;
            return column == 0 ? p.getDisplayName() : p.getValue();
        }

        public boolean isCellEditable(int row, int column) {
            return column == 1 && rows.get(row) instanceof Property && ((Property) rows.get(row)).isEditable();
        }

        /**
         * Stores the typed value in the property and tells the sheet's listeners: the event's
         * source is the property, its name the property name.
         */
        public void setValueAt(Object value, int row, int column) {
            Property p = (Property) rows.get(row);
            Object old = p.getValue();
            Object newValue = value;
            if (old != null && value instanceof String && !(old instanceof String)) {
                newValue = convert((String) value, old.getClass(), old);
            }
            p.setValue(newValue);
            fireTableCellUpdated(row, column);
            changes.firePropertyChange(new PropertyChangeEvent(p, p.getName(), old, newValue));
        }
    }

    /**
     * Turns typed text into a value of the old value's class where that class has a valueOf;
     * text that doesn't convert leaves the old value.
     */
    private static Object convert(String text, Class type, Object old) {
        try {
            return type.getMethod("valueOf", new Class[] {String.class}).invoke(null, new Object[] {text.trim()});
        } catch (Exception e) {
            return old;
        }
    }
}
