/*
 * Describes the chooser's single column for Glazed Lists. Its header text is loaded once from the
 * chooser bundle when the format is built, and each row object, a SimpleResourceEntity, supplies
 * its own cell value.
 */
package com.caldazo.slm.sla.common.ui.control.resource.chooser.table.select;

import ca.odell.glazedlists.gui.TableFormat;

import com.caldazo.gui.util.CTUILocalResource;
import com.caldazo.slm.sla.common.ui.control.resource.chooser.ResourceChooserBundle;

/**
 * Table format used for the select action area of the resource chooser.
 */
public class SelectResourceTableFormat
        implements TableFormat {

    private final CTUILocalResource bundle = ResourceChooserBundle.getUILocalResource();

    String[] columns = new String[1];

    /**
     * Prepare bundles.
     */
    public SelectResourceTableFormat() {
        columns[0] = bundle.loadString("slac.resource.selection.column.name");
    }

    /**
     * {@inheritDoc}
     */
    public int getColumnCount() {
        return columns.length;
    }

    /**
     * {@inheritDoc}
     */
    public String getColumnName(final int index) {
        switch (index) {
        case 0:
            // Only index 0 has a name; any other index falls through to null.
            return columns[0];
        }
        return null;
    }

    /**
     * {@inheritDoc}
     */
    public Object getColumnValue(final Object resource, final int column) {
        if (resource == null) {
            return null;
        }
        final SimpleResourceEntity entity = (SimpleResourceEntity) resource;
        // For column 0 the entity returns itself, which is why the select table's renderer casts
        // cell values to SimpleResourceEntity.
        return entity.getValueAt(column);
    }

}
