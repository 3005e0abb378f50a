package com.caldazo.gui.service;

import com.caldazo.gui.CTToolkit;
import com.caldazo.gui.service.spi.Service;
import com.caldazo.gui.service.spi.ServiceEvent;
import com.caldazo.gui.util.CTSwingWorker;
import com.caldazo.log.spi.CTLogger;

/**
 * <p>Title: ServiceMonitorThread</p>
 * <p>Description: Thread for monitoring services. When the state of the managed services changes,
 * outside of user control, recovery is automatically provided.
 * Standard java.lang.Thread primitives are used here.
 */

public class ServiceMonitorThread extends Thread {
	/**
	 * Volatile so that release() from another thread is seen by the loop.
	 */
	protected volatile boolean running = true;
	protected Service service = null;
	protected CTLogger logger = CTToolkit.getLogger();
	/**
     * Construct a new connection monitor thread.
     * @param service Service
     */
	public ServiceMonitorThread(Service service) {
		if (service == null) {
			throw new IllegalArgumentException(logger.error(105));
		}
		if (logger.isDebug1On()) {
			logger.debug1("creating new service monitor for "+service.getServiceName());
		}
		this.service = service;
	}
	/**
     * The main thread execution.
     */
	public void run() {
		if (logger.isDebug2On()) {
			logger.debug2("Starting service monitor for"+service.getServiceName());
		}
		// Polls about every 5 seconds; when the service is found inactive, it starts one failure
		// handler and then ends for good.
		while (running) {
			if (!service.isActive()) {
				if (logger.isDebug2On()) {
					logger.debug2("The service connection has being lost for "+service.getServiceName());
				}
				// Handled on a separate worker so that recover(), which blocks on the event
				// thread, does not block this monitor.
				ServiceFailureThread sfThread = new ServiceFailureThread();
				sfThread.start();
				// After a failure this monitor never restarts; a new one comes only from another
				// Service.monitor() call.
				this.running = false;
			} else {
				try {
					sleep(5000);
				} catch (java.lang.InterruptedException e) {
					// woken up by release(); the loop rechecks the running state
				}
			}
		}
		if (logger.isDebug2On()) {
			logger.debug2("The connection monitor thread has stopped for "+service.getServiceName());
		}
	}
    /**     
    * A SwingWorker thread to handle service outage
    */
     private class ServiceFailureThread extends CTSwingWorker {
    	 public ServiceFailureThread()
    	 {}
    	public Object construct() {
    		ServiceManager manager = ServiceManager.getServiceManager();
    		// The event source is the worker, not the manager; event type 1 means deactivated.
    		ServiceEvent event = new ServiceEvent(this, service.getServiceName(), service.getClass());
    		manager.fireServiceEvent(1, event);
    		manager.recover(service);
    		return this;
    	}
    }
	/**
     * Fetch this thread's running state.
     * @return The running state of this thread
     */    
	public boolean isRunning() {
		return running;
	}
	/**
     * Release this thread.Has the side effect of setting the running state to false
     */
	public void release() {
		if (logger.isDebug2On()) {
			logger.debug2("Releasing the connection monitor for "+service.getServiceName());
		}
		this.running = false;
		// The interrupt cuts short the 5-second sleep, so the thread ends promptly instead of
		// after its next poll.
		this.interrupt();
	}
}
