package com.caldazo.sm.gui.monitor.detail.drilldown;

import com.caldazo.sm.gui.monitor.util.CTGenericUIBundle;

/**
 * Texts of the drilldown window and of its menu item.
 */
public final class DrilldownBundle extends CTGenericUIBundle {

    /**
     * One shared instance loaded with the class; getString reads its texts.
     */
    private static DrilldownBundle bundle = new DrilldownBundle();

    private DrilldownBundle() {
        super("gui/monitor/detail/drilldown/Drilldown");
    }

    public static String getString(String key) {
        return bundle.loadString(key);
    }
}
