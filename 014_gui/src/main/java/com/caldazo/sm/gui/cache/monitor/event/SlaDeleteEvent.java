/*
 * Carries the id of a deleted SLA so the event can be queued and run later; SlaManager reads the
 * id back through getSlaId when the event is handed to it.
 */
package com.caldazo.sm.gui.cache.monitor.event;

import com.caldazo.sm.gui.cache.monitor.SlaManager;
import com.caldazo.sm.gui.monitor.refresh.RefreshManager;
import com.caldazo.sm.gui.monitor.util.Trace;

/**
 * Event generated when a SLA is deleted
 *
 */
public final class SlaDeleteEvent extends MonitorEvent {

    private Long slaId = null;

    public SlaDeleteEvent(Long slaId) {
        this.slaId = slaId;
    }

    public Long getSlaId() {
        return slaId;
    }

    /**
     *  Removes the SLA from the SlaManager and flags the refresh
     */
    @Override
    public void run() {
        // The whole event is passed rather than the bare id, so removeSlaEntity gets the id from
        // getSlaId.
        SlaManager.getInstance().removeSlaEntity(this);
        RefreshManager.getInstance().setUpdated();
    }

    @Override
    protected void debug() {
        if (Trace.isDebug1On()) {
            StringBuilder buffer = new StringBuilder();
            buffer.append("\n---- Executing SlaDeleteEvent --------");
            // No line break comes before the id, so it is printed on the same line as the header.
            buffer.append("SlaId:" + slaId);
            Trace.debug1(buffer.toString());
        }
    }
}
