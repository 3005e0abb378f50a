package com.caldazo.gui.service.status;

import com.caldazo.gui.CTToolkit;
import com.caldazo.gui.util.CTSwingWorker;
import com.caldazo.log.spi.CTLogger;

/**
 * Worker that runs ServiceLoader.load off the event thread and closes the loader when it finishes.
 */
public class ServiceLoaderThread extends CTSwingWorker {

    protected ServiceLoader loader = null;
    protected CTLogger logger = CTToolkit.getLogger();

    /**
     * Creates a new ServiceLoaderThread instance.
     * @param loader the service loader.
     */
    public ServiceLoaderThread(ServiceLoader loader) {
        super();
        if (loader == null) {
            throw new IllegalArgumentException(logger.error(107));
        }
        this.loader = loader;
    }

    /**
     * Loads the services.
     */
    public Object construct() {
        // The returned string is the same text that getResult gives back.
        return loader.load();
    }

    /**
     * Closes the loader when the worker has finished.
     */
    public void finished() {
        // Closing the loader also closes the modal dialog, so this must run even when the load
        // produced failures.
        loader.close();
    }

}
