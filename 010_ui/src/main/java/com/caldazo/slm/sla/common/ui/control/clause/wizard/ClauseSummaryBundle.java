package com.caldazo.slm.sla.common.ui.control.clause.wizard;

import com.caldazo.gui.util.CTUILocalResource;

/**
 * Texts of the clause summary page.
 */
public class ClauseSummaryBundle extends CTUILocalResource {

    /**
     * Resource path of this bundle.
     */
    public static final String RESOURCE_BUNDLE = "slm/sla/common/ui/control/clause/wizard/ClauseSummaryBundle";

    /**
     * Created when the class loads. The private constructor keeps it the only instance, handed out
     * by getLocalUIBundle.
     */
    private static final ClauseSummaryBundle bundle = new ClauseSummaryBundle();

    private ClauseSummaryBundle() {
        super(RESOURCE_BUNDLE);
    }

    /**
     * @return the shared bundle
     */
    public static CTUILocalResource getLocalUIBundle() {
        return bundle;
    }
}
