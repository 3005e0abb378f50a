/*
 * Tree swing worker that fetches detail view info for one context through a CTDetailViewService.
 * It carries the target detail view controller so that subclasses overriding finished() can
 * deliver the result. Cancellation is only a flag kept here that finished() handlers read; the
 * timeout is whatever the service reports.
 */
package com.caldazo.gui.application.explorer.controller;

import com.caldazo.gui.application.controller.CTDetailViewController;
import com.caldazo.gui.application.spi.CTDetailViewService;
import com.caldazo.gui.control.tree.async.util.CTTreeSwingWorker;

/**
 * Swing worker to compute detail view info.
 *
 */
public class CTDetailViewWorker extends CTTreeSwingWorker {
    private CTDetailViewService service = null;
    private CTDetailViewController controller = null;
    private Object context = null;
    /**
     * Set once by cancel() and never cleared, so a worker cannot be reused after it has been
     * cancelled.
     */
    private boolean isCancelled = false;

    public CTDetailViewWorker(CTDetailViewService service,
                              Object context,
                              CTDetailViewController controller) {
        this.service = service;
        this.context = context;
        this.controller = controller;
    }

    protected Object construct() throws Exception {
        // The context passed to the constructor goes to the service unchanged, and its return
        // value becomes the worker's result.
        Object res = service.getDetailViewInfo(context);
        return res;
    }

    final protected void cancel() {
        // Does not stop construct() by itself. Callers pair it with interrupt(), and finished()
        // checks the flag to decide whether to apply the result.
        isCancelled = true;
    }

    final protected boolean isCancelled() {
        return isCancelled;
    }

    protected CTDetailViewController getController() {
        return controller;
    }

    public long getTimeout() {
        // The service is asked each time this is called. A null service passed to the constructor
        // therefore fails here and in construct().
        return service.getTimeOut();
    }
}
