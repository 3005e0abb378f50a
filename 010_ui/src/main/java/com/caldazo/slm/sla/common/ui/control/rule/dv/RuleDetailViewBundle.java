package com.caldazo.slm.sla.common.ui.control.rule.dv;

import com.caldazo.gui.util.CTUILocalResource;

/**
 * Texts of the rule detail view.
 */
public class RuleDetailViewBundle extends CTUILocalResource {

    /**
     * Resource path of this bundle.
     */
    public static final String RESOURCE_BUNDLE = "slm/sla/common/ui/control/rule/dv/RuleDetailViewBundle";

    /**
     * The only instance, built when the class loads. getString reads every key through it.
     */
    private static final RuleDetailViewBundle bundle = new RuleDetailViewBundle();

    private RuleDetailViewBundle() {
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
