package com.caldazo.sm.gui.monitor.detail.drilldown;

import com.caldazo.config.ConfigurationManagerFactory;
import com.caldazo.config.spi.ConfigurationManager;
import com.caldazo.config.url.URLPropertiesConfiguration;
import com.caldazo.gui.service.ServiceManager;
import com.caldazo.lang.CTException;
import com.caldazo.sm.gui.monitor.detail.drilldown.connection.DrillDownService;
import com.caldazo.sm.gui.monitor.detail.drilldown.treetable.DrilldownNode;
import com.caldazo.sm.gui.monitor.util.Trace;

import java.util.List;

/**
 * Singleton that fetches a node's children from the drilldown service, retrying when a call
 * returns nothing.
 */
public final class DrilldownTreeFactory {
    
	/**
	 * Factory
	 */
	private static DrilldownTreeFactory factory = new DrilldownTreeFactory();
	
	/**
	 * Number of retries when querying the node children
	 */
	private int attempts;
	
	/**
	 * Time delay between retries
	 */
	private long period;
	
	/**
	 * Private constructor
	 */
	private DrilldownTreeFactory(){
		super();
		
		// Defaults of 6000 ms and 2 attempts remain if configuration lookup throws CTException; a
		// value that is not a number throws NumberFormatException, which is not caught here.
		period = 6000;
		attempts = 2;
		
		// Gets the number of querying attempts
		try {
			ConfigurationManager manager = ConfigurationManagerFactory.getInstance();
		    URLPropertiesConfiguration rca = (URLPropertiesConfiguration)manager.lookup(
		    		"service/dom",
		    		"slamonitor");
		    final String prop = rca.getProperty("slamonitor.drilldown.attempts", "2");
			attempts = Integer.parseInt(prop);
		} catch (CTException ex) {
			Trace.error(ex);
		}

		// Gets the delay between attempts
		try {
			ConfigurationManager manager = ConfigurationManagerFactory.getInstance();
		    URLPropertiesConfiguration rca = (URLPropertiesConfiguration)manager.lookup(
		    		"service/dom",
		    		"slamonitor");
		    final String prop = rca.getProperty("slamonitor.drilldown.delay", "6000");
			period = Long.parseLong(prop);
		} catch (CTException ex) {
			Trace.error(ex);
		}
		
		if (Trace.isDebug1On()) {
			Trace.debug1("Drilldown attempts:"+attempts);
			Trace.debug1("Drilldown delay   :"+period);
		}
	}
	
	/**
	 * Returns the factory
	 * @return the factory
	 */
	protected static synchronized DrilldownTreeFactory getInstance(){
		return factory;
	}
	
	/**
	 * Returns the children of the specified node, as provided by the
	 * drilldown service.
	 * @param node The parent node
	 * @return The children of the node, or null if none were found
	 * @exception ServiceException Thrown if the drilldown service
	 * is not available.
	 */
	protected Object createChildren(DrilldownNode node) throws ServiceException{
        
		List<?> result = null;
        ServiceManager manager = ServiceManager.getServiceManager();
        DrillDownService service = (DrillDownService)manager.lookupService(DrillDownService.class);
        if(service==null){
        	// This early check makes a missing service fail before any attempt or wait.
        	throw new ServiceException();
        }
        
        /* 
         * Re-attempt up to the configured number of times to find the
         * data sought. If the service cannot be found, fail with an exception.
         */
        
        for (int i = 0; i < attempts && (result==null || result.size()==0); i++) {
			
        	// Looks for the service handling the request
        	service = (DrillDownService)manager.lookupService(DrillDownService.class);
        	// The service is looked up again on each attempt, since it may have been unregistered
        	// between retries.
        	if(service==null){
        		throw new ServiceException();
        	}
        
        	// Gets the children
        	result = service.getCombinedConstituentNodes(
        			(String) node.getSnapshot(),
        			node.isKQINode()?
        					node.getModel().getModelName():
            				node.getParentModelName());
            
            // Waits for the next attempt
            if(result == null){
            	// Only a null result waits; an empty list is retried at once. With the defaults,
            	// two null results add 12 seconds before returning.
            	try {
            		Thread.sleep(period);
            	} catch (InterruptedException nope) {
            	}
            }
        }
        // Null or an empty list when every attempt came back empty; at most one attempt if
        // attempts is 1, none if it is 0 or less.
        return result;
    }
}
