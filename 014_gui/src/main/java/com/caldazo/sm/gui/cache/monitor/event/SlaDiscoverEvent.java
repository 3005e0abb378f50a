/*
 * Bundles a batch of discovered SlaVersion objects with a type code and a resync flag. When run,
 * the whole event goes to SlaManager.addDiscoveredSlaEntities, which reads the batch, type and
 * resync flag back through the getters.
 */
package com.caldazo.sm.gui.cache.monitor.event;

import com.caldazo.sm.gui.cache.monitor.SlaManager;
import com.caldazo.sm.gui.cache.monitor.SlaVersion;
import com.caldazo.sm.gui.monitor.refresh.RefreshManager;
import com.caldazo.sm.gui.monitor.util.Trace;

/**
 * Represents a SLA discovered by any source
 *
 */
public final class SlaDiscoverEvent extends MonitorEvent {

    private SlaVersion[] entities = null;
    /**
     * The constructor always overwrites the defaults of -1 and false, so they are never seen.
     */
    private int type = -1;
    private boolean resync = false;

    public SlaDiscoverEvent(SlaVersion[] entities, int type, boolean resync) {
        // The array is stored by reference, so later changes made by the caller to its slots show
        // up in this event.
        this.entities = entities;
        this.type = type;
        this.resync = resync;
    }

    public int getSlaType() {
        return type;
    }



    public SlaVersion[] getContracts() {
        return entities;
    }

    public boolean isResync() {
        return resync;
    }

    /**
     * Adds the discovered SLAs to the SlaManager and flags the refresh
     *
     */
    @Override
    public void run() {
        SlaManager.getInstance().addDiscoveredSlaEntities(this);
        RefreshManager.getInstance().setUpdated();
    }

    @Override
    protected void debug() {
        if (Trace.isDebug1On()) {
            StringBuilder buffer = new StringBuilder();
            buffer.append("\n---- Executing SlaDiscoverEvent --------");
            buffer.append("\n Type =");
            buffer.append(type);

            // Null slots in the batch are skipped, but the array itself must not be null when
            // level 1 tracing is on.
            for (int index = 0; index < entities.length; index++) {
                if (entities[index] != null) {
                    buffer.append("\n Created entity:");
                    buffer.append("\n\t");
                    buffer.append(entities[index].toStringDebug());
                }
            }

            Trace.debug1(buffer.toString());
        }
    }
}
