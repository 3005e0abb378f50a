package com.caldazo.slm.sla.common.ui.control.resource.chooser;

import com.caldazo.gui.util.CTUILocalResource;

/**
 * Texts of the resource chooser (its buttons read the same bundle).
 */
public class ResourceChooserBundle extends CTUILocalResource {

    /**
     * Resource path of this bundle.
     */
    public static final String RESOURCE_BUNDLE = "slm/sla/common/ui/control/resource/ResourceChooser";

    /**
     * Built once when the class loads. The private constructor keeps it the only instance, and
     * getUILocalResource always returns it.
     */
    private static final ResourceChooserBundle bundle = new ResourceChooserBundle();

    private ResourceChooserBundle() {
        super(RESOURCE_BUNDLE);
    }

    /**
     * @return the shared bundle
     */
    public static CTUILocalResource getUILocalResource() {
        return bundle;
    }
}
