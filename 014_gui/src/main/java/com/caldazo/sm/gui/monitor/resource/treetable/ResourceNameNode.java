package com.caldazo.sm.gui.monitor.resource.treetable;

import com.caldazo.gui.control.CTIcon;
import com.caldazo.sm.gui.monitor.resource.ResourceBundle;
import com.caldazo.sm.rm.dom.util.ResourceStringWrap;

import javax.swing.Icon;

/**
 * Bean specialization corresponding to a group by asset type.
 * 
 */
public class ResourceNameNode extends ResourceGroupNode {

    private static final String DESCRIPTION = ResourceBundle.getString("resource.node.description");

    /** asset type node icon. */
    private Icon iconName = null;


    /**
     * Creates a node for this asset type name.
     * 
     * @param typeName the asset type name.
     */
    public ResourceNameNode(ResourceStringWrap typeName) {

        super(typeName);
        iconName = CTIcon.getIcon("icon.resource");
    }


    /**
     * Re-calculates his own severity by examining the children.
     */
    public void validate() {

    	// Unlike its parent class, this roll-up also stores the alarm total as alarm count, so
    	// enclosing nodes see it.
    	int highest = 8;
    	int count = 0;
    	int ind = 0;
    	int violation = 0;
    	int warning = 0;
    	int ok = 0;

    	for (int i = 0; i < children.size(); i++) {

    		ResourceNode value = (ResourceNode)children.get(i);

    		// propagate validation.
    		value.validate();

    		// update highest severity.
    		int sev = value.severity.getSeverity();
    		count += value.severity.getAlarmCount();

    		// count parcial details.
    		ind += value.severity.getIndeterminate();
    		violation += value.severity.getViolation();
    		warning += value.severity.getWarning();
    		ok += value.severity.getOk();

    		if ((sev < highest) && (sev != 0)) {
    			highest = sev;
    		}
    	}

    	// put parcial details.
    	if (highest == 8) {
    		severity.setSeverity(0);
    	} else {

    		severity.setSeverity(highest);
    	}
    	severity.setSortCriterion(count);

    	severity.setValues(violation, warning, ind, ok);
    	severity.validate();
    	severity.setAlarmCount(count);
    }


    public Icon getIcon() {

        return iconName;
    }


    public String getDescription() {

        return DESCRIPTION;
    }
}
