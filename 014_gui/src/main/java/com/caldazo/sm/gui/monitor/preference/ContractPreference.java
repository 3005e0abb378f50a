package com.caldazo.sm.gui.monitor.preference;

import com.caldazo.sm.gui.monitor.ctx.MonitorContextManager;

import java.util.ArrayList;
import java.util.List;

/**
 * The preferences of the contract views, numbers read from the monitor preferences.
 * ServiceQualityText is the text of a service quality cell: 1 violations/warnings/clear/
 * indeterminate (the default), 2 violations + warnings, 3 violations + warnings/total,
 * 4 others/total. ServiceQualityDecorator is how a KQI table draws it: 2 icon (the default),
 * 3 colour, 4 bar chart, 5 pie.
 */
public final class ContractPreference {

    private static ContractPreference instance = new ContractPreference();

    private final List listeners = new ArrayList();

    private ContractPreference() {
    }

    public int getDefaultSQDecorator() {
        return 2;
    }

    /**
     * Keeps the listener, to tell it when the preferences change.
     */
    public synchronized void register(PreferenceListener listener) {
        // A listener registered twice is kept only once.
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public static ContractPreference get() {
        return instance;
    }

    public int getInteger(String key) {
        // Only ServiceQualityText defaults to 1; every other key defaults to 0.
        return getInteger(key, "ServiceQualityText".equals(key) ? 1 : 0);
    }

    /**
     * @return the preference as a number, or the default when it is not set or no number
     */
    public int getInteger(String key, int defaultValue) {
        // The preference is read on each call, so a change of the current preference shows at
        // once.
        String value = MonitorContextManager.get().getCurrentPreference().getPreference(key, null);
        if (value == null) {
            return defaultValue;
        }
        try {
            // Surrounding spaces are allowed, so " 3 " reads 3. "3.0" or "abc" gives the default.
            return Integer.parseInt(value.trim());
        } catch (NumberFormatException e) {
            return defaultValue;
        }
    }
}
