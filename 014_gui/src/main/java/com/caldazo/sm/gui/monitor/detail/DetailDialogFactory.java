package com.caldazo.sm.gui.monitor.detail;

/**
 * Makes the detail windows of the monitor and keeps them by SLA. Its plainest form: the detail
 * windows (KQI, drilldown, historical, resource...) are not in the build yet, so there is no
 * window to refresh or close.
 */
public final class DetailDialogFactory {

    private static DetailDialogFactory instance = new DetailDialogFactory();

    private DetailDialogFactory() {
    }

    public static DetailDialogFactory getInstance() {
        return instance;
    }

    /**
     * Refreshes the detail windows of the SLA.
     */
    public void refresh(Long slaId) {
    }

    /**
     * Closes the detail windows of the SLAs.
     */
    public void cleanUpSlas(Object[] slaIds) {
    }
}
