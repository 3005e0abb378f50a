package com.caldazo.gui.service.spi;

import java.util.EventListener;

/**
 * Callbacks for the three status changes that match the ServiceEvent constants.
 */
public interface ServiceListener extends EventListener {

    /**
     * This event is called by the adapter when the service
     * has been activated.
     * @param event Service event.
     */
    public void serviceActivated(ServiceEvent event);

    /**
     * This event is called by the connection adapter when the service
     * has been deactivated.
     * @param event Service event.
     */
    public void serviceDeactivated(ServiceEvent event);

    /**
     * This event is called by the connection adapter when the service
     * has been terminated.
     * @param event Service event.
     */
    public void serviceTerminated(ServiceEvent event);
}
