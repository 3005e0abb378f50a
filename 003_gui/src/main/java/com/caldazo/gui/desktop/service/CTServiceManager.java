/*
 * Loads desktop services from a resource bundle whose values are CTService class names. The bundle
 * name comes from the system property "com.caldazo.gui.desktop.services" or a built-in default.
 * Each class is created with its no-argument constructor and stored under its trimmed getName().
 * initServices must run before lookUpService or iterator, because the map is null until then.
 */
package com.caldazo.gui.desktop.service;

import com.caldazo.gui.CTToolkit;
import com.caldazo.log.manager.LoggingManager;
import com.caldazo.log.spi.CTLogger;

import java.util.Collections;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.ResourceBundle;

public class CTServiceManager { 
	private Map services;
	private CTLogger log = LoggingManager.getLogger(CTServiceManager.class);
	
    public void initServices() {
    	if (log.isDebug4On())
    		log.debug4("Initializing desktop services...");
    	
    	CTService service = null;
    	// Each call builds a new map, so calling initServices again drops the services created
    	// earlier.
    	services =  Collections.synchronizedMap ( new HashMap() );
    	
    	String bundleName = null;
    	bundleName = System.getProperty("com.caldazo.gui.desktop.services");
    	if(bundleName == null)
    		bundleName = "resources.gui.desktop.DefaultServices";
    	
		ResourceBundle bundle = ResourceBundle.getBundle(bundleName);
		
		if (bundle != null) {
			Enumeration keys = bundle.getKeys();
			while (keys.hasMoreElements()) {				
				String key = (String) keys.nextElement();
				
				try {
					Class serviceClass = Class.forName( bundle.getString( key ));
					service = (CTService)serviceClass.newInstance();
					// If two services return the same trimmed name, the later put replaces the
					// earlier one. Bundle key order is not fixed, so which service wins is not
					// predictable.
					services.put( service.getName().trim(), service);
					
					if(log.isDebug4On())
						log.debug4("Initialed service:" + service.getName());
					
				} catch (Exception e) {
					// A class that cannot be found, cannot be created, or does not implement
					// CTService is logged and skipped, and the remaining keys are still loaded.
					CTToolkit.getLogger().error( e);
				}
			}
		}
		else {
			if (log.isDebug4On())
				log.debug4("desktop:Failed to retrieve service definition file.");
		}
    }

    
	public CTService lookUpService(String serviceName) {
		// The name is trimmed here as it is at registration, so " Help " finds "Help". A null name
		// or an unknown name returns null.
		if ( serviceName != null)
			return (CTService)services.get(serviceName.trim());
		return null;
	}
	
	
	public Iterator iterator( ) {
		// Returns the registered service names, not the service objects.
		return this.services.keySet().iterator();
	}
	
}
