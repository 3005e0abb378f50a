/*
 * Renders combo box entries: the default list renderer first sets colours, selection and a text
 * from the value, then FilterItem values get their own text and icon in its place.
 */
package com.caldazo.slm.sla.common.ui.control.resource.chooser.filter;

import java.awt.Component;

import javax.swing.DefaultListCellRenderer;
import javax.swing.JList;

/**
 * Shows a filter item of the resource chooser's filter combo box with its text and icon.
 */
public class ResourceFilterComboBoxRenderer extends DefaultListCellRenderer {

    private static final long serialVersionUID = 1L;

    public Component getListCellRendererComponent(JList list, Object value, int index, boolean isSelected,
            boolean cellHasFocus) {
        super.getListCellRendererComponent(list, value, index, isSelected, cellHasFocus);
        // Values of any other type, null included, keep the rendering the super call gave them.
        if (value instanceof ResourceFilterItems.FilterItem) {
            ResourceFilterItems.FilterItem item = (ResourceFilterItems.FilterItem) value;
            setText(item.getText());
            setIcon(item.getIcon());
        }
        return this;
    }
}
