/*
 * Holds a display text, a severity code and a numeric sort key as independent fields: the text is
 * what toString shows, the renderer reads the severity, and ordering uses only the sort key, which
 * stays 0 until it is set.
 */
package com.caldazo.sm.gui.monitor.table;

/**
 * A cell with a text and a severity (1 violation, 4 warning, 5 clear, 6 indeterminate); cells
 * sort on their sort criterion.
 */
public class SeverityCell implements Comparable {

    protected String value = null;

    /**
     * Starts at 6 (indeterminate) until a severity is given.
     */
    protected int currentSeverity = 6;

    protected double sortCriterion = 0;

    public SeverityCell() {
    }

    public SeverityCell(String value, int severity) {
        this.value = value;
        this.currentSeverity = severity;
    }

    public int getSeverity() {
        return currentSeverity;
    }

    public void setSeverity(int severity) {
        this.currentSeverity = severity;
    }

    public double getSortCriterion() {
        return sortCriterion;
    }

    public void setSortCriterion(double sortCriterion) {
        this.sortCriterion = sortCriterion;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public int compareTo(Object object) {
        // Cells with equal sort keys compare as 0 whatever their text or severity; an argument
        // that is not a SeverityCell throws ClassCastException.
        return Double.compare(sortCriterion, ((SeverityCell) object).sortCriterion);
    }

    public String toString() {
        return value == null ? "" : value;
    }

    public String toStringDebug() {
        return "severity=" + currentSeverity + " value=" + value + " sort=" + sortCriterion;
    }
}
