package com.caldazo.sm.gui.monitor.task.resync;

import com.caldazo.gui.dialog.async.AbstractAsyncTask;
import com.caldazo.sm.gui.cache.monitor.SlaManager;
import com.caldazo.sm.gui.monitor.task.MonitorTask;
import com.caldazo.sm.gui.monitor.task.discovery.DiscoveryTask;

/**
 * Discovers again the SLAs of the monitor (the monitored ones only, or all of them), as a resync.
 */
public final class ResyncAllSlasTask implements MonitorTask {

    private final boolean monitoredOnly;

    public ResyncAllSlasTask(boolean monitoredOnly) {
        this.monitoredOnly = monitoredOnly;
    }

    public void performTask(AbstractAsyncTask task) {
        SlaManager manager = SlaManager.getInstance();
        // The keys are copied now; SLAs added later are not part of this resync.
        Object[] keys = (monitoredOnly ? manager.getMonitoredBusinessKeys() : manager.getBusinessKeys()).toArray();
        // true marks the discovery as a resync.
        new DiscoveryTask(keys, true).performTask(task);
    }
}
