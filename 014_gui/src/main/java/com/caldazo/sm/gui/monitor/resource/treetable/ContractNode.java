package com.caldazo.sm.gui.monitor.resource.treetable;

import com.caldazo.sm.gui.cache.monitor.SlaManager;
import com.caldazo.sm.gui.cache.monitor.SlaVersion;
import com.caldazo.sm.gui.monitor.resource.ResourceBundle;
import com.caldazo.sm.gui.monitor.treetable.MonitorTreeTableRenderer;

import javax.swing.Icon;

/**
 * Bean specialization corresponding to a contract.
 * 
 */
public final class ContractNode extends ResourceNode {

    /**
     * Shared description text for every contract node, shown in search results.
     */
    private static final String DESCRIPTION = ResourceBundle.getString("contract.node.description");

    /** icon used in all instances. */
    protected static Icon icon = MonitorTreeTableRenderer.getInstance().contract;
    
    protected static Icon nonMonitoredIcon = MonitorTreeTableRenderer.getInstance().contractgrey;
    protected static Icon iconTrial = MonitorTreeTableRenderer.getInstance().contracttrial;
    protected static Icon iconTrialGrey = MonitorTreeTableRenderer.getInstance().contracttrialgrey;

    private SlaVersion contract;
    
    /** given by getSlaName() over contract. */
    private String contractName = null;

    /**
     * Creates a bean and sets the corresponding contract name.
     * @param contractId the id of the corresponding contract.
     */
    public ContractNode(Long contractId) {

        super(contractId);
        // A contract missing from the manager still gets a node, labelled with its id so it stays
        // visible and sortable.
        contract = SlaManager.getInstance().getSlaById(contractId);
        if(contract == null) {
        	contractName = "SlaVersion deleted:"+contractId;
        } else {
        	contractName = contract.getSlaName();
        }

        // Reassigns the shared static icon on every construction, so all instances see the
        // renderer's current contract icon.
        icon = MonitorTreeTableRenderer.getInstance().contract;
    }


    /**
     * Returns the icon depending on whether the contract is a trial and is monitored.
     * @return the corresponding icon.
     */
    public Icon getIcon() {
    	// Contract is null when the version was deleted, so this call throws for such nodes.
    	if (contract.isTrial()) {
    		if(contract.isMonitored())
    			return iconTrial;
    		else
    			return iconTrialGrey;
    	} else {
    		if(contract.isMonitored())
    			return icon;
    		else
    			return nonMonitoredIcon;
    	}
    }


    /**
     * Return the object (attribute from a contract) that appears in specified column.
     * 
     * <p>For a <b>ContractNode</b> column must be:
     * <ul>
     * <li>0: contract name</li>
     * <li>1: severity</li>
     * </ul>
     * 
     * @param index the column index.
     * @return the object to return.
     */
    public Object getValueAt(int index) {

        switch (index) {

            case 0: {
                return contractName;
            }

            case 1: {
                return severity;
            }

            default: {
                return null;
            }
        }
    }


    public String toString() {
        return this.contractName;
    }


    /**
     * Re-calculates his own severity by examining the children.
     */
    public void validate() {

        ResourceNode value = null;
        // 8 is a sentinel above every real severity; lower numbers are more severe and 0 means no
        // severity and is ignored.
        int highest = 8;
        int count = 0;
        int ind = 0;
        int violation = 0;
        int warning = 0;
        int ok = 0;

        for (int i = 0; i < children.size(); i++) {

            value = (ResourceNode)children.get(i);

            // propagate validation.
            value.validate();

            // count parcial details.
            ind += value.severity.getIndeterminate();
            violation += value.severity.getViolation();
            warning += value.severity.getWarning();
            ok += value.severity.getOk();

            // update highest severity.
            int sev = value.severity.getSeverity();
            count += value.severity.getAlarmCount();

            if ((sev < highest) && (sev != 0)) {
                highest = sev;
            }
        }

        // No child reported a non-zero severity, including the case of no children, so the node
        // shows severity 0.
        if (highest == 8) {
            severity.setSeverity(0);
        } else {
            severity.setSeverity(highest);
        }

        // put parcial details.
        severity.setValues(violation, warning, ind, ok);
        severity.validate();
        // Contracts sort by total alarm count of their children, so more alarms rank differently
        // from a leaf's 8 minus state.
        severity.setSortCriterion(count);
        severity.setAlarmCount(count);
    }


    public int compareTo(Object o) {

        // Ordering is by display name only; two contracts with the same name compare as equal.
        return this.contractName.compareTo(((ContractNode)o).contractName);
    }


    public String getDescription() {

        return DESCRIPTION;
    }
}
