package com.caldazo.sm.gui.monitor.detail.drilldown;

/**
 * Thrown when the drilldown service can't be had.
 */
public class ServiceException extends Exception {

    private static final long serialVersionUID = 1L;

    public ServiceException() {
        // Message taken from the drilldown bundle key error.service.
        super(DrilldownBundle.getString("error.service"));
    }
}
