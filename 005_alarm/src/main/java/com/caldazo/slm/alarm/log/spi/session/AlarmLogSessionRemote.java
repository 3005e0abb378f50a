/*
 * Remote counterpart of the alarm log session. It offers the same operations: list the logs and
 * their names, create, delete or clear a log by name, and iterate over a log's entries. Each
 * method also declares RemoteException for failures of the remote call.
 */
package com.caldazo.slm.alarm.log.spi.session;

import com.caldazo.service.spi.session.ManagementSessionRemote;
import com.caldazo.service.spi.transfer.EntityValueIterator;
import com.caldazo.slm.alarm.AlarmManagementException;
import com.caldazo.slm.alarm.log.spi.transfer.AlarmLog;

import java.rmi.RemoteException;

public interface AlarmLogSessionRemote
    extends ManagementSessionRemote
{
    public EntityValueIterator getAlarmLogEntries(String logName)
        throws AlarmManagementException, RemoteException;

    public AlarmLog[] getAlarmLogs()
        throws AlarmManagementException, RemoteException;

    public String[] getAlarmLogNames()
        throws AlarmManagementException, RemoteException;

    public void createAlarmLog(AlarmLog alarmLog)
        throws AlarmManagementException, RemoteException;

    public void deleteAlarmLog(String name)
        throws AlarmManagementException, RemoteException;

    public void clearAlarmLog(String name)
        throws AlarmManagementException, RemoteException;
}
