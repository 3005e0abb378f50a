package com.caldazo.gui.service;

import com.caldazo.gui.CTToolkit;
import com.caldazo.gui.service.spi.Service;
import com.caldazo.gui.service.spi.ServicePolicy;
import com.caldazo.log.spi.CTLogger;

/**
 * Default Service: always active, never monitored, with no retry limit unless one is given to the
 * constructor.
 */
public class GenericService implements Service {
	protected ServiceMonitorThread monitor = null;
	protected String description = "";
	protected String serviceName = null;
    protected ServicePolicy servicePolicy = null;
    /**
     * Taken once per instance, when the field is initialised.
     */
    protected CTLogger logger = CTToolkit.getLogger();

	public GenericService() {
		// The default policy uses GenericServicePolicy.INFINITE_RETRIES, which is 0.
		servicePolicy = new GenericServicePolicy();
		if (logger.isDebug4On()) {
			logger.debug4("Creating new service, policy="+servicePolicy.getNumRetries());
		}
	}

	public GenericService(int numRetries) {
		servicePolicy = new GenericServicePolicy(numRetries);
		if (logger.isDebug4On()) {
			logger.debug4("Creating new service, policy="+servicePolicy.getNumRetries());
		}
	}

	public ServicePolicy getServicePolicy() {
		return servicePolicy;
	}
	/**
     * Get the service description.
     */
	public String getDescription() {
		return description;
	}
    /**
     *
     * Set the service description.
     */
	protected void setDescription(String description) {
		if (description == null) {
			// Null is rejected, but an empty description is accepted, unlike setServiceName.
			throw new IllegalArgumentException(logger.error(101));
		}
		if (logger.isDebug4On()) {
			logger.debug4("Set svc description:"+description);
		}

		this.description = description;
	}
	/**
     * Get the servicename.
     */
	public String getServiceName() {
		return serviceName;
	}
	/**
     * Set the service name
     */
	public void setServiceName(String serviceName) {
		// Both null and "" are rejected, so a service name set through this method is always
		// non-empty.
		if (serviceName == null || serviceName.length() == 0) {
			throw new IllegalArgumentException(logger.error(100));
		}
		if (logger.isDebug4On()) {
			logger.debug4("Set serviceName:"+serviceName);
		}
		this.serviceName = serviceName;
	}
	/**
     * Get the type of the server entities the service reaches (null by default).
     */
	public String getEntityName() {
		return null;
	}
	/**
     * By default activation always succeeds.
     */
	public boolean activate() {
		return true;
	}
	/**
     * By default does nothing.
     */
	public void deactivate() {}
	/**
     * Close the service and release its monitor, if any.
     */
	public void close() {
		if (logger.isDebug1On()) {
			logger.debug1("Closing:"+serviceName+" "+description);
		}
		// Nulling the field after release lets monitor() and close() be called repeatedly without
		// releasing the same thread twice.
		if (monitor != null) {
			monitor.release();
			monitor = null;
		}
	}
	/** 
     * By default services are always active.
     */
	public boolean isActive() {
	return true;
	}
	/**
     * Start a new monitor thread for this service if it is monitored.
     */
	public void monitor() {
	// With the default isMonitored() returning false, no thread is ever started; subclasses must
	// override it to enable monitoring.
	if (!isMonitored()) {
		return;
	}
	// Any earlier monitor is stopped first, so at most one monitor thread runs per service.
	if (monitor != null) {
		monitor.release();
		monitor = null;
	}
	monitor = new ServiceMonitorThread(this);
	monitor.start();
	}
	/**
     * By default services are not monitored.
     */
	public boolean isMonitored() {
	return false;
	}
}
