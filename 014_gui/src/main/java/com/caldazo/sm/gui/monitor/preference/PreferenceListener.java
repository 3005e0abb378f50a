package com.caldazo.sm.gui.monitor.preference;

/**
 * Told when the monitor preferences change.
 */
public interface PreferenceListener {

    /**
     * It takes no argument, so a listener rereads the values it uses.
     */
    void preferenceChanged();
}
