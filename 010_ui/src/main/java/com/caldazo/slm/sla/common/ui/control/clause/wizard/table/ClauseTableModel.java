package com.caldazo.slm.sla.common.ui.control.clause.wizard.table;

import com.caldazo.gui.control.table.CTBasicTableModel;

public class ClauseTableModel  extends CTBasicTableModel{

	private static final long serialVersionUID = 1L;

	public ClauseTableModel(String[] names, int size) {
		super(names, size);
	}
	
    /**
     * Removes the row at the given index; does nothing if the model is empty.
     */
    public void removeRow(int rowIndex) {
        if (container.isEmpty()) {
            return;
        }
        removeRowAt(rowIndex);
    }

}
