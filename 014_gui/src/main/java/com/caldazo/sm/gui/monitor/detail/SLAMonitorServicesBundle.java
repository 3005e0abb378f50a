/*
 * Eagerly created single instance of a LocalResource bound to the SLAMonitorServices bundle path;
 * the private constructor leaves getLocalResource as the only way to reach it.
 */
package com.caldazo.sm.gui.monitor.detail;

import com.caldazo.util.LocalResource;

public class SLAMonitorServicesBundle extends LocalResource
{
    private static final String RESOURCE_BUNDLE = "gui/monitor/services/SLAMonitorServices";

    private static SLAMonitorServicesBundle bundle = new SLAMonitorServicesBundle();

    private SLAMonitorServicesBundle()
    {
        super(RESOURCE_BUNDLE);
    }

    public static SLAMonitorServicesBundle getLocalResource()
    {
        return bundle;
    }

}
