package com.caldazo.sm.gui.monitor.detail.kqi;

/**
 * Told when the states shown by a clause filter change.
 */
public interface ClauseFilterHandler {

    /**
     * Called after all four check boxes have been written to the model.
     */
    void filterModelUpdated();
}
