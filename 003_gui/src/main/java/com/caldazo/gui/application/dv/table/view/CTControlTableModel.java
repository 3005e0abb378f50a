package com.caldazo.gui.application.dv.table.view;

import com.caldazo.gui.control.table.entity.CTBasicTableEntityModel;

/**
 * Table model with configured column classes.
 */
public class CTControlTableModel extends CTBasicTableEntityModel {
    @SuppressWarnings("rawtypes")
	private Class[] classes = null;

    /**
     * Creates a new CTControlTableModel object.
     *
     * @param columns the column names
     * @param classes the column classes
     */
    public CTControlTableModel(String[] columns, @SuppressWarnings("rawtypes") Class[] classes) {
        // The second argument is passed to CTBasicTableEntityModel unchanged.
        super(columns, 50);
        this.classes = classes;
    }

    /* (non-Javadoc)
     * @see javax.swing.table.TableModel#getColumnClass(int)
     */
    @SuppressWarnings("rawtypes")
	public Class getColumnClass(int column) {
        // Columns past the configured classes fall back to the base model's class.
        if (column < classes.length) {
            return classes[column];
        }

        return super.getColumnClass(column);
    }
}
