/*
 * Keeps four flags, all true at first, that choose which clause states a KQI table shows. The
 * setters change one flag each. The inner KqiGroupFilter reads those same flags each time doFilter
 * or hasActiveFilters runs, so a flag change needs no new filter object. equals and hashCode look
 * only at the four flags. clone copies them into a new model whose own filter reads the copy's
 * flags.
 */
package com.caldazo.sm.gui.monitor.detail.kqi;

import com.caldazo.sm.gui.monitor.treetable.filtered.FilteredTableEntityNode;

/**
 * The clause states shown in a KQI table: critical (1), warning (4), clear (5) and
 * indeterminate (6). All are shown at first.
 */
public class ClauseFilterModel implements Cloneable {

    private static final int CRITICAL = 1;
    private static final int WARNING = 4;
    private static final int CLEAR = 5;
    private static final int INDETERMINATE = 6;

    private boolean critical = true;
    private boolean warning = true;
    private boolean clear = true;
    private boolean indeterminate = true;

    /**
     * One filter per model; as an inner class it keeps no state of its own and works on this
     * model's flags.
     */
    private KqiGroupFilter kqiGroupFilter = new KqiGroupFilter();

    public void setCriticalSelected(boolean selected) {
        critical = selected;
    }

    public void setWarningSelected(boolean selected) {
        warning = selected;
    }

    public void setClearSelected(boolean selected) {
        clear = selected;
    }

    public void setIndeterminateSelected(boolean selected) {
        indeterminate = selected;
    }

    public boolean isCriticalSelected() {
        return critical;
    }

    public boolean isWarningSelected() {
        return warning;
    }

    public boolean isClearSelected() {
        return clear;
    }

    public boolean isIndeterminateSelected() {
        return indeterminate;
    }

    public KqiGroupFilter getKqiGroupFilter() {
        return kqiGroupFilter;
    }

    public Object clone() {
        // The copy gets its own filter from the field initializer, so that filter is bound to the
        // copy and not to this model.
        ClauseFilterModel copy = new ClauseFilterModel();
        copy.critical = critical;
        copy.warning = warning;
        copy.clear = clear;
        copy.indeterminate = indeterminate;
        return copy;
    }

    public boolean equals(Object other) {
        if (!(other instanceof ClauseFilterModel)) {
            return false;
        }
        ClauseFilterModel model = (ClauseFilterModel) other;
        return critical == model.critical && warning == model.warning && clear == model.clear
                && indeterminate == model.indeterminate;
    }

    public int hashCode() {
        // Each flag is one bit, so the 16 combinations never collide: critical and clear alone
        // give 1 + 4 = 5, and all four give 15.
        return (critical ? 1 : 0) + (warning ? 2 : 0) + (clear ? 4 : 0) + (indeterminate ? 8 : 0);
    }

    /**
     * Passes the nodes whose state is one of the selected states.
     */
    public class KqiGroupFilter {

        /**
         * @return true when some state is left out
         */
        public boolean hasActiveFilters() {
            // With warning off and the rest on this is true; it is false only while all four flags
            // are on.
            return !(critical && warning && clear && indeterminate);
        }

        public boolean doFilter(FilteredTableEntityNode node) {
            // Only selected states are tested, and the first match ends the check. With no state
            // selected, every node is rejected without any applyFilterTest call.
            return (critical && node.applyFilterTest(Integer.valueOf(CRITICAL)))
                    || (warning && node.applyFilterTest(Integer.valueOf(WARNING)))
                    || (clear && node.applyFilterTest(Integer.valueOf(CLEAR)))
                    || (indeterminate && node.applyFilterTest(Integer.valueOf(INDETERMINATE)));
        }
    }
}
