package com.caldazo.gui.application.explorer.controller;

import com.caldazo.gui.application.controller.CTAbstractController;
import com.caldazo.gui.application.controller.CTController;
import com.caldazo.gui.application.explorer.view.CTDefaultNavigator;
import com.caldazo.gui.control.CTTree;

/**
 *
 * Generic explorer navigator controller.
 *
 */

public abstract class CTNavigatorController
    extends CTAbstractController {

    private CTExplorerMetaData metadata = null;

    /**
     * Set metadata to use
     * @param data CTExplorerMetaData
     */
    protected void setMetadata(CTExplorerMetaData data){
        metadata = data;
    }
    /**
     * Build related tree controller and view.
     * Add it to display.
     * @param parentController Controller
     */
    public void setParentController(CTController parentController){
        super.setParentController(parentController);

        // The tree is built only once, so repeated parenting keeps the existing tree controller
        // and navigator.
        if (getChildController() == null){
            CTTreeController ctrl = buildTreeController();
            // Metadata must be set before the parent is, because the tree controller may use it
            // during setup.
            ctrl.setMetadata(metadata);
            setChildController(ctrl);
            ctrl.setParentController(this);
            // The navigator is built after the tree controller so it can embed the tree view,
            // which must be a CTTree.
            view = buildNavigator();
            ((CTDefaultNavigator)view).setTreeExplorer(((CTTree)ctrl.getView()));
        }
    }

    /**
     * Subclasses must return their navigator used in the navigator controller
     * @return CTDefaultNavigator
     */
     protected abstract CTDefaultNavigator buildNavigator();


    /**
     * Subclasses must build a related Tree controller
     * @return CTTreeController
     */
    protected abstract CTTreeController buildTreeController();
}
