package com.caldazo.sm.gui.monitor.contract;

import com.caldazo.sm.gui.monitor.table.TableEntity;

import java.util.ArrayList;

/**
 * A contract view: told of the SLAs added to the monitor (ContractTableEntity rows; the array may
 * end in nulls) and of those removed.
 */
public interface SlaEntityListener {

    /**
     * The type picks the group of the SLAs. Null entries are to be skipped.
     */
    void addSlas(TableEntity[] entities, int type, boolean resync);

    /**
     * Holds the removed ContractTableEntity rows.
     */
    void removeSlas(ArrayList entities);
}
