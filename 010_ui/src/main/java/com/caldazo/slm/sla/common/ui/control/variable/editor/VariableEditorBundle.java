package com.caldazo.slm.sla.common.ui.control.variable.editor;

import com.caldazo.gui.util.CTUILocalResource;

/**
 * Texts of the SLA variable editor.
 */
public class VariableEditorBundle extends CTUILocalResource {

    /**
     * Resource path of this bundle.
     */
    public static final String RESOURCE_BUNDLE = "slm/sla/common/ui/control/variable/editor/VariableEditorBundle";

    private static final VariableEditorBundle bundle = new VariableEditorBundle();

    private VariableEditorBundle() {
        super(RESOURCE_BUNDLE);
    }

    /**
     * @param key String the resource key
     * @return String the text of the key
     */
    public static String getString(String key) {
        return bundle.loadString(key);
    }
}
