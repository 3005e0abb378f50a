package com.caldazo.sm.gui.monitor.resource.treetable;

import com.caldazo.sm.gui.cache.monitor.SlaClauseElement;
import com.caldazo.sm.gui.cache.monitor.util.UnitRenderer;
import com.caldazo.sm.gui.monitor.resource.ResourceBundle;
import com.caldazo.sm.gui.monitor.table.KQIModelCell;
import com.caldazo.sm.gui.monitor.treetable.MonitorTreeTableRenderer;

import javax.swing.Icon;

/**
 * Bean specialization corresponding to a ClauseElement.
 * 
 */
public final class ContractedKQINode extends ResourceNode {

    private static final String DESCRIPTION = ResourceBundle.getString("ckqi.node.description");

    /** last update of the information. */
    private long lastUpdated = 0;

    /** the contracted KQI. */
    private SlaClauseElement kqi = null;

    /** icon to be shown in resource table. */
    private Icon icon = null;

    private KQIModelCell modelCell = null;

    /** indicates if this is combined or normal KQI. */
    private boolean isCombined = false;
    private boolean hasDrilldown;

    /**
     * Creates a bean based on a clause element.
     * @param kqi the contracted instance.
     * @param contractID the contract id where come from.
     */
    public ContractedKQINode(SlaClauseElement kqi, Long contractID) {
        super(contractID);
        this.kqi = kqi;

        // The model cell supplies both the display text and the unit rendering of the value.
        this.modelCell = new KQIModelCell(kqi.getKQI().getKQIModel());
        hasDrilldown = modelCell.getModel().isHasDrilldown(kqi.getKQI().getRollupLevel().getId());
        
        // Plain models without drilldown show the KPI icon; combined or drillable models show the
        // KQI icon.
        if (!modelCell.getModel().isCombined() && !hasDrilldown) {
            this.icon = MonitorTreeTableRenderer.getInstance().kpi;
           
        } else {
            this.icon = MonitorTreeTableRenderer.getInstance().kqi;
        }

        // Validated at once so severity and value are filled before the node is first drawn.
        validate();
    }


    /**
     * Returns the corresponding icon base on model.
     * @return the corresponding icon.
     */
    public Icon getIcon() {

        return this.icon;
    }


    /**
     * Returns the contract id this node belongs to.
     * @return the contract id.
     */
    public Object getContractId() {

        return this.identifier;
    }


    /**
     * Return the object (attribute from a contracted KQI) that appears in specified column.
     * 
     * <p>For a <b>ContractedKQINode</b> column must be:
     * <ul>
     * <li>0: itself</li>
     * <li>1: severity</li>
     * </ul>
     * 
     * @param index the column index.
     * @return the object to return.
     */
    public Object getValueAt(int index) {

        switch (index) {

            case 0: {
                return this;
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
     * Returns description of element.
     * @return the description.
     */
    public String toString() {

        return this.modelCell.toString();
    }


    /**
     * Validates his node by copying data from his node containing detailed data.
     */
    public void validate() {

        long time = kqi.getVersionNumber();

        // Refreshes when the clause element's version grew, and always when the version is 0, so
        // unversioned elements are reread on every call.
        if ((this.lastUpdated < time) || (time == 0)) {
            this.lastUpdated = time;

            int state = this.kqi.getState();
            this.severity.setSeverity(state);
            // Sort key inverts the state so that a more severe, lower state sorts higher; state 1
            // gives 7.
            this.severity.setSortCriterion(8 - state);

            // states 1 (violation) and 4 (warning) count as alarms.
            if ((state == 1) || (state == 4)) {
                this.severity.setAlarmCount(1);
            } else {
                this.severity.setAlarmCount(0);
            }

            // count parcial details.
            int okTmp = state == 5 ? 1 : 0;
            int indTmp = state == 6 ? 1 : 0;
            int violationTmp = state == 1 ? 1 : 0;
            int warningTmp = state == 4 ? 1 : 0;

            this.severity.setValues(violationTmp, warningTmp, indTmp, okTmp);
            double value = this.kqi.getValue();

            String display = UnitRenderer.getInstance().getCellValue(this.modelCell.getModel(), value);
            this.severity.setValue(display);
        }

        // Reads the version again so a change made during the block above is still picked up,
        // refreshing value and counts but not severity or alarm count.
        time = kqi.getVersionNumber();

        if (this.lastUpdated < time) {
            this.lastUpdated = time;

            double value = this.kqi.getValue();
            int state = this.kqi.getState();
            String display = UnitRenderer.getInstance().getCellValue(this.modelCell.getModel(), value);

            // count parcial details.
            int okTmp = state == 5 ? 1 : 0;
            int indTmp = state == 6 ? 1 : 0;
            int violationTmp = state == 1 ? 1 : 0;
            int warningTmp = state == 4 ? 1 : 0;

            this.severity.setValues(violationTmp, warningTmp, indTmp, okTmp);
            this.severity.setValue(display);
        }

    }


    public SlaClauseElement getContractedKQI() {
        return this.kqi;
    }
    
    /**
     * Never set anywhere in this class, so it stays false.
     */
    public boolean isCombined() {
        return this.isCombined;
    }
    
    public int compareTo(Object o) {

        // Siblings sort by KQI model name; the node's own cell text is not used.
        return this.modelCell.getModel().getModelName().compareTo(((ContractedKQINode)o).modelCell.getModel().getModelName());
    }

    public String getDescription() {

        return DESCRIPTION;
    }


	public boolean isHasDrilldown() {
 
		return this.hasDrilldown;
	}
}
