/*
 * Implements each ServiceListener callback as a no-op, so subclasses override only what they need.
 */
package com.caldazo.gui.service;

import com.caldazo.gui.service.spi.ServiceEvent;
import com.caldazo.gui.service.spi.ServiceListener;

/**
 * Empty implementation of ServiceListener.
 */
public class ServiceListenerAdapter implements ServiceListener  {
	public void serviceActivated(ServiceEvent se){}
	/**
	 * ServiceMonitorThread triggers this once it finds the service inactive.
	 */
	public void serviceDeactivated(ServiceEvent se){}
	public void serviceTerminated(ServiceEvent se){}
}
