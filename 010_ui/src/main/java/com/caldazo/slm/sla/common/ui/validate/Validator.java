/*
 * Runs SLA validation as an asynchronous task shown by an AsyncTaskSyncWorker on the desktop
 * frame, then presents the results. startThread reads the minimum display time and the texts from
 * the bundle, creates the inner AsyncValidateTask through the lazily created singleton, and starts
 * the worker. Any exception during this setup is logged. The task calls the Validate service. If
 * the work finishes early, it waits until the minimum time has passed, then reports that it is
 * finished. On the Swing event thread it then updates the dialog for the SLA type, and shows it
 * only when results remain.
 */
package com.caldazo.slm.sla.common.ui.validate;

import com.caldazo.gui.desktop.CTDesktopFrame;
import com.caldazo.gui.desktop.CTDesktopToolkit;
import com.caldazo.gui.dialog.async.AbstractAsyncTask;
import com.caldazo.gui.dialog.async.AsyncTaskSyncWorker;
import com.caldazo.gui.util.CTUILocalResource;
import com.caldazo.log.manager.LoggingManager;
import com.caldazo.log.spi.CTLogger;
import com.caldazo.slm.sla.common.ui.validate.treetable.SlaBaseValidateNode;

import java.util.List;

import javax.swing.SwingUtilities;

/**
 * Starts the SLA validation as an asynchronous task.
 */
public final class Validator {
    
    private static CTLogger logger = LoggingManager.getLogger(Validator.class);
    
    /**
     * Created on first use; it serves only as the enclosing instance that the inner task class
     * needs.
     */
    private static Validator instance = null;
    
    private static CTUILocalResource bundle = ValidateBundle.getUILocalResource();

    public static void startThread(Validate service, SlaBaseValidateNode[] slaNodes, Class slaType) {
        
        try {
            // The value is compared with a difference of System.currentTimeMillis readings, so it
            // is in milliseconds.
            long minDisplay = bundle.loadInt("validate.dialog.async.mintime");
            String message = bundle.loadString("validate.dialog.async.message");
            
            // AsyncValidateTask is a non-static inner class, so it is created through an enclosing
            // Validator instance.
            AsyncValidateTask validateTask = getInstance().new AsyncValidateTask(service, 
                                                                   slaNodes,
                                                                   slaType,
                                                                   minDisplay, 
                                                                   message);
            CTDesktopFrame parent = CTDesktopToolkit.getDesktopToolkit().getDesktopFrame();
            AsyncTaskSyncWorker worker = new AsyncTaskSyncWorker(parent, validateTask);
            worker.setTitle(bundle.loadString("validate.dialog.async.title"));
                                             
            worker.start();
            
        } catch (Exception e) {
            // An exception thrown before worker.start means no task runs; it is only logged.
            logger.error(e);
        }
    }
    
    public static Validator getInstance() {
        if (instance == null) {
            instance = new Validator();
        }
        return instance;
    }
    
    class AsyncValidateTask extends AbstractAsyncTask {

        private List validateResult;
        private Validate service;
        private SlaBaseValidateNode[] slaNodes;
        private Class slaType;
        private long minDisplay = 0L;
        
        public AsyncValidateTask(
                                 Validate service, 
                                 SlaBaseValidateNode[] slaNodes,
                                 Class slaType,
                                 long minDisplay, 
                                 String text ) {
            super(false, true, 2);
            this.service = service;
            this.slaNodes = slaNodes;
            this.slaType = slaType;
            this.minDisplay = minDisplay;
            this.text = text;
        }
        
        public void run() {
            long startTime = System.currentTimeMillis();
            // The status keeps its initial 12 only when cancellation happened before run; that
            // case takes the cancel branch below.
            int status = 12;
            
            // A task already marked 10, which the cancel comment below treats as cancelled, skips
            // the service call.
            if (taskResult != 10) {
                status = performTask();
            }
            
            if (taskResult == 10) {
                // Task canceled
                notifyTaskCancelled();
            } else
                if (status == 11) {
                taskResult = 11;
                // Make sure that the operation called above exceeded the minimum display time
                long executionTime = System.currentTimeMillis() - startTime;
                // For example, with minDisplay 1000 and an execution time of 300, the thread
                // sleeps 700 so the progress display stays up for at least 1000.
                if (executionTime < minDisplay) {
                    try {
                        Thread.sleep(minDisplay - executionTime);
                    } catch (InterruptedException ie) {
                    }
                }
                notifyTaskFinished();
                
                // Dialog work is posted to the event dispatch thread, because this run method
                // executes on the worker's thread.
                SwingUtilities.invokeLater(new Runnable() {

                    public void run() {
                        ValidateResultDialog dialog = ValidateResultDialogFactory.getInstance(slaType);
                        dialog.updateDialog(validateResult, slaNodes);
                        // The dialog is updated even for an empty list. It is shown only when
                        // results remain, since the panel clears the list when every SLA failed.
                        if(validateResult != null && validateResult.size()!= 0) {
                            dialog.show();    
                        }
                        
                    }
                });
                
                
            } else
                if (status == 13) {
                taskResult = status;
                notifyTaskFinished();
            }
        }
        
        /**
         * Clears the previous result list, replaces it with the service's result, and always
         * returns 11.
         */
        public int performTask() {
            notifyTaskProgress();
            if (validateResult != null) {
                validateResult.clear();
            }
            validateResult = service.validateSlaBase(slaNodes);
            return 11;
        }
    }

}
