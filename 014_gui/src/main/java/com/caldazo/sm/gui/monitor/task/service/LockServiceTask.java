package com.caldazo.sm.gui.monitor.task.service;

import com.caldazo.gui.dialog.async.AbstractAsyncTask;
import com.caldazo.sm.gui.monitor.service.MonitorCEBService;
import com.caldazo.sm.gui.monitor.task.MonitorTask;

/**
 * Holds back the clause states of the client event broker until the unlock task.
 */
public final class LockServiceTask implements MonitorTask {

    public void performTask(AbstractAsyncTask task) {
        MonitorCEBService service = MonitorCEBService.getInstance();
        // With no service there is nothing to hold back, and the task does nothing.
        if (service != null) {
            service.lock();
        }
    }
}
