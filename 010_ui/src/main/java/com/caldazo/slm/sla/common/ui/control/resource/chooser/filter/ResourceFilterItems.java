/*
 * Builds the three entries of the resource filter combo: all, resources only and groups only. Each
 * FilterItem is a label with localized text and an icon, and it carries the
 * SimpleResourceFilter.Filter mode it stands for. Because the item carries its own mode, a
 * selected combo entry can be turned straight into a filter setting.
 */
package com.caldazo.slm.sla.common.ui.control.resource.chooser.filter;

import com.caldazo.gui.control.CTIcon;
import com.caldazo.gui.control.CTLabel;
import com.caldazo.gui.util.CTUILocalResource;
import com.caldazo.slm.sla.common.ui.control.resource.chooser.ResourceChooserBundle;

import javax.swing.ImageIcon;
import javax.swing.SwingConstants;

public class ResourceFilterItems {
    private final FilterItem[] comboItems;

    public ResourceFilterItems() {
        CTUILocalResource bundle = ResourceChooserBundle.getUILocalResource();

        FilterItem all = new FilterItem(bundle.loadString("slac.resource.filter.combobox.all"), CTIcon.getIcon("icon.star.grey"),
                SwingConstants.LEFT, SimpleResourceFilter.Filter.ALL);
        FilterItem resource = new FilterItem(bundle.loadString("slac.resource.filter.combobox.res"), CTIcon.getIcon("icon.resource"),
                SwingConstants.LEFT, SimpleResourceFilter.Filter.RESOURCE);
        FilterItem group = new FilterItem(bundle.loadString("slac.resource.filter.combobox.grp"), CTIcon.getIcon("icon.resourceGroup"),
                SwingConstants.LEFT, SimpleResourceFilter.Filter.GROUP);

        // The array order all, resource, group fixes the order in which the entries appear in the
        // combo.
        comboItems = new FilterItem[] { all, resource, group };
    }

    /**
     * Returns the internal array itself rather than a copy, so every caller sees the same three
     * item objects.
     */
    public FilterItem[] getFilterItems() {
        return comboItems;
    }

    /**
     * Extending CTLabel lets one object be both the displayed combo entry and the holder of its
     * filter mode.
     */
    public static class FilterItem extends CTLabel {
        private static final long serialVersionUID = 1L;

        private final SimpleResourceFilter.Filter filter;

        public FilterItem(String text, ImageIcon icon, int hAlignment, SimpleResourceFilter.Filter filter) {
            super(text, icon, hAlignment);
            this.filter = filter;
        }

        public SimpleResourceFilter.Filter getFilter() {
            return filter;
        }
    }
}
