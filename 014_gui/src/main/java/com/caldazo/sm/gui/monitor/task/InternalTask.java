package com.caldazo.sm.gui.monitor.task;

import com.caldazo.gui.dialog.async.AbstractAsyncTask;
import com.caldazo.gui.dialog.async.AsyncTask;
import com.caldazo.sm.gui.monitor.util.Trace;

/**
 * Runs monitor tasks one after the other as one asynchronous operation (a message and a
 * progress circle, no cancel); a task that fails is logged and the next one runs.
 */
public final class InternalTask extends AbstractAsyncTask {

    private final MonitorTask[] tasks;

    public InternalTask(MonitorTask[] tasks) {
        super(false, true, AsyncTask.MESSAGE_ONLY);
        this.tasks = tasks;
    }

    public int performTask() {
        for (int i = 0; i < tasks.length; i++) {
            // Each task is caught on its own, so one failing task does not stop the rest. Only
            // RuntimeExceptions are caught; an Error ends the run.
            try {
                tasks[i].performTask(this);
            } catch (RuntimeException e) {
                Trace.error(e);
            }
        }
        // Reported as finished even when some tasks failed.
        return TASK_FINISHED;
    }
}
