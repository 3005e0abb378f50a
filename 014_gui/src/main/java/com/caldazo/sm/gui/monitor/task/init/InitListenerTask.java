package com.caldazo.sm.gui.monitor.task.init;

import com.caldazo.gui.dialog.async.AbstractAsyncTask;
import com.caldazo.sm.gui.monitor.service.MonitorCEBService;
import com.caldazo.sm.gui.monitor.task.MonitorTask;
import com.caldazo.sm.gui.monitor.task.TaskBundle;

/**
 * Starts listening to the clause states of the client event broker, before any SLA is cached,
 * and holds them back until the end of the start-up.
 */
public final class InitListenerTask implements MonitorTask {

    public void performTask(AbstractAsyncTask task) {
        task.setText(TaskBundle.getString("service.loading.listener"));
        task.notifyTaskProgress();
        // This creates the service itself, whereas LockServiceTask only looks up an existing one.
        // The states stay held until an unlock.
        new MonitorCEBService().lock();
    }
}
