package com.caldazo.sm.gui.monitor.resource.panel;

import com.caldazo.sm.gui.monitor.panel.find.SearchResultSet;

/**
 * What the find dialog found in the resource view, with the controller of that view.
 */
public class ResourceResultSet extends SearchResultSet {

    /**
     * Set after construction and null until setController is called, so readers must allow for a
     * missing controller.
     */
    private ResourcePanelController controller = null;

    public ResourceResultSet(String identifier) {
        super(identifier);
    }

    public void setController(ResourcePanelController controller) {
        this.controller = controller;
    }

    public ResourcePanelController getController() {
        return controller;
    }
}
