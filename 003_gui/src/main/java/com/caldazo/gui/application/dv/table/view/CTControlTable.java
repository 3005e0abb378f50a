package com.caldazo.gui.application.dv.table.view;

import com.caldazo.gui.application.dv.control.CTDVTable;
import com.caldazo.gui.control.table.entity.CTEntityTableModel;

/**
 * Table used by the table views.
 */
@SuppressWarnings("serial")
public class CTControlTable extends CTDVTable {
    /**
     * Default constructor.
     *
     * @param mod the table model
     */
    public CTControlTable(CTEntityTableModel mod) {
        super(mod);
    }
}
