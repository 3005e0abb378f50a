package com.caldazo.gui.application.dv.composite.spi;

import com.caldazo.gui.application.spi.CTDetailViewInfo;

import java.util.HashMap;
import java.util.Iterator;

/**
 * Holds the result of each subservice keyed by its service ID; a second add for the same ID
 * replaces the first.
 */
public class CTCompositeServiceInfo implements CTDetailViewInfo {

	private HashMap values;

	/**
	 * Default constructor
	 */
	public CTCompositeServiceInfo() {
		super();

		values = new HashMap();
	}

	/**
	 * Add a subservice info
	 */
	public void addServiceInfo(String service, CTDetailViewInfo info) {
		values.put(service, info);
	}

	/**
	 * Get the list of subservices
	 * 
	 * @return Iterator over service names
	 */
	public Iterator getServices() {
		// HashMap key order is not the order the services were called in.
		return values.keySet().iterator();
	}

	/**
	 * Get the info returned by a subservice
	 * 
	 * @param service
	 *            the service name
	 */
	public CTDetailViewInfo getDetailViewInfo(String service) {
		// Returns null for a service that was not resolved or was never added.
		return (CTDetailViewInfo) values.get(service);
	}
}
