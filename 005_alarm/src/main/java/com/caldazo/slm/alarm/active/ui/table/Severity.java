package com.caldazo.slm.alarm.active.ui.table;

import com.caldazo.sen.param.PerceivedSeverity;

/**
 * Holds the severity of an alarm. Returns and sets the cell severity.
 */
public interface Severity {

    /**
     * Method sets the severity of the interface.
     * 
     * @param severity -
     *            PerceivedSeverity
     */
    public void setSeverity( PerceivedSeverity severity );

    /**
     * Method returns the severity of interface.
     * 
     * @return PerceivedSeverity
     */
    public PerceivedSeverity getSeverity();
}
