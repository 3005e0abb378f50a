/*
 * Keeps one shared registry that turns a class name into a service instance, creating it by
 * reflection the first time it is asked for and handing back the cached instance afterwards.
 */
package com.caldazo.gui.application.spi;

import com.caldazo.gui.CTToolkit;
import com.caldazo.log.spi.CTLogger;

import java.util.HashMap;
import java.util.Map;

/**
 * Menadzer servisa kojima se pristupa iz kontrolera.
 *  
 */
public final class CTServiceManager {

	private static CTServiceManager instance = new CTServiceManager();

	private Map services;

	private CTLogger log;

	private CTServiceManager() {
		super();
		services = new HashMap();
		log = CTToolkit.getLogger();
	}

	public static CTServiceManager getInstance() {
		return instance;
	}

	/**
	 * On any creation failure the error is logged, nothing is cached, null is returned and the
	 * next call retries.
	 */
	public CTApplicationService getService(String serviceClass) {
		if (serviceClass == null) {
			throw new IllegalArgumentException("Service class cannot be null.");
		}
		Object service = services.get(serviceClass);
		if (service == null) {
			try {
				// The class needs an accessible no-argument constructor for newInstance to
				// succeed.
				Class cl = Class.forName(serviceClass);
				service = cl.newInstance();
				if(log.isDebug4On()) {
					log.debug4("CTServiceManager: registering:" + serviceClass);
				}
				services.put(serviceClass, service);
			} catch (InstantiationException inst) {
				CTToolkit.getLogger().error(inst);
			} catch (IllegalAccessException ill) {
				CTToolkit.getLogger().error(ill);
			} catch (ClassNotFoundException notFound) {
				CTToolkit.getLogger().error(notFound);
			} catch (Exception any) {
				CTToolkit.getLogger().error(any);
			}

		}
		return (CTApplicationService) service;
	}

}
