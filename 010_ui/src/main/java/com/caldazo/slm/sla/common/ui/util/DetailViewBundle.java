package com.caldazo.slm.sla.common.ui.util;

import com.caldazo.gui.util.CTUILocalResource;

/**
 * Texts of the detail views of clauses, KQI models and SLA variables.
 */
public class DetailViewBundle extends CTUILocalResource {

    /**
     * Resource path of this bundle.
     */
    public static final String RESOURCE_BUNDLE = "slm/sla/common/ui/util/DetailViewBundle";

    /**
     * Created once when the class loads; getUILocalResource hands every caller this same instance.
     */
    private static final DetailViewBundle bundle = new DetailViewBundle();

    /**
     * Private, so the shared instance is the only one.
     */
    private DetailViewBundle() {
        super(RESOURCE_BUNDLE);
    }

    /**
     * @return the shared bundle
     */
    public static DetailViewBundle getUILocalResource() {
        return bundle;
    }
}
