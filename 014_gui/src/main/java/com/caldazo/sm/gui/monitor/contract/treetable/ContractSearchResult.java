/*
 * Carries, besides the icon, name and description the find dialog shows, the tree node that
 * matched, so the contract view can expand to it. The node stays null until setTableEntityNode is
 * called.
 */
package com.caldazo.sm.gui.monitor.contract.treetable;

import com.caldazo.sm.gui.monitor.panel.find.SearchResult;
import com.caldazo.sm.gui.monitor.treetable.TableEntityNode;

import javax.swing.Icon;

/**
 * A node of the contract tree the find dialog found.
 */
public class ContractSearchResult extends SearchResult {

    private TableEntityNode node = null;

    public ContractSearchResult(Icon icon, String name, String description) {
        super(icon, name, description);
    }

    public void setTableEntityNode(TableEntityNode node) {
        this.node = node;
    }

    public TableEntityNode getTableEntityNode() {
        return node;
    }
}
