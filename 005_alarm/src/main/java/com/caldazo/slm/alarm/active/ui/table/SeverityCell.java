package com.caldazo.slm.alarm.active.ui.table;

import com.caldazo.sen.param.PerceivedSeverity;

/**
 * SeverityCell holds the perceived severity of an alarm table cell.
 */
public class SeverityCell implements Severity, Comparable {
    /**
     * Severity of the alarm.
     */
    private PerceivedSeverity sev = null;

    /**
     * Constructor creates a SeverityCell object with provided severity.
     * 
     * @param severity -
     *            PerceivedSeverity
     */
    public SeverityCell( PerceivedSeverity severity ) {
        sev = severity;
    }

    /**
     * Sets the severity of the interface.
     * 
     * @param severity -
     *            PerceivedSeverity
     */
    public void setSeverity( PerceivedSeverity severity ) {
        sev = severity;
    }

    /**
     * Returns the severity of interface.
     * 
     * @return PerceivedSeverity
     */
    public PerceivedSeverity getSeverity() {
        return sev;
    }

    /**
     * Compares this cell with another SeverityCell by their severities.
     * 
     * @param object -
     *            Object to be compared.
     * @return int - result of comparing the severities
     */
    public int compareTo( Object object ) {
        // Throws ClassCastException for objects that are not SeverityCell, and
        // NullPointerException if either severity is null.
        return this.getSeverity().compareTo( ((SeverityCell) object).getSeverity() );
    }

    /**
     * Retreives the String value object.
     * 
     * @return String - PerceivedSeverity
     */
    public String toString() {
        // Throws NullPointerException when the severity is null.
        return sev.toString();
    }

    /**
     * Returns interface info for debugging.
     */
    public String toStringDebug() {
        return this.toString();
    }
}
