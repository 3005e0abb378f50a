/*
 * Groups KQI tree table rows under one category name, which it shows in column 0, leaving the
 * other columns empty. Filtering is decided by the children: the node's own value never passes a
 * filter test, and it is accepted only through hasDescendants. Validation passes down to every
 * child.
 */
package com.caldazo.sm.gui.monitor.detail.kqi.treetable;

import com.caldazo.sm.gui.monitor.detail.kqi.ClauseFilterModel;
import com.caldazo.sm.gui.monitor.treetable.MonitorTreeTableRenderer;
import com.caldazo.sm.gui.monitor.treetable.filtered.FilteredTableEntityNode;

import javax.swing.Icon;

/**
 * Category node contains category info
 *
 */
public class CategoryNode extends FilteredTableEntityNode {
    
    /**
     * All category nodes share one icon, read from the renderer singleton when the class loads.
     */
    protected static Icon icon = MonitorTreeTableRenderer.getInstance().kqigroup;

    protected String category = null;

    public CategoryNode(String category) {
        this.category = category;
    }

    @Override
    public String toString() {
        return category;
    }

    @Override
    public boolean accept(ClauseFilterModel filterModel) {
        return hasDescendants(this, filterModel);
    }

    @Override
    public boolean applyFilterTest(Object value) {
        return false;
    }

    @Override
    public Icon getIcon() {
        return icon;
    }

    @Override
    public Object getValueAt(int index) {

        switch (index) {
            case 0:
                return category;
            default:
                return null;
        }
    }

    /**
     * @return Returns the category.
     */
    public String getCategory() {
        return category;
    }

    @Override
    public void validate() {
        // Each child must be a FilteredTableEntityNode, or the cast throws.
        for (int i = 0; i < children.size(); i++) {
            ((FilteredTableEntityNode) children.get(i)).validate();
        }
    }
}
