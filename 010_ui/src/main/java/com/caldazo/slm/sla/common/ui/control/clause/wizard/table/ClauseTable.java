package com.caldazo.slm.sla.common.ui.control.clause.wizard.table;

import com.caldazo.gui.control.table.CTBasicTable;

import javax.swing.ListSelectionModel;

/**
 * The table of the clauses of an SLA: name and description, one row selected at a time.
 */
public class ClauseTable extends CTBasicTable {

    private static final long serialVersionUID = 1L;

    /**
     * Single selection means one clause at most is selected. With column reordering off, the
     * view's column order always matches the model's.
     */
    public ClauseTable(ClauseTableModel model) {
        super(model);
        setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        getTableHeader().setReorderingAllowed(false);
    }
}
