package com.caldazo.sm.gui.monitor.report.bundle;

import com.caldazo.sm.gui.monitor.util.CTGenericUIBundle;

/**
 * Texts and settings of the report menus, dialogs and add-in of the monitor.
 */
public final class ReportBundle extends CTGenericUIBundle {

    /**
     * Made once when the class loads; every static getter reads through this single instance.
     */
    private static ReportBundle bundle = new ReportBundle();

    private ReportBundle() {
        super("gui/monitor/report/Report");
    }

    public static String getString(String key) {
        return bundle.loadString(key);
    }

    public static int getInt(String key) {
        return bundle.loadInt(key);
    }
}
