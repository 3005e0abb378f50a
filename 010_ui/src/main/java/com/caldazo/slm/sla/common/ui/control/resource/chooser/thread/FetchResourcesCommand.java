package com.caldazo.slm.sla.common.ui.control.resource.chooser.thread;

import com.caldazo.gui.command.GenericCommand;
import com.caldazo.log.manager.LoggingManager;
import com.caldazo.log.spi.CTLogger;
import com.caldazo.slm.sla.common.ui.control.resource.chooser.ProgressListener;
import com.caldazo.slm.sla.common.ui.control.resource.chooser.ResourceQuery;
import com.caldazo.sm.rm.dom.resource.ResourceValue;
import com.caldazo.sm.rm.om.common.ResourceIterator;

import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.List;

import javax.swing.SwingUtilities;

/**
 * Command in the case of a query for resources.
 */
public class FetchResourcesCommand
        extends GenericCommand {

    /**
     * Logger for this class.
     */
    private static final CTLogger LOGGER = LoggingManager.getLogger(FetchResourcesCommand.class);

    /**
     * The query to contact the RM with.
     */
    private final ResourceQuery query;

    /**
     * The object used to display the window progression.
     */
    private final ProgressListener progress;

    /**
     * Constructor.
     * @param query The query to use.
     * @param progress The object used to display the progression of the thread.
     */
    public FetchResourcesCommand(ResourceQuery query, ProgressListener progress) {
        this.query = query;
        this.progress = progress;
    }

    public void callback(Object object) {

        // The object may be null.
        if (!(object instanceof ResourceIterator)) {
            // A null or wrong-type result is logged and ignored, with no progress update sent.
            Object[] msg = new Object[] { "Expected ResourceIterator: " +
                                          (object == null ? "null" : object.getClass()) };
            LOGGER.warn(1, msg);
            return;
        }
        // Post the update to GUI: Notify the progress that we started loading
        ResourceIterator iterator = (ResourceIterator) object;
        int numLoaded = 0;

        // We iterate over a single dimension.
        try {

            // Progress listeners are called on the event thread; invokeAndWait blocks this thread
            // until the update is shown.
            SwingUtilities.invokeAndWait(new Runnable() {

                public void run() {
                    progress.onProgressUpdate("Loading resources...", 2);
                }

            });

            if (iterator != null) {
                do {
                    // Results are fetched in batches of up to 500; an empty batch ends the loop.
                    ResourceValue[] values = iterator.getNext(500);
                    // The cancel check runs after each fetch, so a cancelled chooser receives no
                    // further results, and the finally block still releases the iterator.
                    if (cancelled) {
                        return;
                    }

                    if (values.length != 0) {
                        // Filter out null entries.
                        List<ResourceValue> list = new ArrayList<ResourceValue>();
                        for (int i = 0; i < values.length; i++)
                        {
                          if (values[i] == null)
                            continue;
                          list.add(values[i]);
                        }

                        // Set the values back to the chooser.
                        query.addResults(list.toArray(new ResourceValue[list.size()]));
                        numLoaded += list.size();

                        // values.length was already checked as non-zero, so this break never
                        // happens; only an empty batch stops the loop.
                        if (values.length == 0) {
                            break;
                        }
                    } else {
                        break;
                    }

                } while (true);

                // Success is reported only after the last batch; a null iterator skips both
                // progress callbacks.
                SwingUtilities.invokeAndWait(new Runnable() {

                    public void run() {
                        progress.onProgressStop();
                        progress.onProgressSucceeded(null);
                        progress.onProgressUpdate(null, 2);
                    }

                });
            }
        } catch (Exception e) {
            LOGGER.debug1("Maybe Chooser was cancelled. while invoking change on gui?");
            LOGGER.warn(1, e);
            // When cancelled, the failure is not shown in the UI.
            if (cancelled) {
                return; // just don't do anything
            }
            try {
                // Post the update to GUI
                SwingUtilities.invokeAndWait(new Runnable() {

                    public void run() {
                        progress.onProgressStop();
                        progress.onProgressFailed(null);
                    }

                });
            } catch (Exception uiUpdateUnterrupted) {
                if (LOGGER.isDebug4On()) {
                    LOGGER.debug4("Chooser: UI update interrupted");
                }
            }
        } finally {
            // The remote iterator is released on every exit path, including cancellation and
            // errors.
            if (iterator != null) {
                try {
                    iterator.release();
                } catch (RemoteException re) {
                    LOGGER.error(re);
                }
            }
        }

    }

}
