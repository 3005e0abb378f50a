package com.caldazo.sm.gui.monitor.detail.resource.table;

import com.caldazo.sm.gui.monitor.table.TableEntity;

/**
 * A row of the members table of a resource group: the label and the description of a member.
 */
public class ResourceTableEntity implements TableEntity {

    private String label = null;

    private String description = null;

    public ResourceTableEntity(String label, String description) {
        this.label = label;
        this.description = description;
    }

    /**
     * Column 0 is the label, and any other column index gives the description.
     */
    public Object getValueAt(int column) {
        return column == 0 ? label : description;
    }

    public void validate() {
    }
}
