package com.caldazo.sm.gui.monitor.util;

import com.caldazo.config.ConfigurationManagerFactory;
import com.caldazo.config.url.URLPropertiesConfiguration;
import com.caldazo.lang.CTException;

/**
 * Settings of the SLA monitor, read once from service/dom/slamonitor:
 * slamonitor.discovery.query.size (SLAs asked for per query, 100) and
 * slamonitor.sla.notmonitored.behaviour (what becomes of the states of an SLA that is no longer
 * monitored: 0 kept, 1 state reset, 2 full reset; 0).
 */
public final class SlaConfig {

    /**
     * Negative means not read yet, so a negative configured value is looked up again on every
     * call.
     */
    private static int querySize = -1;

    private static int notMonitoredBehaviour = -1;

    private SlaConfig() {
    }

    /**
     * Synchronized so that concurrent first calls all see the same cached value.
     */
    public static synchronized int getDiscoveryQuerySize() {
        if (querySize < 0) {
            querySize = getInt("slamonitor.discovery.query.size", 100);
        }
        return querySize;
    }

    public static synchronized int getNotMonitoredBehaviour() {
        if (notMonitoredBehaviour < 0) {
            notMonitoredBehaviour = getInt("slamonitor.sla.notmonitored.behaviour", 0);
        }
        return notMonitoredBehaviour;
    }

    /**
     * @return the number of the key of the settings, or the default when the settings or the key
     *         are missing or the value is no number
     */
    public static int getInt(String key, int defaultValue) {
        try {
            // The settings are looked up on each call of getInt; only the getters above keep the
            // result.
            URLPropertiesConfiguration settings = (URLPropertiesConfiguration) ConfigurationManagerFactory
                    .getInstance().lookup("service/dom", "slamonitor");
            // The value is trimmed before parsing, so " 50 " gives 50; a missing key parses the
            // default.
            return Integer.parseInt(settings.getProperty(key, String.valueOf(defaultValue)).trim());
        } catch (CTException e) {
            return defaultValue;
        } catch (NumberFormatException e) {
            return defaultValue;
        }
    }
}
