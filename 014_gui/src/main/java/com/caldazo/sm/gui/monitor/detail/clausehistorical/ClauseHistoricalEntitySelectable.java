package com.caldazo.sm.gui.monitor.detail.clausehistorical;

import com.caldazo.sm.gui.monitor.detail.clausehistorical.entity.ClauseHistoricalEntity;
import com.caldazo.sm.gui.monitor.detail.historical.HistoricalEntitySelectable;

/**
 * A view in which a clause historical entity can be selected (the chart of the clause historical
 * window).
 */
public interface ClauseHistoricalEntitySelectable extends HistoricalEntitySelectable {

    /**
     * Called by ClauseHistoricalListener when exactly one table row is selected.
     */
    void selectEntity(ClauseHistoricalEntity entity);
}
