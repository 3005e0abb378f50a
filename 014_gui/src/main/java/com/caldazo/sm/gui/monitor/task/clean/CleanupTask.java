/*
 * Shuts the monitor down as a single step of an asynchronous task. It reports progress, then saves
 * the preferences and the child controller's configuration and cleans the service manager. It then
 * clears the caches and disposes the dialogs on the Swing event thread, and finally cleans up the
 * controller.
 */
package com.caldazo.sm.gui.monitor.task.clean;

import com.caldazo.gui.dialog.async.AbstractAsyncTask;
import com.caldazo.sm.gui.cache.monitor.ResourceCache;
import com.caldazo.sm.gui.cache.monitor.SlaManager;
import com.caldazo.sm.gui.monitor.Controller;
import com.caldazo.sm.gui.monitor.contract.cache.MonitorContractCache;
import com.caldazo.sm.gui.monitor.ctx.MonitorContextManager;
import com.caldazo.sm.gui.monitor.panel.ContainerController;
import com.caldazo.sm.gui.monitor.panel.find.dialog.FindDialog;
import com.caldazo.sm.gui.monitor.refresh.RefreshManager;
import com.caldazo.sm.gui.monitor.service.MonitorServiceManager;
import com.caldazo.sm.gui.monitor.slaevent.SlaMonitorDialog;
import com.caldazo.sm.gui.monitor.slaevent.table.EventCache;
import com.caldazo.sm.gui.monitor.task.MonitorTask;
import com.caldazo.sm.gui.monitor.task.TaskBundle;
import com.caldazo.sm.gui.monitor.util.Trace;

import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;

import javax.swing.SwingUtilities;

/**
 * CleanupTask is responsible of cleanup the monitor and save the monitor
 * configuration.
 * 
 */
public class CleanupTask implements MonitorTask {

    /**
     * @see com.caldazo.sm.gui.monitor.task.MonitorTask#performTask(com.caldazo.gui.dialog.async.AbstractAsyncTask)
     */
    public void performTask(AbstractAsyncTask task) {
        // The message goes to the running task before any work starts, so the progress dialog
        // shows cleanup while the saves run.
        task.setText(TaskBundle.getString("service.cleanup.message"));
        task.notifyTaskProgress();
        if (Trace.isDebug1On()) {
            Trace.debug1("Cleaning up the monitor application");
        }

        // Any exception from the saves or cleanups is caught at the end and only logged. A failure
        // in one step skips every step after it but never reaches the caller.
        try {
            // save the preference
            MonitorContextManager.get().savePreference();
            // clean up the service manager
            MonitorServiceManager.getInstance().cleanup();
            // The configuration is saved only when a child controller exists; with none, this save
            // is skipped and cleanup continues.
            ContainerController c = Controller.getCtrl().getChildController();
            if (c != null) {
                ArrayList config = c.getConfiguration();
                MonitorContextManager.get().saveConfiguration(config);
            }
            try {
                // invokeAndWait runs the cache and dialog cleanup on the event dispatch thread and
                // blocks the calling thread until it returns, so the controller cleanup below
                // starts only after these caches are emptied.
                SwingUtilities.invokeAndWait(new Runnable() {
                    public void run() {
                        ResourceCache.getInstance().cleanup();
                        EventCache.getInstance().cleanup();
                        SlaManager.getInstance().cleanup();
                        MonitorContractCache.getInstance().cleanup();
                        RefreshManager.getInstance().cleanup();
                        FindDialog.disposeAndCleanup();
                        SlaMonitorDialog.disposeAndCleanup();
                    }
                });
            } catch (InterruptedException e) {
                // An interrupt, or an exception thrown inside the runnable, is logged, and cleanup
                // still goes on to the pause and the controller cleanup.
                Trace.error(e);
            } catch (InvocationTargetException e) {
                Trace.error(e);
            }
            // clean up the gui
            try {
                // Half-second pause before the controller cleanup; an interrupt only ends the
                // pause early.
                Thread.sleep(500);
            } catch (InterruptedException e) {

            }
            // Controller cleanup runs last, after its child configuration has already been read
            // and saved.
            Controller.getCtrl().cleanup();
        } catch (Exception e) {
            Trace.error(e);
        }

    }

}
