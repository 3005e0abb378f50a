package com.caldazo.slm.alarm.log.spi.session;

import com.caldazo.service.spi.session.ManagementSession;
import com.caldazo.service.spi.transfer.EntityValueIterator;
import com.caldazo.slm.alarm.AlarmManagementException;
import com.caldazo.slm.alarm.log.spi.transfer.AlarmLog;

/**
 * Session contract for managing alarm logs, each a named buffer of alarm entries with its own full
 * policy.
 */
public interface AlarmLogSession
    extends ManagementSession
{
    /**
     * The starter registers the log servant under this name together with SESSION_DN.
     */
    public static final String SESSION_URN = "alarm.log";
    public static final String SESSION_DN  = "default";

    /**
     * Returns an iterator over the entries held in the named log.
     */
    public EntityValueIterator getAlarmLogEntries(String logName)
        throws AlarmManagementException;

    public AlarmLog[] getAlarmLogs()
        throws AlarmManagementException;

    public String[] getAlarmLogNames()
        throws AlarmManagementException;

    /**
     * Creates a new alarm log, a log being a buffer which keeps
     * alarm entries
     * @param alarmLog The alarm log to create
     */
    public void createAlarmLog(AlarmLog alarmLog)
        throws AlarmManagementException;

    /**
     * Deletes the alarm log without warning!!
     * @param name The name of the alarm log
     */
    public void deleteAlarmLog(String name)
        throws AlarmManagementException;

    /**
     * Empties the named log but keeps the log itself in place.
     */
    public void clearAlarmLog(String name)
        throws AlarmManagementException;
}
