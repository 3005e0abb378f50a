package com.caldazo.sm.gui.monitor.task;

import com.caldazo.gui.dialog.async.AbstractAsyncTask;

/**
 * A step of a monitor operation; it runs on the operation's thread and tells its progress
 * through the task.
 */
public interface MonitorTask {

    /**
     * Declares no checked exception; InternalTask logs a RuntimeException and goes on.
     */
    void performTask(AbstractAsyncTask task);
}
