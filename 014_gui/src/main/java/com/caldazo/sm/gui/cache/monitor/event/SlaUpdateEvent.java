/*
 * Wraps an updated Sla together with a forced-update flag. When run, the event goes to
 * SlaManager.updateSla, which reads both values through the getters, and then the refresh is
 * flagged.
 */
package com.caldazo.sm.gui.cache.monitor.event;

import com.caldazo.slm.sla.slam.service.spi.transfer.Sla;
import com.caldazo.sm.gui.cache.monitor.SlaManager;
import com.caldazo.sm.gui.monitor.refresh.RefreshManager;
import com.caldazo.sm.gui.monitor.util.Trace;

/**
 * This represents the event that is send each time a SLA is updated (and
 * possibly by internal push of the WSs).
 *
 */
public final class SlaUpdateEvent extends MonitorEvent {

    private Sla updatedSla = null;
    /**
     * This stays false unless setForcedUpdate is called before the event runs, because the
     * constructor only takes the Sla.
     */
    private boolean forceUpdate = false;

    public SlaUpdateEvent(Sla sla) {
        this.updatedSla = sla;
    }

    public void setForcedUpdate(boolean value) {
        forceUpdate = value;
    }

    public boolean isForcedUpdate() {
        return forceUpdate;
    }

    public Sla getUpdatedSla() {
        return updatedSla;
    }

    @Override
    public void run() {
        SlaManager.getInstance().updateSla(this);
        RefreshManager.getInstance().setUpdated();
    }

    @Override
    protected void debug() {
        if (Trace.isDebug1On()) {
            StringBuilder buffer = new StringBuilder();
            buffer.append("\n---- Executing SlaUpdateEvent --------");
            buffer.append("\n\tSla   :");
            // The Sla is appended through its string form, so a null Sla prints as "null" rather
            // than failing.
            buffer.append(updatedSla);
            Trace.debug1(buffer.toString());
        }
    }
}
