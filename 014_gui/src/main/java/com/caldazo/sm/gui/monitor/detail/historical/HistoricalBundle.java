package com.caldazo.sm.gui.monitor.detail.historical;

import com.caldazo.sm.gui.monitor.util.CTGenericUIBundle;

/**
 * Texts of the historical windows: chart menus and markers, table columns, custom interval
 * dialog and status messages.
 */
public final class HistoricalBundle extends CTGenericUIBundle {

    /**
     * Built once when the class loads. Every lookup goes through this single instance and its base
     * path.
     */
    private static HistoricalBundle bundle = new HistoricalBundle();

    private HistoricalBundle() {
        super("gui/monitor/detail/historical/historical");
    }

    public static String getString(String key) {
        return bundle.loadString(key);
    }
}
