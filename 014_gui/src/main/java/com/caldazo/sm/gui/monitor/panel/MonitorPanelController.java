package com.caldazo.sm.gui.monitor.panel;

import com.caldazo.sm.gui.monitor.panel.find.SearchResult;
import com.caldazo.sm.gui.monitor.panel.find.SearchResultSet;
import com.caldazo.sm.gui.monitor.panel.find.StringCriteria;

import javax.swing.Icon;
import javax.swing.JComponent;

/**
 * Controller of a panel of the monitor's main window: the panel, its category (the title of its
 * tab) and its identifier.
 */
public abstract class MonitorPanelController {

    protected final JComponent panel;

    protected final String category;

    /**
     * The saved layout and the search results find a panel by this identifier through equals. It
     * must be unique among the views to pick the right tab.
     */
    protected final String identifier;

    public MonitorPanelController(JComponent panel, String category, String identifier) {
        this.panel = panel;
        this.category = category;
        this.identifier = identifier;
    }

    public JComponent getPanel() {
        return panel;
    }

    public String getCategory() {
        return category;
    }

    public String getIdentifier() {
        return identifier;
    }

    /**
     * @return the icon of the panel's tab: the worst state it shows
     */
    public abstract Icon getPanelIcon();

    /**
     * The SLAs the monitor had when it was last closed are loaded.
     */
    public abstract void notifyContractLoaded();

    public abstract void preferenceChanged();

    /**
     * Shows the changes of the caches.
     */
    public abstract void refresh();

    /**
     * @return what the panel shows that meets the criteria, or null for nothing
     */
    public abstract SearchResultSet search(StringCriteria criteria);

    /**
     * Shows a result that search gave.
     */
    public void showSearchResult(SearchResult result) {
    }

    /**
     * This does nothing here. ContainerController.cleanup calls it for every panel.
     */
    public void cleanup() {
    }
}
