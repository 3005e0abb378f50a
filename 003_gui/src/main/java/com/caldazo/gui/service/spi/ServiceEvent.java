package com.caldazo.gui.service.spi;

import com.caldazo.gui.CTToolkit;
import com.caldazo.log.spi.CTLogger;

import java.util.EventObject;

/**
 * Event naming the service and its class; the constants below tell listeners which status change
 * happened.
 */
public class ServiceEvent extends EventObject {

    /**
     * Constant denoting service activated status.
     */
    public static final int SERVICE_ACTIVATED = 0;

    /**
     * Constant denoting service deactivated status.
     */
    public static final int SERVICE_DEACTIVATED = 1;

    /**
     * Constant denoting service terminated status.
     */
    public static final int SERVICE_TERMINATED = 2;

    protected String serviceName = null;
    protected Class serviceClass = null;
    /**
     * The logger is created per event and is used only to build the exception messages in the
     * constructor.
     */
    private CTLogger logger = CTToolkit.getLogger();

    /**
     * Constructs a prototypical Event.
     *
     * @param source The object on which the Event initially occurred.
     * @param name the service name
     * @param service the service class
     * @exception IllegalArgumentException if source is null.
     */
    public ServiceEvent(Object source, String name, Class service) {
        // EventObject rejects a null source before any of the checks below run.
        super(source);

        // An empty name is rejected just like a null one, so getServiceName never returns null or
        // an empty string.
        if (name == null || name.length() == 0) {
            Object[] args = {name};
            throw new IllegalArgumentException(logger.error(110, args));
        }
        else {
            this.serviceName = name;
        }
        // The class must also be non-null, so getServiceClass never returns null.
        if (service == null) {
            throw new IllegalArgumentException(logger.error(111));
        }
        else {
            this.serviceClass = service;
        }
    }

    /**
     * Get the service name
     * @returns the service name
     */
    public String getServiceName() {
        return serviceName;
    }

    /**
     * Get the service class
     * @returns the service class
     */
    public Class getServiceClass() {
        return serviceClass;
    }

}
