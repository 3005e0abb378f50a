/*
 * A find-dialog result of the resource view. The icon, name and description go to SearchResult,
 * and the matching ResourceNode is attached afterwards with setContextNode; it stays null until
 * then.
 */
package com.caldazo.sm.gui.monitor.resource.treetable;

import com.caldazo.sm.gui.monitor.panel.find.SearchResult;

import javax.swing.Icon;

/**
 * A node of the resource view the find dialog found.
 */
public class ResourceSearchResult extends SearchResult {

    private ResourceNode node = null;

    public ResourceSearchResult(Icon icon, String name, String description) {
        super(icon, name, description);
    }

    public void setContextNode(ResourceNode node) {
        this.node = node;
    }

    public ResourceNode getContextNode() {
        return node;
    }
}
