package com.caldazo.slm.sla.common.ui.control.rule.editor;

import com.caldazo.gui.util.CTUILocalResource;

/**
 * Texts of the rule editor; the error texts are MessageFormat patterns ({0} the row, {1} the schedule).
 */
public class RuleEditorBundle extends CTUILocalResource {

    /**
     * Resource path of this bundle.
     */
    public static final String RESOURCE_BUNDLE = "slm/sla/common/ui/control/rule/editor/RuleEditorBundle";

    /**
     * The only instance, built when the class loads. Every getString call resolves its key through
     * it.
     */
    private static final RuleEditorBundle bundle = new RuleEditorBundle();

    private RuleEditorBundle() {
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
