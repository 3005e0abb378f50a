package com.caldazo.slm.sla.common.ui.control.resource.chooser.table.select;

import ca.odell.glazedlists.TextFilterable;

import com.caldazo.gui.control.CTIcon;
import com.caldazo.gui.control.table.entity.CTTableEntity;
import com.caldazo.slm.sla.common.spi.transfer.SlaResource;
import com.caldazo.sm.rm.dom.resource.ResourceValue;

import java.util.List;

import javax.swing.ImageIcon;

/**
 * Entity representing resources.
 */
public class SimpleResourceEntity
        implements CTTableEntity,
            TextFilterable,
            Comparable {

    private static final ImageIcon ICON_RESOURCE = CTIcon.getIcon("icon.resource");

    private static final ImageIcon ICON_GROUP = CTIcon.getIcon("icon.resourceGroup");

    /**
     * The resource name.
     */
    private final String resourceName;

    /**
     * The icon to display when showing the resource in a list.
     */
    private final ImageIcon icon;

    /**
     * The resource description.
     */
    private final String description;

    /**
     * True is the resource is a group of resource
     */
    private final boolean isGroup;

    private final Integer resourceKey;

    /**
     * Constructor.
     *
     * @param resourceName The name of the resource.
     * @param description The associated description, may be <code>null</code>.
     * @param isGroup <code>true</code> if represents a group. <code>false</code> otherwize.
     * @param resourceKey The key of the resource.
     */
    public SimpleResourceEntity(String resourceName,
                                String description,
                                boolean isGroup,
                                Integer resourceKey) {
        this.resourceName = resourceName;
        this.description = description;
        this.isGroup = isGroup;
        // The icon is fixed at construction from the group flag and never changes.
        if (this.isGroup) {
            icon = ICON_GROUP;
        } else {
            icon = ICON_RESOURCE;
        }
        this.resourceKey = resourceKey;
    }
    
    /**
     * Constructor.
     * 
     * @param resource The resource value to take the name, description, group flag and key from.
     */
    public SimpleResourceEntity(ResourceValue resource){
        // isGroup() is unboxed here, so a null group flag throws NullPointerException.
        this(resource.getUserLabel(), resource.getDescription(), resource.isGroup().booleanValue(), resource.getResourceKey());
    }

    /**
     * @return the SLA resource type matching this entity.
     */
    public SlaResource.Type getType() {
        return (isGroup) ? SlaResource.Type.GROUPASRESOURCE : SlaResource.Type.RESOURCE;
    }

    /**
     * {@inheritDoc}
     */
    public Object getValueAt(final int column) {
        // Column 0 gives the entity itself for rendering; column 1 gives the description, with
        // null mapped to an empty string. Any other column throws.
        switch (column) {
        case 0:
            return this;
        case 1:
            return (description == null) ? "" : description;
        }
        throw new IllegalArgumentException("No such column: " + column);
    }

    /**
     * @return the icon to display when showing the icon of the resource.
     */
    public ImageIcon getIcon() {
        return icon;
    }

    /**
     * @return The resource name.
     */
    public String getResourceName() {
        return resourceName;
    }

    /**
     * @return The resource description.
     */
    public String getResourceDescription() {
        return description;
    }

    /**
     * {@inheritDoc}
     */
    public void getFilterStrings(final List baseList) {
        // Both name and description are added, so the description may be null in the filter list.
        baseList.add(resourceName);
        baseList.add(description);
    }

    /**
     * {@inheritDoc}
     */
    public int compareTo(final Object o) {
        // Ordering is by resource name only, case sensitive; two entities with equal names compare
        // as 0, and a null name throws.
        final SimpleResourceEntity entity = (SimpleResourceEntity) o;
        return resourceName.compareTo(entity.resourceName);
    }
    
    public boolean isGroup()
    {
        return isGroup;
    }

    public Integer getResourceKey()
    {
        return this.resourceKey;
    }
}
