/*
 * Reads two explorer settings once, when the class loads, into a single shared instance: the lag
 * time in milliseconds and the maximum number of pending queries. Both come from the "ui"
 * configuration under "service/dom". A failed lookup or a non-numeric value leaves the built-in
 * defaults of 500 and 2, and callers read the values through getConfig().
 */
package com.caldazo.gui.application.explorer.conf;

import com.caldazo.config.ConfigurationManagerFactory;
import com.caldazo.config.spi.ConfigurationManager;
import com.caldazo.config.url.URLPropertiesConfiguration;
import com.caldazo.gui.CTToolkit;
import com.caldazo.lang.CTException;
import com.caldazo.log.spi.CTLogger;

/**
 * Load explorer parameters
 * Implemented as singleton
 *
 */
public final class CTExplorerConfig
{
    /**
     * Instance initializers run before the constructor body, so this logger and the two defaults
     * are already set when the constructor runs, even though the instance is created from a static
     * field.
     */
    private CTLogger log = CTToolkit.getLogger();

    /**
     * Created eagerly during class initialization, so every getConfig() call returns this one
     * instance and the configuration is read only once.
     */
    private static final CTExplorerConfig config = new CTExplorerConfig();
    private int lagtime = 500;
    private int maxQueryPending = 2;

    private CTExplorerConfig(){
        try{
	        ConfigurationManager manager = ConfigurationManagerFactory.getInstance();
	        URLPropertiesConfiguration rca = (URLPropertiesConfiguration)manager.lookup("service/dom","ui");
            String prop =   rca.getProperty("application.framework.explorer.lagtime","500");
            // A non-numeric value throws NumberFormatException, which is caught below; the
            // defaults 500 and 2 stay in place for any value not yet parsed.
            lagtime = Integer.parseInt(prop);
            prop =          rca.getProperty("application.framework.explorer.query.max.pending","2");
            maxQueryPending = Integer.parseInt(prop);
            if (log.isDebug4On()) {
                log.debug4("FMK: Explorer lagtime  ="+lagtime+" ms");
                log.debug4("FMK: Explorer max query="+maxQueryPending);
            }
      }
      catch (CTException ex){
        // A failed configuration lookup is logged and the defaults are kept. For example, lagtime
        // stays 500 and maxQueryPending stays 2.
        log.error(ex);
      }
      catch (NumberFormatException ex){
        if (log.isDebug4On()) {
            log.debug4("FMK: Explorer config value not numeric, default kept: "+ex.getMessage());
        }
      }
    }

    public static CTExplorerConfig getConfig() {
        return config;
    }

    public int getExplorerLagTime(){
        return lagtime;
    }

    public int getMaxQueryPending(){
        return maxQueryPending;
    }
}
