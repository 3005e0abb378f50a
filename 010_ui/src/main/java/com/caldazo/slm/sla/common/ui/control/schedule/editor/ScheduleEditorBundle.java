package com.caldazo.slm.sla.common.ui.control.schedule.editor;

import com.caldazo.gui.util.CTUILocalResource;

/**
 * Texts and icons of the schedule editors (their buttons read the same bundle).
 */
public class ScheduleEditorBundle extends CTUILocalResource {

    /**
     * Resource path of this bundle.
     */
    public static final String RESOURCE_BUNDLE = "slm/sla/common/ui/control/schedule/ScheduleEditorBundle";

    /**
     * The only instance, built when the class loads. getUILocalResource always returns it.
     */
    private static final ScheduleEditorBundle bundle = new ScheduleEditorBundle();

    private ScheduleEditorBundle() {
        super(RESOURCE_BUNDLE);
    }

    /**
     * @return the shared bundle
     */
    public static CTUILocalResource getUILocalResource() {
        return bundle;
    }
}
