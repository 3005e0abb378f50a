/*
 * Holds one shared bundle of localized texts for the preference pages of the monitor. It is loaded
 * from the gui/monitor/preference/Dialog resource and handed out as a CTUILocalResource.
 */
package com.caldazo.sm.gui.monitor.preference.ui;

import com.caldazo.gui.util.CTUILocalResource;
import com.caldazo.sm.gui.monitor.util.CTGenericUIBundle;

/**
 * Texts of the preference pages of the monitor.
 */
public final class DialogBundle extends CTGenericUIBundle {

    private static DialogBundle bundle = new DialogBundle();

    private DialogBundle() {
        super("gui/monitor/preference/Dialog");
    }

    public static CTUILocalResource getUILocalResource() {
        return bundle;
    }
}
