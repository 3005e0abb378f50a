package com.caldazo.gui.service;

import com.caldazo.gui.CTToolkit;
import com.caldazo.gui.desktop.CTDesktopToolkit;
import com.caldazo.gui.service.recovery.ServiceRecoveryDialog;
import com.caldazo.gui.service.spi.Service;
import com.caldazo.gui.service.spi.ServiceEvent;
import com.caldazo.gui.service.spi.ServiceListener;
import com.caldazo.log.spi.CTLogger;
import com.caldazo.util.Dependency;

import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

import javax.swing.SwingUtilities;

/**
 * <p>Title: ServiceManager</p>
 * <p>Description: A registry and manager for all services used in the application.
 *  It maintains a list of all currently used and/or monitored services.
 *
 */

public class ServiceManager {
	/**
	 * Built eagerly when the class loads, so the desktop frame from CTDesktopToolkit must exist
	 * before ServiceManager is first used.
	 */
	private static ServiceManager manager = new ServiceManager();
	/**
	 * Keyed by the requested Class, not by the class of the instance created.
	 */
	private HashMap services = null;
	private Dependency listeners = null;
	private ServiceRecoveryDialog dialog = null;
	private CTLogger logger = CTToolkit.getLogger();

	/**
	 * Construct a new service manager.
	 * Creates an instance of the recovery dialog.
	 */
	private ServiceManager() {
		CTDesktopToolkit toolkit = CTDesktopToolkit.getDesktopToolkit();
		this.dialog = new ServiceRecoveryDialog(toolkit.getDesktopFrame(), true);
		this.dialog.setSize(440, 362);
		services = new HashMap();
		listeners = new Dependency();
	}
	/**
	 * Get the static manager instance
	 * @return ServiceManager
	 */
	public static ServiceManager getServiceManager() {
		return manager;
	}
	/**
	 * Look up a service, if it already exists then return the current instance,
	 * or create a new instance and return it.
	 * @return Service
	 */
	public synchronized Service lookupService(Class service) {
		// Validate parameter
		if (service == null) {
			throw new IllegalArgumentException(logger.error(102));
		}
		// Get service from collection
		Service svc = (Service)services.get(service);
		// If service exists and is active
		if (svc != null && svc.isActive()) {
			// Only active services are returned as they are; inactive ones fall through to be
			// re-activated.
			return svc;
		} else {
			// Service doesn't exist yet
			if (svc == null) {
				// Initialize service
				Object instance = null;
				// newInstance needs an accessible no-argument constructor; any failure becomes an
				// Error rather than a checked exception.
				try {
					instance = service.newInstance();
				} catch (Exception e) {
					Object[] args = { service.getName() };
					throw new java.lang.Error(logger.error(103,args));
				}
				// Validate class
				if (!(instance instanceof Service)) {
					Object[] args = { service.getName() };
					throw new IllegalArgumentException(logger.error(104,args));
				}
				svc = (Service)instance;
			}
			else { // we have a service but inactive
				// Deactivate before activating it again
				svc.deactivate();
			}
			// Activate service
			if (svc.activate()) {
				// Fire activated event to listeners
				ServiceEvent event = new ServiceEvent(this, svc.getServiceName(), svc.getClass());
				// Event type 0 means activated, and listeners are notified before monitoring
				// starts.
				fireServiceEvent(0, event);
				// if a service can be activated, monitor it
				svc.monitor();
			}
			// Store service for future ref
			services.put(service, svc);
			// return active service
			return svc;
		}
	}

	/** 
	 * Check if any of the contained services are not active..
	 * @return boolean True if any of the managed services aren't active
	 */
	public synchronized boolean hasDeactivatedServices() {
		// Holds this manager's lock while calling isActive on every service.
		Iterator locals = services.values().iterator();
		Service svc = null;
		while (locals.hasNext()) {
			svc = (Service)locals.next();
			if (!svc.isActive()) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Close the service manager
	 * This should be invoked at the application shutdown
	 */
	public synchronized void close() {
		// Terminate all services
		Iterator locals = services.values().iterator();
		Service svc = null;
		while (locals.hasNext()) {
			svc = (Service)locals.next();
			svc.close();
			ServiceEvent event = new ServiceEvent(this, svc.getServiceName(), svc.getClass());
			// Event type 2 means terminated and is sent after the service's own close().
			fireServiceEvent(2, event);
		}
		services.clear();
		synchronized (this.dialog) {
			this.dialog.release();
		}
		// The dialog is hidden and disposed after release, so the manager cannot show recovery
		// again after close.
		this.dialog.hide();
		this.dialog.dispose();
	}

	/**
     * This method should be called to activate the recovery dialog. It is usually called when a monitored service has lost its connection.
     * @param service The failed service which needs to be recovered
     */
	public void recover(final Service service) {
		if (logger.isDebug4On()) {
			logger.debug4("About to recover a service....");
		}
		try {
			// Blocks the calling thread until the dialog is updated on the event thread; calling
			// this from the event thread itself throws an Error.
			SwingUtilities.invokeAndWait(new Runnable() {
				public void run() {
					ServiceManager.this.dialog.addServiceTab(service);
					if (ServiceManager.this.dialog.isVisible() == false) {
						ServiceManager.this.dialog.setVisible(true);
					}
				}
			});
		} catch (InterruptedException ee){
			logger.error(ee);
		} catch (InvocationTargetException e) {
			logger.error(e);
		}
		if (logger.isDebug4On()) {
			logger.debug4("Finished recovering a service....");
		}
	}
	/**
     *
     * @param services Class[] array of services classe to remove
     */
	public void release(Class[] services) {
		// Uses the same lock on the dialog as close(), so releasing services cannot interleave
		// with shutdown.
		synchronized (this.dialog) {
			this.dialog.release(services);
		}
	}
	/**
     * Adds the specified service listener to receive service events
     */
	public void addServiceListener(Class service, ServiceListener listener) {
		if (service == null || listener == null) {
			Object[] args = { service, listener };
			throw new IllegalArgumentException(logger.error(108, args));
		}
		if (logger.isDebug4On()) {
			logger.debug4("ServiceManager: adding listener for "+service+" listener="+listener);
		}
		synchronized (listeners) {
			// Listeners are keyed by class name, so they match events whose getServiceClass has
			// the same name.
			listeners.add(service.getName(), listener);
		}
	}
	/**
     * Removes the specified event listener
     */
	public void removeServiceListener(Class service, ServiceListener listener) {
		if (service == null || listener == null) {
			Object[] args = { service, listener };
			throw new IllegalArgumentException(logger.error(109, args));
		}
		if (logger.isDebug4On()) {
			logger.debug4("ServiceManager: remove listener for "+service+" listener="+listener);
		}
		synchronized (listeners) {
			listeners.remove(service.getName(),listener);
		}
	}
	/**
     * This method should be called to deliver a ServiceEvent to all registered
     * ServiceListeners. It is designed for internal use only and should not be called explicitly.
     * @see com.caldazo.gui.service.spi.ServiceEvent
     * @param evType int 0 activated, 1 deactivated, 2 terminated
     * @param se ServiceEvent
     */
	protected void fireServiceEvent(int evType, ServiceEvent se) {
		// Listeners are copied under the lock and then called outside it, so a listener may add or
		// remove listeners without deadlock.
		ArrayList list = null;
		if (logger.isDebug4On()) {
			logger.debug4("ServiceManager: fireServiceEvent type="+evType+" service="+se.getServiceName()+" source="+se.getSource()+" class="+se.getServiceClass());
		}

		synchronized (listeners) {
			Class clazz = se.getServiceClass();
			// Looked up by the class name of the event's service class; with no listeners
			// registered for that name nothing is delivered.
			ArrayList dep = (ArrayList)listeners.getDependants(clazz.getName());
			if (dep == null) {
				return;
			}
			list = (ArrayList)dep.clone();
		}
		ServiceListener listener = null;
		for(int i=0;i<list.size();i++) {
			listener = (ServiceListener)list.get(i);
			// Unknown evType values are ignored. Unlike CTPropertySheetListeners, an exception
			// from one listener stops the rest.
			switch (evType) {
			case 0: // activated
				listener.serviceActivated(se);
				break;
			case 1: // deactivated
				listener.serviceDeactivated(se);
				break;
			case 2: // terminated
				listener.serviceTerminated(se);
				break;
			}
		}
	}
}
