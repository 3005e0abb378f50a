package com.caldazo.gui.service.recovery.table;

import com.caldazo.gui.control.table.entity.CTTableEntity;
import com.caldazo.gui.desktop.timezone.CTDateFormat;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * One row of the recovery table: column 0 is the service name, 1 the status, 2 the time of the
 * last update.
 */
public class RecoveryTableEntity implements CTTableEntity {

    /**
     * Shared by every instance; SimpleDateFormat keeps state while formatting, so calls from
     * several threads at once can interfere.
     */
    public static SimpleDateFormat formatter = CTDateFormat.getDefaultDateFormatter();

    protected String time = null;
    protected String serviceName = null;
    protected String serviceStatus = null;

    /**
     * Constructs a new RecoveryTableEntity from the given arguments.
     * @param serviceName service name
     * @param serviceStatus service status
     */
    public RecoveryTableEntity(String serviceName, String serviceStatus) {
        this.serviceName = serviceName;
        this.serviceStatus = serviceStatus;
        // The time column is filled at construction, so a new row never shows a null time.
        updateTime();
    }

    /**
     * Set the service status.
     */
    public void setServiceStatus(String serviceStatus) {
        // Only the status changes here; the time column keeps its old value until updateTime is
        // called.
        this.serviceStatus = serviceStatus;
    }

    /**
     * Update the time stamp
     */
    public void updateTime() {
        java.util.Date currentDate = new java.util.Date(System.currentTimeMillis());
        time = formatter.format(currentDate);
    }

    /**
     * Returns the column value based on the column index.
     * @method getValueAt
     * @param column the column index.
     * @return the column's value.
     */
    public Object getValueAt(int column) {
        // Column order must match the header order built in ServiceRecoveryTable.
        switch (column) {
            case 0: return serviceName;
            case 1: return serviceStatus;
            case 2: return time;
            default: return null;
        }
    }

}
