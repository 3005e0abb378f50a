package com.caldazo.sm.gui.monitor.sqm.bundle;

import com.caldazo.sm.gui.monitor.util.CTGenericUIBundle;

import javax.swing.Icon;

/**
 * Texts and icons of the SQM panels and the detail windows.
 */
public final class SQMBundle extends CTGenericUIBundle {

    /**
     * The one instance, created at class load; both getters read through it.
     */
    private static SQMBundle bundle = new SQMBundle();

    private SQMBundle() {
        // Base name of the resource files holding the texts and icons.
        super("gui/monitor/sqm/SQM");
    }

    public static String getString(String key) {
        return bundle.loadString(key);
    }

    public static Icon getIcon(String key) {
        return bundle.loadIcon(key);
    }
}
