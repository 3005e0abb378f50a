/*
 * Keeps one shared instance of the diagnose texts, loaded from that resource base. getString looks
 * up a key, and getUILocalResource hands out the bundle itself as a CTUILocalResource.
 */
package com.caldazo.sm.gui.monitor.detail.drilldown.diagnose;

import com.caldazo.gui.util.CTUILocalResource;
import com.caldazo.sm.gui.monitor.util.CTGenericUIBundle;

/**
 * Texts of the diagnose window, its criteria and its preference page.
 */
public final class DiagnoseBundle extends CTGenericUIBundle {

    private static DiagnoseBundle bundle = new DiagnoseBundle();

    private DiagnoseBundle() {
        super("gui/monitor/detail/drilldown/diagnose/Diagnose");
    }

    public static CTUILocalResource getUILocalResource() {
        return bundle;
    }

    public static String getString(String key) {
        return bundle.loadString(key);
    }
}
