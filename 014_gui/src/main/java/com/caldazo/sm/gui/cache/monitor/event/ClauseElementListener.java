package com.caldazo.sm.gui.cache.monitor.event;

/**
 * Told of the clause element changes the SLA manager has applied (the array may end in nulls).
 */
public interface ClauseElementListener {

    /**
     * Implementations must skip null entries, which may follow the real events.
     */
    void notify(ClauseElementEvent[] events);
}
