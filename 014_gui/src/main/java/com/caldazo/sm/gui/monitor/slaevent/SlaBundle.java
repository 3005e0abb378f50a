package com.caldazo.sm.gui.monitor.slaevent;

import com.caldazo.gui.util.CTUILocalResource;
import com.caldazo.sm.gui.monitor.util.CTGenericUIBundle;

/**
 * Texts of the SLA event view and of the dialog that adds SLAs to the monitor.
 */
public final class SlaBundle extends CTGenericUIBundle {

    private static SlaBundle bundle = new SlaBundle();

    private SlaBundle() {
        super("gui/monitor/slaevent/Sla");
    }

    /**
     * Hands out the single bundle as the generic resource. Callers read texts with loadString
     * using keys of gui/monitor/slaevent/Sla.
     */
    public static CTUILocalResource getUILocalResource() {
        return bundle;
    }
}
