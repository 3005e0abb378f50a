/*
 * Builds the SLA event view around a table model fed by EventCache. The constructor copies the
 * cache's current entities into the model, then registers the model with the cache; cleanup
 * unregisters it. Column titles come from the bundle keys table.column.0 to table.column.6. The
 * view has no icon and no search results, ignores contract and preference notices, and refresh
 * only repaints.
 */
package com.caldazo.sm.gui.monitor.slaevent;

import com.caldazo.gui.form.CTPanel;
import com.caldazo.gui.form.CTScrollPane;
import com.caldazo.gui.util.CTUILocalResource;
import com.caldazo.sm.gui.monitor.panel.MonitorPanelController;
import com.caldazo.sm.gui.monitor.panel.find.SearchResultSet;
import com.caldazo.sm.gui.monitor.panel.find.StringCriteria;
import com.caldazo.sm.gui.monitor.slaevent.table.EventCache;
import com.caldazo.sm.gui.monitor.slaevent.table.SlaEventTable;
import com.caldazo.sm.gui.monitor.slaevent.table.SlaEventTableModel;
import com.caldazo.sm.gui.monitor.table.TableEntity;

import java.awt.BorderLayout;

import javax.swing.Icon;

/**
 * The SLA event view: the newest clause event of each SLA of the monitor, as the event cache
 * keeps them.
 */
public final class SlaEventPanelController extends MonitorPanelController {

    private final SlaEventTableModel model;

    private final SlaEventTable table;

    public SlaEventPanelController(String identifier) {
        // The superclass receives a new border-layout panel; the code below reaches it through the
        // inherited panel field.
        super(new CTPanel(new BorderLayout()), SlaBundle.getUILocalResource().loadString("panel.title"), identifier);
        CTUILocalResource res = SlaBundle.getUILocalResource();
        String[] columns = new String[7];
        for (int i = 0; i < columns.length; i++) {
            columns[i] = res.loadString("table.column." + i);
        }
        model = new SlaEventTableModel(columns);
        table = new SlaEventTable(model);
        panel.add(new CTScrollPane(table), BorderLayout.CENTER);
        panel.add(table.getStatusBar(), BorderLayout.SOUTH);
        // Existing entities are copied before the model registers, so it starts with the rows
        // already cached and is kept up to date through the registration.
        TableEntity[] entities = EventCache.getInstance().getEntities();
        for (int i = 0; i < entities.length; i++) {
            model.addTableEntity(entities[i]);
        }
        EventCache.getInstance().register(model);
    }

    public SlaEventTable getTable() {
        return table;
    }

    public Icon getPanelIcon() {
        return null;
    }

    public void notifyContractLoaded() {
    }

    public void preferenceChanged() {
    }

    public void refresh() {
        table.repaint();
    }

    public SearchResultSet search(StringCriteria criteria) {
        return null;
    }

    public void cleanup() {
        // Unregistering stops the cache from updating this model once the view is cleaned up.
        EventCache.getInstance().unregister(model);
    }
}
