package com.caldazo.sm.gui.monitor.resource.treetable;

import com.caldazo.gui.control.CTIcon;
import com.caldazo.sm.gui.cache.monitor.SlaVersionFactory;
import com.caldazo.sm.gui.monitor.resource.ResourceBundle;
import com.caldazo.sm.rm.dom.util.ResourceStringWrap;

import java.util.HashMap;
import java.util.Map;

import javax.swing.Icon;
import javax.swing.tree.MutableTreeNode;

/**
 * Bean specialization corresponding to a group by type.
 * 
 */
public class ResourceGroupNode extends ResourceNode {

    private static final String DESCRIPTION = ResourceBundle.getString("resourcegroup.node.description");

    /** contains all nodes keys=identifier, values=ResourceNode. */
    protected Map<Object, ResourceNode> nodes = new HashMap<Object, ResourceNode>();

    /** icon of the node. */
    private Icon icon = null;


    /**
     * Creates a node for this group of resource,
     * 
     * @param name the asset type identifier.
     */
    public ResourceGroupNode(Object name) {

        super(name);
        icon = CTIcon.getIcon("icon.network");
    }


    /**
     * Returns the network icon.
     * @return the corresponding icon.
     */
    public Icon getIcon() {

        return icon;
    }


    /**
     * Returns the node contained in this node identified by <b>identifier</b> field.
     * 
     * @param identifier the identifier of node to return.
     * @return an specialization of ResourceNode that contains
     * 		   the identifier object or null if don't exists.
     */
    public ResourceNode getChild(Object identifier) {

        return nodes.get(identifier);
    }

    
    /**
     * Is there a child with the given node id?
     * 
     * @param id the resource node id.
     * @return true if node id is contained in the children.
     */
    public boolean hasChild(Object id) {
    	return this.nodes.containsKey(id);
    }
    

    /**
     * Return the object (attribute from a contract) that appears in specified column.
     * 
     * <p>For a <b>ResourceGroupNode</b> column must be:
     * <ul>
     * <li>0: asset type name</li>
     * <li>1: severity</li>
     * </ul>
     * 
     * @param index the column index.
     * @return the object to return.
     */
    public Object getValueAt(int index) {

        switch (index) {

            case 0: {

            	// Resource wrappers display their column name derived from the wrapped resources;
            	// any other identifier is shown as is.
            	if (identifier instanceof ResourceStringWrap) { 
            		return SlaVersionFactory.getResourceColumnName(((ResourceStringWrap)identifier).getResources());
            	} else {
            		return identifier;
            	}
            }

            case 1: {
                return severity;
            }

            default: {
                return null;
            }
        }
    }


    /**
     * Inserts the contract node and update cache internally.
     * 
     * @param child the child to insert.
     * @param index the position in children to insert.
     */
    public void insert(MutableTreeNode child, int index) {

        super.insert(child, index);

        ResourceNode node = (ResourceNode)child;

        // A child with an identifier already present replaces the old index entry while both stay
        // in the child list.
        nodes.put(node.getIdentifier(), node);
    }

    /**
     * Removes the child at the given position
     * @param index the index.
     */
    public void remove(int index) {
    	// Index entry is dropped before the child so both views of the children change together; a
    	// null child is left in place.
    	ResourceNode node = (ResourceNode)children.get(index);
    	if (node != null) {
    		this.nodes.remove(node.getIdentifier());
    		super.remove(index);
    	}
    	
    
    }


    /**
     * Removes all nodes.
     */
    public void removeAll() {

        super.removeAll();
        // Replaces the index rather than clearing it, so no stale keys survive removeAll.
        nodes = new HashMap<Object, ResourceNode>();
    }


    public String toString() {
    	if (identifier instanceof ResourceStringWrap) {
    		return SlaVersionFactory.getResourceColumnName(((ResourceStringWrap)identifier).getResources());
    	} else {
    		return this.identifier.toString();
    	}
    }


    /**
     * Re-calculates his own severity by examining the children.
     */
    public void validate() {

        // Same severity roll-up as contracts: lowest non-zero child severity wins, 8 marks none
        // found.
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

        if (highest == 8) {
            severity.setSeverity(0);
        } else {
            severity.setSeverity(highest);
        }

        // put parcial details.
        severity.setValues(violation, warning, ind, ok);
        severity.validate();
        // Group nodes store their alarm total only as sort key; alarm count itself is left
        // unchanged, so parents summing alarm counts see none from a group.
        severity.setSortCriterion(count);

    }


    public int compareTo(Object o) {

        return toString().compareTo(((ResourceGroupNode)o).toString());
    }


    public String getDescription() {

        return DESCRIPTION;
    }
}
