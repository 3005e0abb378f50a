package com.caldazo.sm.gui.monitor.task.init;

import com.caldazo.gui.dialog.async.AbstractAsyncTask;
import com.caldazo.sm.gui.monitor.Controller;
import com.caldazo.sm.gui.monitor.ctx.MonitorContextManager;
import com.caldazo.sm.gui.monitor.task.MonitorTask;
import com.caldazo.sm.gui.monitor.task.discovery.DiscoveryTask;

/**
 * Discovers the SLAs that were in the monitor when it was last closed, then tells the main window
 * they are loaded.
 */
public final class LoadSlaTask implements MonitorTask {

    public void performTask(AbstractAsyncTask task) {
        // The stored keys are copied to an array. False marks this as a plain load, unlike the
        // resync.
        Object[] keys = MonitorContextManager.get().getMonitoredSlas().toArray();
        new DiscoveryTask(keys, false).performTask(task);
        // The main window is told only after discovery returns, on this task's thread.
        Controller.getCtrl().notifyContractLoaded();
    }
}
