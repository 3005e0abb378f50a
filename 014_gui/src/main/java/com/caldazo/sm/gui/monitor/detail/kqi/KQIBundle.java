/*
 * Loads the KQI windows' texts from the gui/monitor/detail/kqi/KQI bundle through one shared
 * instance, made when the class loads and handed out as a CTUILocalResource.
 */
package com.caldazo.sm.gui.monitor.detail.kqi;

import com.caldazo.gui.util.CTUILocalResource;
import com.caldazo.sm.gui.monitor.util.CTGenericUIBundle;

/**
 * Texts of the KQI detail windows.
 */
public final class KQIBundle extends CTGenericUIBundle {

    private static KQIBundle bundle = new KQIBundle();

    private KQIBundle() {
        super("gui/monitor/detail/kqi/KQI");
    }

    public static CTUILocalResource getUILocalResource() {
        return bundle;
    }
}
