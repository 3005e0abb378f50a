package com.caldazo.slm.sla.common.ui.control.resource.dv;

import java.awt.Component;

import javax.swing.JTable;
import javax.swing.table.DefaultTableCellRenderer;

/**
 * Shows the role of a resource (a ResourceRoleWrapper) in a detail view table; no role shows
 * empty.
 */
public class ResourceRoleDVCellRenderer extends DefaultTableCellRenderer {

    private static final long serialVersionUID = 1L;

    public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus,
            int row, int column) {
        // Called first for the selection colours and the focus border. The text it sets is then
        // replaced.
        super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
        // A value that is not a ResourceRoleWrapper gives an empty cell, as does a wrapper with no
        // role.
        String role = value instanceof ResourceRoleWrapper ? ((ResourceRoleWrapper) value).getRole() : null;
        setText(role == null ? "" : role);
        return this;
    }
}
