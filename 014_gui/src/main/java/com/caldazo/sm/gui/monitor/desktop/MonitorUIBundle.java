/*
 * One shared bundle of the monitor application, loaded from the base name
 * gui/monitor/desktop/MonitorApplication. The application and its window action read their texts,
 * mnemonic and icons from it.
 */
package com.caldazo.sm.gui.monitor.desktop;

import com.caldazo.gui.util.CTUILocalResource;
import com.caldazo.sm.gui.monitor.util.CTGenericUIBundle;

/**
 * Texts and icons of the SLA monitor application.
 */
public final class MonitorUIBundle extends CTGenericUIBundle {

    private static MonitorUIBundle bundle = new MonitorUIBundle();

    private MonitorUIBundle() {
        super("gui/monitor/desktop/MonitorApplication");
    }

    public static CTUILocalResource getUILocalResource() {
        return bundle;
    }
}
