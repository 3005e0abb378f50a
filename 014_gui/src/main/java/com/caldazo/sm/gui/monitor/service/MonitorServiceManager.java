package com.caldazo.sm.gui.monitor.service;

import com.caldazo.sm.gui.monitor.util.Trace;

import java.util.ArrayList;
import java.util.List;

/**
 * Holds the services of the monitor that are running and cleans them up when the monitor closes.
 */
public final class MonitorServiceManager {

    private static MonitorServiceManager instance = new MonitorServiceManager();

    private final List<MonitorService> services = new ArrayList<MonitorService>();

    private MonitorServiceManager() {
    }

    public static MonitorServiceManager getInstance() {
        return instance;
    }

    /**
     * Package-private: only the MonitorService constructor adds services, once per service made.
     */
    synchronized void register(MonitorService service) {
        services.add(service);
    }

    /**
     * Cleans up every service and forgets them.
     */
    public synchronized void cleanup() {
        for (MonitorService service : services) {
            if (Trace.isDebug1On()) {
                Trace.debug1("cleaning up monitor service:" + service.getServiceName());
            }
            // If one service's cleanup throws, the loop stops and the list is not cleared.
            service.cleanup();
        }
        // The list is empty afterwards. Services made later register again and are cleaned up on
        // the next call.
        services.clear();
    }
}
