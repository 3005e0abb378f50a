/*
 * The table allows row selection, and its columns stay in model order because dragging them in the
 * header is turned off.
 */
package com.caldazo.slm.sla.common.ui.control.variable.dv.threshold;

import com.caldazo.gui.control.table.CTBasicTable;
import com.caldazo.gui.control.table.CTBasicTableModel;

/**
 * The read-only table of the threshold variables detail view.
 */
class ThresholdTable extends CTBasicTable {

    private static final long serialVersionUID = 1L;

    ThresholdTable(CTBasicTableModel model) {
        super(model);
        setRowSelectionAllowed(true);
        getTableHeader().setReorderingAllowed(false);
    }
}
