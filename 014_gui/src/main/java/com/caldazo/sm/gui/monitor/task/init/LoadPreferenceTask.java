/*
 * Sets the running operation's text and signals progress before the load, so the message names
 * this step while the context manager reads the preferences.
 */
package com.caldazo.sm.gui.monitor.task.init;

import com.caldazo.gui.dialog.async.AbstractAsyncTask;
import com.caldazo.sm.gui.monitor.ctx.MonitorContextManager;
import com.caldazo.sm.gui.monitor.task.MonitorTask;
import com.caldazo.sm.gui.monitor.task.TaskBundle;

/**
 * Reads the monitor preferences of the user.
 */
public final class LoadPreferenceTask implements MonitorTask {

    public void performTask(AbstractAsyncTask task) {
        task.setText(TaskBundle.getString("service.loading.preference"));
        task.notifyTaskProgress();
        MonitorContextManager.get().loadPreference();
    }
}
