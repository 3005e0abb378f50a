/*
 * Top node of the evaluated KQI tree, summarising its category children into one
 * ServiceQualityCell shown in column 2. validate first validates each EvaluatedCategoryNode, which
 * in turn validates its KQI entities. One call on the root therefore refreshes the whole tree from
 * the bottom up, before the root reads its children's cells.
 */
package com.caldazo.sm.gui.monitor.detail.kqi.treetable;

import com.caldazo.sm.gui.monitor.contract.cache.ServiceQualityCell;

/**
 * Evaluated Category Root Node
 *
 */
public class EvaluatedCategoryRootNode extends CategoryNode {

    private ServiceQualityCell severity = new ServiceQualityCell();

    /**
     * Constructor
     *
     * @param category the category
     */
    public EvaluatedCategoryRootNode(String category) {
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

    /**
     * Aggregates the worst determinate severity and the state counts of the
     * child categories.
     */
    @Override
    public void validate() {
        int worst = 6;
        Object tmp = null;
        ServiceQualityCell cell = null;
        EvaluatedCategoryNode ent = null;

        int ind = 0;
        int violation = 0;
        int warning = 0;
        int ok = 0;
        int worstSeverity = 6;
        int severity = worstSeverity;

        for (int i = 0; i < children.size(); i++) {
            // Every child must be an EvaluatedCategoryNode, or the cast throws.
            ent = (EvaluatedCategoryNode) children.get(i);
            cell = ent.getServiceQualityCell();

            // The child's cell is updated in place by this call, so the values read below are the
            // fresh aggregates.
            ent.validate();

            severity = cell.getSeverity();
            // Keeps the lowest severity, so children at 6, 4 and 1 give 1, and if every child is
            // at 6 the root stays at 6.
            if (severity < worstSeverity && severity != 6) {
                worstSeverity = severity;
            }
            // Counts add up across categories, so the root's counts equal the totals over every
            // KQI below it.
            ind += cell.getIndeterminate();
            violation += cell.getViolation();
            warning += cell.getWarning();
            ok += cell.getOk();
        }

        this.severity.setSeverity(worstSeverity);
        this.severity.setValues(violation, warning, ind, ok);
        this.severity.validate();
        this.severity.setSortCriterion(8 - worst);
    }
}
