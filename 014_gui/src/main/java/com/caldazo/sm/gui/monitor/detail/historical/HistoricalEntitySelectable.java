package com.caldazo.sm.gui.monitor.detail.historical;

import com.caldazo.sm.gui.monitor.detail.historical.entity.HistoricalEntity;

/**
 * A view in which a historical entity can be selected (the chart of the historical window).
 */
public interface HistoricalEntitySelectable {

    /**
     * Called from HistoricalListener when exactly one table row is selected.
     */
    void selectEntity(HistoricalEntity entity);
}
