package com.caldazo.slm.sla.common.ui.control.service.wizard;

import com.caldazo.gui.application.explorer.controller.CTExplorerMetaData;
import com.caldazo.gui.application.explorer.controller.CTTreeController;

/**
 * Tree controller for the service model selection screen in service wizard.
 */
public class SVCModelSelectionController extends CTTreeController {
    /**
     * Default constructor.
     */
    public SVCModelSelectionController() {
        super();
        // The tree content for this screen is described by this configuration path.
        setMetadata(new CTExplorerMetaData("slm/sla/common/ui/control/service/SVCModelSelectionConfig"));

        // The controller is used standalone inside the selection dialog, so it has no parent
        // controller.
        setParentController(null);
    }
}
