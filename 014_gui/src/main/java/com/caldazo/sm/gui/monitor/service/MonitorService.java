package com.caldazo.sm.gui.monitor.service;

import com.caldazo.gui.service.GenericService;

/**
 * Base of the services of the monitor: each one registers with the monitor service manager when
 * it is made, and is cleaned up by it when the monitor closes.
 */
public abstract class MonitorService extends GenericService {

    protected MonitorService(String name) {
        super();
        setServiceName(name);
        // Registers before the subclass constructor body runs, so subclass fields are not yet set
        // at this point.
        MonitorServiceManager.getInstance().register(this);
    }

    /**
     * Handles an event of the service.
     */
    protected abstract void processEvent(Object event);

    /**
     * Releases what the service holds.
     */
    protected abstract void cleanup();
}
