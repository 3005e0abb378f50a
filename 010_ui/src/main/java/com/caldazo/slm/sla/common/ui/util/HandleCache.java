/*
 * Caches the aggregation-function and window-type Module objects fetched once from the KQIAGG
 * session, so lookups by id or name don't call the session again. The single instance is built
 * when the class initializes. Its constructor fetches both module arrays and both defaults, then
 * puts each module into a name map and an id map for its kind. Nothing is reloaded later. If the
 * session lookup fails, every getter except getInstance returns null, and if loading fails
 * partway, only what was fetched before the failure is available.
 */
package com.caldazo.slm.sla.common.ui.util;

import com.caldazo.log.manager.LoggingManager;
import com.caldazo.log.spi.CTLogger;
import com.caldazo.service.OMException;
import com.caldazo.service.registrar.SessionRegistrar;
import com.caldazo.service.spi.registrar.SessionLocator;
import com.caldazo.slm.sla.common.spi.util.kqiaggregation.Module;
import com.caldazo.slm.sla.common.spi.util.kqiaggregation.service.spi.session.KQIAggregationLocal;
import com.caldazo.slm.sla.eval.kqiaggregation.util.KQIAggregationException;

import java.util.HashMap;
import java.util.Map;

public class HandleCache
{

    private final static CTLogger LOGGER = LoggingManager
            .getLogger(HandleCache.class);

    /**
     * Built eagerly with the class, so the session lookup happens on the first use of HandleCache
     * and is not retried after a failure.
     */
    private static HandleCache INSTANCE = new HandleCache();
    
    Module[] afModules = null;

    Module[] wtModules = null;

    KQIAggregationLocal session = null;

    Map<String, Module> windowTypesByName = new HashMap<String, Module>(); 
     
    Map<Integer, Module> windowTypesById = new HashMap<Integer, Module>();

   Map<String, Module> AggregationFunctionsByName = new HashMap<String, Module>();
    
   Map<Integer, Module> AggregationFunctionsById = new HashMap<Integer, Module>();

    Module defaultWindowType = null;

    Module defaultAggregationFunction = null;
    
    private HandleCache()
    {
        
        // If the lookup fails it is only logged; session stays null and the module data is left
        // unloaded, so later lookups return null.
        try
        {
            SessionLocator locator = SessionRegistrar.getSessionRegistrar();
            session = (KQIAggregationLocal) locator.lookupSession("KQIAGG",
                    "default");
        }
        catch (OMException e)
        {
            LOGGER.error(e);
            return;
        }

        try
        {
            // If a call here throws, every later step is skipped; for example, a failure in
            // getWindowTypeModules leaves afModules loaded but the defaults null and all four maps
            // empty.
            afModules = session.getAggregationFunctionModules();
            wtModules = session.getWindowTypeModules();
            
            
            defaultAggregationFunction = session.getDefaultAggregationFunction();
            defaultWindowType          = session.getDefaultWindowType();
            
            
            // AggregationFunction modules map
            for (int x = 0; x < afModules.length; x++)
            {
                int id = afModules[x].getId();
                String mdName = afModules[x].getName();
                // A duplicate name or id keeps the module that comes last in the array.
                AggregationFunctionsByName.put(mdName, afModules[x]);
                AggregationFunctionsById.put(new Integer(id), afModules[x]);
            }
            
            // WindowType modules map
            for (int x = 0; x < wtModules.length; x++)
            {
                int id = wtModules[x].getId();
                String mdName = wtModules[x].getName();
                windowTypesByName.put(mdName, wtModules[x]);
                windowTypesById.put(new Integer(id), wtModules[x]);
            }
            
        }
        catch (KQIAggregationException e)
        {
            LOGGER.error(e);
        }

    }
    
    public static HandleCache getInstance()
    {
        return INSTANCE;
    }
    
    /**
     * Returns the cached array itself rather than a copy, so any change a caller makes to it is
     * seen by every other caller.
     */
    public Module[] getAggregationFunctionModules()
    {
        return afModules;
    }

    public Module[] getWindowTypeModules()
    {
        return wtModules;
    }

    public Module resolveWindowTypeHandle(int mdId)
    {
        // This is the same lookup as getWindowTypeById; an unknown id returns null.
        return windowTypesById.get(new Integer(mdId));
    }

    public Module resolveAggregationFunctionHandle(int mdId)
    {
        return AggregationFunctionsById.get(new Integer(mdId));
    }

    public Module getDefaultWindowType()
    {
        return defaultWindowType;
    }

    public Module getDefaultAggregationFunction()
    {
        return defaultAggregationFunction;
    }
    
    public Module getWindowTypeByName(java.lang.String mdName)
    {
        // The name must match exactly, case included, the value the module's getName returned
        // during loading.
        return windowTypesByName.get(mdName);
    }
    
    public Module  getAggregationFunctionByName(java.lang.String  mdName)
    {
        return AggregationFunctionsByName.get(mdName);
    }
        
    public Module getWindowTypeById(int mdId)
    {
        // The int is boxed automatically to match the Integer keys, and an unknown id returns
        // null.
        return windowTypesById.get(mdId);
    }
    
    public Module  getAggregationFunctionById(int  mdId)
    {
        return AggregationFunctionsById.get(mdId);
    }
}
