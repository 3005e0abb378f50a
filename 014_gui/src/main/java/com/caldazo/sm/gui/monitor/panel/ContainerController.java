package com.caldazo.sm.gui.monitor.panel;

import com.caldazo.gui.form.CTPanel;
import com.caldazo.gui.form.CTTabbedPane;
import com.caldazo.sm.gui.monitor.ctx.MonitorContextManager;
import com.caldazo.sm.gui.monitor.panel.find.SearchResult;
import com.caldazo.sm.gui.monitor.panel.find.SearchResultSet;
import com.caldazo.sm.gui.monitor.panel.find.StringCriteria;
import com.caldazo.sm.gui.monitor.refresh.RefreshListener;
import com.caldazo.sm.gui.monitor.refresh.RefreshManager;

import java.awt.BorderLayout;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JComponent;
import javax.swing.JSplitPane;

/**
 * The main window of the monitor: its view panels in tabs above, the panel of the SLA events
 * below. Its layout (the tab shown, the divider) is the configuration the monitor saves.
 */
public final class ContainerController implements RefreshListener {

    /**
     * This list keeps the order of the tabs, so index i is tab i. Selection, icons and layout
     * restore all rely on that.
     */
    private final List<MonitorPanelController> views = new ArrayList<MonitorPanelController>();

    private final MonitorPanelController events;

    private final CTTabbedPane tabs = new CTTabbedPane();

    private final JSplitPane split;

    private final CTPanel view = new CTPanel(new BorderLayout());

    public ContainerController(MonitorPanelController[] viewControllers, MonitorPanelController eventController) {
        for (int i = 0; i < viewControllers.length; i++) {
            views.add(viewControllers[i]);
            tabs.addTab(viewControllers[i].getCategory(), viewControllers[i].getPanelIcon(), viewControllers[i]
                    .getPanel());
        }
        events = eventController;
        split = new JSplitPane(JSplitPane.VERTICAL_SPLIT, tabs, events.getPanel());
        // The tabs take 60% of any height the window gains or loses.
        split.setResizeWeight(0.6);
        view.add(split, BorderLayout.CENTER);
        // Registered for refreshes until cleanup unregisters it.
        RefreshManager.getInstance().register(this);
    }

    public JComponent getView() {
        return view;
    }

    /**
     * @return the layout: the identifier of the tab shown, then the divider location (Integer)
     */
    public ArrayList getConfiguration() {
        ArrayList config = new ArrayList();
        // This needs at least one view: with no tabs the selected index is -1 and get throws.
        config.add(views.get(tabs.getSelectedIndex()).getIdentifier());
        config.add(Integer.valueOf(split.getDividerLocation()));
        return config;
    }

    /**
     * The SLAs are loaded: the panels are told and the saved layout is put back.
     */
    public void notifyContractLoaded() {
        ArrayList config = MonitorContextManager.get().getConfiguration();
        // Only a two-entry configuration, as getConfiguration builds it, is put back. An
        // identifier that matches no view keeps the current tab.
        if (config != null && config.size() == 2) {
            for (int i = 0; i < views.size(); i++) {
                if (views.get(i).getIdentifier().equals(config.get(0))) {
                    tabs.setSelectedIndex(i);
                }
            }
            // The second entry must be an Integer, or the cast fails.
            split.setDividerLocation(((Integer) config.get(1)).intValue());
        }
        for (int i = 0; i < views.size(); i++) {
            views.get(i).notifyContractLoaded();
        }
        events.notifyContractLoaded();
        // This runs after every panel has loaded, so the tab icons show the loaded states.
        refresh();
    }

    public void refresh() {
        for (int i = 0; i < views.size(); i++) {
            views.get(i).refresh();
            // The icon is set again on every refresh because the worst state of a panel can
            // change.
            tabs.setIconAt(i, views.get(i).getPanelIcon());
        }
        events.refresh();
    }

    public void preferenceChanged() {
        for (int i = 0; i < views.size(); i++) {
            views.get(i).preferenceChanged();
        }
        events.preferenceChanged();
    }

    /**
     * @return what each panel found (the panels that found nothing left out)
     */
    public List<SearchResultSet> search(StringCriteria criteria) {
        List<SearchResultSet> found = new ArrayList<SearchResultSet>();
        // Only the view panels are searched, never the events panel.
        for (int i = 0; i < views.size(); i++) {
            SearchResultSet set = views.get(i).search(criteria);
            if (set != null) {
                found.add(set);
            }
        }
        return found;
    }

    /**
     * Shows the tab of the panel that found the result, and the result in it.
     */
    public void showSearchResult(SearchResultSet set, SearchResult result) {
        for (int i = 0; i < views.size(); i++) {
            // If two views share an identifier, the last one ends up selected.
            if (views.get(i).getIdentifier().equals(set.getIdentifier())) {
                tabs.setSelectedIndex(i);
                views.get(i).showSearchResult(result);
            }
        }
    }

    public void cleanup() {
        // Unregistering comes first, so no refresh reaches panels that are being cleaned up.
        RefreshManager.getInstance().unregister(this);
        for (int i = 0; i < views.size(); i++) {
            views.get(i).cleanup();
        }
        events.cleanup();
    }
}
