package com.caldazo.sm.gui.monitor.table;

import com.caldazo.gui.control.table.entity.CTTableEntity;

/**
 * A row of a monitor table or tree table: its cells by column, recomputed by validate.
 */
public interface TableEntity extends CTTableEntity {

    /**
     * column counts from 0.
     */
    Object getValueAt(int column);

    /**
     * Recomputes the cells that getValueAt returns.
     */
    void validate();
}
