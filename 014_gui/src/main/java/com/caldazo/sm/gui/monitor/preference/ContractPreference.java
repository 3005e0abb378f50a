package com.caldazo.sm.gui.monitor.preference;

import com.caldazo.sm.gui.monitor.ctx.MonitorContextManager;

/**
 * The preferences of the contract views, numbers read from the monitor preferences.
 * ServiceQualityText is the text of a service quality cell: 1 violations/warnings/clear/
 * indeterminate (the default), 2 violations + warnings, 3 violations + warnings/total,
 * 4 others/total.
 */
public final class ContractPreference {

    private static ContractPreference instance = new ContractPreference();

    private ContractPreference() {
    }

    public static ContractPreference get() {
        return instance;
    }

    public int getInteger(String key) {
        return getInteger(key, "ServiceQualityText".equals(key) ? 1 : 0);
    }

    /**
     * @return the preference as a number, or the default when it is not set or no number
     */
    public int getInteger(String key, int defaultValue) {
        String value = MonitorContextManager.get().getCurrentPreference().getPreference(key, null);
        if (value == null) {
            return defaultValue;
        }
        try {
            return Integer.parseInt(value.trim());
        } catch (NumberFormatException e) {
            return defaultValue;
        }
    }
}
