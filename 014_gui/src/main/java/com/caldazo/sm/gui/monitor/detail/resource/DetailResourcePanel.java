/*
 * Lists a resource's properties as label-value rows in a header-less table. The value constructor
 * first runs the name constructor, which adds the name row and the table, then appends the other
 * rows, so the name is always the first row.
 */
package com.caldazo.sm.gui.monitor.detail.resource;

import com.caldazo.gui.control.table.CTBasicTable;
import com.caldazo.gui.form.CTPanel;
import com.caldazo.gui.form.CTScrollPane;
import com.caldazo.sm.gui.monitor.detail.resource.table.ResourceTableEntity;
import com.caldazo.sm.gui.monitor.resource.ResourceBundle;
import com.caldazo.sm.gui.monitor.table.MonitorTableModel;
import com.caldazo.sm.rm.cache.RTCache;
import com.caldazo.sm.rm.dom.resource.ResourceValue;
import com.caldazo.sm.rm.dom.type.support.RollupLevel;

import java.awt.BorderLayout;

/**
 * The properties of one resource (name, description, type, level, key), or only its name when
 * the resource manager did not give it.
 */
public class DetailResourcePanel extends CTPanel {

    private MonitorTableModel model = new MonitorTableModel(new String[] { "", "" }, 5);

    public DetailResourcePanel(ResourceValue value) {
        this(value.getUserLabel());
        // When the cache has no rollup level for that number, the level row shows the number
        // itself.
        RollupLevel level = RTCache.getInstance().getRollupLevel(value.getRollupLevel());
        add("detail.description", value.getDescription());
        add("detail.type", value.getResourceType());
        add("detail.level", level == null ? String.valueOf(value.getRollupLevel()) : level.getName());
        add("detail.key", String.valueOf(value.getResourceKey()));
    }

    public DetailResourcePanel(String name) {
        super(new BorderLayout());
        add("detail.name", name);
        CTBasicTable table = new CTBasicTable(model);
        table.setTableHeader(null);
        add(new CTScrollPane(table), BorderLayout.CENTER);
    }

    /**
     * This takes two Strings, so calls here with a key and a text append a table row;
     * Container.add(String, Component) is a different method that adds a component.
     */
    private void add(String key, String value) {
        model.addTableEntity(new ResourceTableEntity(ResourceBundle.getString(key), value));
    }
}
