package com.caldazo.sm.gui.monitor.resource.treetable;

import com.caldazo.gui.control.CTIcon;
import com.caldazo.sm.gui.monitor.resource.ResourceBundle;

import javax.swing.Icon;

/**
 * This class implements the top grouping node in the resource tree table. This is a
 * resource type node.
 */
public final class ResourceTypeNode extends ResourceGroupNode {

    /** The node description. */
    private static final String DESCRIPTION = ResourceBundle.getString("resourcetype.node.description");
    private Icon icon = null;

    /**
     * Main constructor.
     * @param identifier The node's identifier.
     */
    public ResourceTypeNode(final String identifier) {
        super(identifier);
        this.icon = CTIcon.getIcon("icon.resourceType");
    }

    /** {@inheritDoc} */
    @Override
    public Icon getIcon() {
        return this.icon;        
    }

    /** {@inheritDoc} */
    @Override
    public void validate() {
        // 8 is above every real severity; 0 means no severity set
        int highest = 8;
        int count = 0;
        int ind = 0;
        int violation = 0;
        int warning = 0;
        int ok = 0;

        // Children are validated first so their severities are current before they are summed.
        for (int i = 0; i < children.size(); i++) {
            ResourceNode value = (ResourceNode) children.get(i);
            value.validate();

            int sev = value.severity.getSeverity();
            count += value.severity.getAlarmCount();

            ind += value.severity.getIndeterminate();
            violation += value.severity.getViolation();
            warning += value.severity.getWarning();
            ok += value.severity.getOk();

            if (sev < highest && sev != 0) {
                highest = sev;
            }
        }

        // No child had a nonzero severity, so the node is marked with 0 rather than the start
        // value 8.
        if (highest == 8) {
            severity.setSeverity(0);
        } else {
            severity.setSeverity(highest);
        }

        severity.setValues(violation, warning, ind, ok);
        severity.validate();
        // Sorting by this column follows the total alarm count of all children.
        severity.setSortCriterion(count);
        severity.setAlarmCount(count);
    }

    /** {@inheritDoc} */
    @Override
    public String getDescription() {
        return DESCRIPTION;
    }
}
