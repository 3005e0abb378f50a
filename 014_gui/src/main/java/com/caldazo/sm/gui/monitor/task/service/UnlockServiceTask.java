package com.caldazo.sm.gui.monitor.task.service;

import com.caldazo.gui.dialog.async.AbstractAsyncTask;
import com.caldazo.sm.gui.monitor.service.MonitorCEBService;
import com.caldazo.sm.gui.monitor.task.MonitorTask;

/**
 * Lets the clause states of the client event broker through again.
 */
public final class UnlockServiceTask implements MonitorTask {

    public void performTask(AbstractAsyncTask task) {
        MonitorCEBService service = MonitorCEBService.getInstance();
        // Does nothing when no service exists. It releases what LockServiceTask held.
        if (service != null) {
            service.unlock();
        }
    }
}
