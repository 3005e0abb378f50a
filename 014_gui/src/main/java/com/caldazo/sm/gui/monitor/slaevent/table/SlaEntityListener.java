package com.caldazo.sm.gui.monitor.slaevent.table;

/**
 * Told by the event cache of the SLA event rows it creates and drops.
 */
public interface SlaEntityListener {

    /**
     * Called with each SLA event row the cache creates.
     */
    void createEntityEvent(SlaEventEntity entity);

    /**
     * Called with each row the cache drops.
     */
    void deleteEntityEvent(SlaEventEntity entity);
}
