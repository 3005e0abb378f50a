package com.caldazo.sm.gui.monitor.task;

import com.caldazo.gui.desktop.CTDesktopToolkit;
import com.caldazo.gui.dialog.async.AsyncTaskMonitor;
import com.caldazo.sm.gui.monitor.task.clean.CleanupTask;
import com.caldazo.sm.gui.monitor.task.discovery.DiscoveryTask;
import com.caldazo.sm.gui.monitor.task.init.InitListenerTask;
import com.caldazo.sm.gui.monitor.task.init.LoadPreferenceTask;
import com.caldazo.sm.gui.monitor.task.init.LoadSlaTask;
import com.caldazo.sm.gui.monitor.task.resync.ResyncAllSlasTask;
import com.caldazo.sm.gui.monitor.task.resync.ResyncSlaState;
import com.caldazo.sm.gui.monitor.task.service.LockServiceTask;
import com.caldazo.sm.gui.monitor.task.service.UnlockServiceTask;

import java.util.List;

import javax.swing.SwingUtilities;

/**
 * MonitorTaskManager will launch the correct task according to the operation
 * which is requested. All operations which are asynchronously executed will be
 * launched by this component. It is a thread safe, as its only function is to
 * launch a new task in a separate thread.
 * 
 */
public final class MonitorTaskManager {

    /**
     * Only static entry points; no instance is ever created.
     */
    private MonitorTaskManager() {
        super();
    }

    /**
     * Execute a series of monitor task
     * 
     * @param task
     *            the list of task to execute
     * @param text
     *            the title of the dialog which monitor the progress of the
     *            task.
     */
    public static void execute(final MonitorTask[] task, final String text) {
        // The monitor dialog is built and started on the Swing event thread, so callers on any
        // thread may use this method.
        SwingUtilities.invokeLater(new Runnable() {
            public void run() {
                AsyncTaskMonitor apm = new AsyncTaskMonitor(
                        CTDesktopToolkit.getDesktopToolkit().getDesktopFrame(),
                        new InternalTask(task), 0, 1000, true);
                apm.setTitle(text);
                apm.start();
            }
        });

    }

    /**
     * Start the monitor task
     */
    public static void startMonitor() {
        // Lock first and unlock last, so the loading steps between them run with the service
        // locked.
        MonitorTask[] tasks = new MonitorTask[5];
        tasks[0] = new LockServiceTask();
        tasks[1] = new LoadPreferenceTask();
        tasks[2] = new InitListenerTask();
        tasks[3] = new LoadSlaTask();
        tasks[4] = new UnlockServiceTask();
        String text = TaskBundle.getString("service.loading.title");
        execute(tasks, text);
    }

    /**
     * resynchronize all existing slas
     */
    public static void resyncMonitoredSlas(boolean monitoredOnly) {
        MonitorTask[] tasks = null;
        // Both branches share the lock and unlock steps; only the middle task differs, and the
        // full resync gets false here.
        if (!monitoredOnly) {
            tasks = new MonitorTask[3];
            tasks[0] = new LockServiceTask();
            tasks[1] = new ResyncAllSlasTask(monitoredOnly);
            tasks[2] = new UnlockServiceTask();
        } else {
            tasks = new MonitorTask[3];
            tasks[0] = new LockServiceTask();
            tasks[1] = new ResyncSlaState();
            tasks[2] = new UnlockServiceTask();
        }
        String text = TaskBundle.getString("service.resync.title");
        execute(tasks, text);
    }

    /**
     * Launch a discovery operation
     * 
     * @param slas
     *            the list of slas to discover
     */
    public static void discover(List slas) {
        // A null or empty list starts no task and opens no dialog.
        if (slas != null && slas.size() != 0) {
            MonitorTask[] tasks = new MonitorTask[1];
            tasks[0] = new DiscoveryTask(slas.toArray(), false);
            String text = TaskBundle.getString("service.discovery.title");
            execute(tasks, text);
        }
    }

    /**
     * Clean up the monitor
     */
    public static void cleanupMonitor() {
        MonitorTask[] tasks = new MonitorTask[1];
        tasks[0] = new CleanupTask();
        String text = TaskBundle.getString("service.cleanup.title");
        execute(tasks, text);
    }

}
