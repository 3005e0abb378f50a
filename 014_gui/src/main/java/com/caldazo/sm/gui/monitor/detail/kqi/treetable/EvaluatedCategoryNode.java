/*
 * A category node that also shows, in column 2, a ServiceQualityCell summarising its KQI children.
 * validate refreshes each child entity first and then merges the children's cells into this node's
 * cell. EvaluatedCategoryRootNode reads that cell through getServiceQualityCell.
 */
package com.caldazo.sm.gui.monitor.detail.kqi.treetable;

import com.caldazo.sm.gui.monitor.contract.cache.ServiceQualityCell;

/**
 * Category Node that contains aggregated values
 *
 */
public class EvaluatedCategoryNode extends CategoryNode {

    /**
     * Holds the aggregate. validate updates this one instance in place, and getValueAt returns it
     * for column 2, the same index as the KQI entities' VALUE_IDX column.
     */
    private ServiceQualityCell severity = new ServiceQualityCell();
    protected static final String AGG_DECORATOR = "\u03a3 ";

    /**
     * @param category
     */
    public EvaluatedCategoryNode(String category) {
        super(category);
    }

    @Override
    public Object getValueAt(int index) {
        switch (index) {
        case 0:
            return category;
        case 2:
            return severity;
        default:
            return null;
        }
    }

    protected ServiceQualityCell getServiceQualityCell() {
        return severity;
    }

    /**
     * Aggregates the worst severity and the state counts of the child KQIs.
     */
    @Override
    public void validate() {



        ServiceQualityCell cell = null;
        EvaluatedKQITableEntity ent = null;

        int ind = 0;
        int violation = 0;
        int warning = 0;
        int ok = 0;
        // An entity gets severity 6 when its state is none of violation, warning or ok. The lowest
        // number is the worst, so the loop keeps the minimum, and with no children the node stays
        // at 6.
        int worstSeverity = 6;
        int severity = worstSeverity;

        for (int i = 0; i < children.size(); i++) {
            ent = (EvaluatedKQITableEntity) ((KQITreeTableNode)children.get(i)).getTableEntity();
            cell = ent.getServiceQualityCell();

            // The cell fetched above is the entity's own cell, so validating here refreshes it
            // before its severity and counts are read.
            ent.validate();

            severity = cell.getSeverity();
            if (severity < worstSeverity) {
                worstSeverity = severity;
            }
            // Counts are summed: KQIs at severities 1, 1 and 5 give violation 2, ok 1 and a worst
            // severity of 1.
            ind += cell.getIndeterminate();
            violation += cell.getViolation();
            warning += cell.getWarning();
            ok += cell.getOk();
        }


        this.severity.setSeverity(worstSeverity);
        this.severity.setValues(violation, warning, ind, ok);
        this.severity.validate();
        // The sort key is derived from the worst severity found among the children.
        this.severity.setSortCriterion(8 - worstSeverity);

    }
}
