package com.caldazo.slm.sla.common.ui.control.resource.chooser.thread;

import com.caldazo.gui.service.ServiceManager;
import com.caldazo.log.manager.LoggingManager;
import com.caldazo.log.spi.CTLogger;
import com.caldazo.slm.sla.common.ui.control.resource.chooser.ProgressListener;
import com.caldazo.slm.sla.common.ui.control.resource.chooser.ResourceQuery;
import com.caldazo.sm.rm.dom.type.ResourceTypeKey;
import com.caldazo.sm.rm.ui.services.TinyLookupService;

import javax.swing.SwingUtilities;

/**
 * Thread calling the RM querying.
 */
public final class FetchResourcesWorker
        extends Thread {

    private static final CTLogger LOGGER = LoggingManager.getLogger(FetchResourcesWorker.class);


    /**
     * true when the worker has finished or has been cancelled.
     */
    private boolean finished = false;

    /**
     * The query to contact the RM with.
     */
    private final ResourceQuery query;

    /**
     * The object used to display the window progression.
     */
    private final ProgressListener progress;

    /**
     * The command object to perform query.
     */
    private FetchResourcesCommand fetchResourcesCommand = null;

    /**
     * Static and unsynchronized; it only numbers thread names, so duplicates across threads do not
     * matter.
     */
    private static int threadCounter = 1;

    public FetchResourcesWorker(ResourceQuery query, ProgressListener progress) {
        this.query = query;
        this.progress = progress;
        setName("FetchResourcesWorker-" + (threadCounter++));
    }

    public void run() {
        try {
            // The 500 ms delay lets a cancel arriving soon after start stop the query before any
            // remote call.
            sleep(500); // short delay before querying
        } catch (InterruptedException intr) {
            // finished while sleeping, just exit
            if (finished) {
                return;
            }
        }

        // Check if wasn't interrupted
        if (finished) {
            return;
        }

        // Prepare the command object and start the query
        fetchResourcesCommand = new FetchResourcesCommand(query, progress);
        // The resource type is handed to the command as its data before the query starts.
        final ResourceTypeKey resourceType = query.getResourceType();
        fetchResourcesCommand.setData(resourceType);
        final ServiceManager manager = ServiceManager.getServiceManager();
        final TinyLookupService resService = (TinyLookupService) manager.lookupService(TinyLookupService.class);
        if (resService != null) {
            // Check if wasn't interrupted
            if (!finished) {
                // The rollup id is passed as a single-element array; the result iterator arrives
                // through the command's callback.
                resService.queryForResources(fetchResourcesCommand, new int[] { query.getRollupId() }, 3);
            }
        } else {
            if (LOGGER.isDebug2On()) {
                LOGGER.debug2("Chooser: Failed to connect with Tiny lookup Service");
            }
            try {
                // With no lookup service the failure is reported on the event thread.
                SwingUtilities.invokeAndWait(new Runnable() {

                    public void run() {
                        progress.onProgressFailed(null);
                    }

                });
            } catch (Exception uiUpdateUnterrupted) {
                if (LOGGER.isDebug3On()) {
                    LOGGER.debug3("Chooser: UI update interrupted");
                }
            }
        }
        finished = true;
    }

    public void setFinished() {
        if (!finished) {
            if (LOGGER.isDebug3On()) {
                LOGGER.debug3("Chooser: setFinished");
            }
            finished = true;
        }
        // The command is created only after the delay, so a cancel before then only sets the flag.
        if (fetchResourcesCommand != null) {
            // Make sure UI won't be updated to avoid race-condition
            fetchResourcesCommand.cancel(true);
        }
    }
}
