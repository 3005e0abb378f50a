package com.caldazo.slm.sla.common.ui.validate;

import com.caldazo.gui.util.CTUILocalResource;

/**
 * Texts of the SLA validation dialogs.
 */
public class ValidateBundle extends CTUILocalResource {

    /**
     * Resource path of this bundle.
     */
    public static final String RESOURCE_BUNDLE = "slm/sla/common/ui/validate/ValidateBundle";

    /**
     * Created once when the class loads; getUILocalResource hands every caller this same instance.
     */
    private static final ValidateBundle bundle = new ValidateBundle();

    private ValidateBundle() {
        super(RESOURCE_BUNDLE);
    }

    /**
     * @return the shared bundle
     */
    public static CTUILocalResource getUILocalResource() {
        // Typed as the base class, so callers see only the CTUILocalResource methods.
        return bundle;
    }
}
