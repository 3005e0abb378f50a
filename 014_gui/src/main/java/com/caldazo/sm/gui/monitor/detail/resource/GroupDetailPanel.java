/*
 * Fills a two-column table with the rows that ResourceGroupHelper.format builds for the group, in
 * the order its iterator returns them. The column headers come from the resource bundle.
 */
package com.caldazo.sm.gui.monitor.detail.resource;

import com.caldazo.gui.control.table.CTBasicTable;
import com.caldazo.gui.form.CTPanel;
import com.caldazo.gui.form.CTScrollPane;
import com.caldazo.sm.gui.monitor.detail.resource.connection.ResourceGroupHelper;
import com.caldazo.sm.gui.monitor.resource.ResourceBundle;
import com.caldazo.sm.gui.monitor.table.MonitorTableModel;
import com.caldazo.sm.gui.monitor.table.TableEntity;
import com.caldazo.sm.rm.dom.group.ResourceGroupValue;

import java.awt.BorderLayout;
import java.util.Iterator;

/**
 * The members of a resource group (label and description of each), as the resource manager
 * gives them.
 */
public class GroupDetailPanel extends CTPanel {

    public GroupDetailPanel(ResourceGroupValue group) {
        super(new BorderLayout());
        MonitorTableModel model = new MonitorTableModel(new String[] {
                ResourceBundle.getString("group.column.label"), ResourceBundle.getString("group.column.description") }, 20);
        for (Iterator it = ResourceGroupHelper.format(group); it.hasNext();) {
            // Each item is cast to TableEntity, so an item of any other type throws
            // ClassCastException and the panel is not built.
            model.addTableEntity((TableEntity) it.next());
        }
        add(new CTScrollPane(new CTBasicTable(model)), BorderLayout.CENTER);
    }
}
