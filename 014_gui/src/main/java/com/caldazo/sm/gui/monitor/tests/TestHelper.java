package com.caldazo.sm.gui.monitor.tests;

/**
 * Values of the test feeders of the monitor console.
 */
public final class TestHelper {

    private TestHelper() {
    }

    /**
     * @return the profile of the test customers: none
     */
    public static String getProfile() {
        // Callers get null, not an empty string.
        return null;
    }
}
