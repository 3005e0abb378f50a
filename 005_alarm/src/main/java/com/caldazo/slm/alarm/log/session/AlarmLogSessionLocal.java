/*
 * Client-side proxy for alarm log management: each operation forwards to the remote alarm log
 * session held by the superclass and returns its result unchanged. A RemoteException from any
 * forwarded call is rethrown as an AlarmManagementException, so callers only handle the single
 * checked exception declared by AlarmLogSession. No state is kept here beyond what the superclass
 * stores at construction, and entity values cannot be made through this proxy.
 */
package com.caldazo.slm.alarm.log.session;

import com.caldazo.service.OMException;
import com.caldazo.service.OMIllegalArgumentException;
import com.caldazo.service.session.GenericManagementSessionLocal;
import com.caldazo.service.spi.transfer.EntityValue;
import com.caldazo.service.spi.transfer.EntityValueIterator;
import com.caldazo.slm.alarm.AlarmManagementException;
import com.caldazo.slm.alarm.log.spi.session.AlarmLogSession;
import com.caldazo.slm.alarm.log.spi.session.AlarmLogSessionRemote;
import com.caldazo.slm.alarm.log.spi.transfer.AlarmLog;

import java.rmi.RemoteException;

/**
 * Proxy to the AlarmLogSession.
 *
 */
public class AlarmLogSessionLocal extends GenericManagementSessionLocal implements AlarmLogSession
{

    /**
     * Generated serial version unique identifier - do not modify.
     */
    private static final long serialVersionUID = 7894328541278679305L;

    /**
     * Constructor.
     *
     * @param sessionURN URN identifier for client management session.
     * @param session Reference to server management session.
     * @throws OMIllegalArgumentException Generic exception occurred.
     */
    public AlarmLogSessionLocal(String sessionURN, AlarmLogSessionRemote session)
        throws OMIllegalArgumentException
    {
        // The same "alarm.log.entry" name is given by the server-side servant to its own
        // superclass, so proxy and servant describe the same kind of entry.
        super("alarm.log.entry", sessionURN, session);
    }

    /* (non-Javadoc)
     * @see com.caldazo.slm.alarm.log.spi.session.AlarmLogSession#createAlarmLog(com.caldazo.slm.alarm.log.spi.transfer.AlarmLog)
     */
    public void createAlarmLog(AlarmLog log)
        throws AlarmManagementException
    {
        try
        {
            // The log object passes to the server as given; no null or duplicate-name check
            // happens here, so those errors come back from the server as AlarmManagementException.
            getSession().createAlarmLog(log);
        }
        catch (RemoteException e)
        {
            // Wrapping the RemoteException keeps the signature to the one checked exception of
            // AlarmLogSession while still handing the transport failure to the new exception.
            throw new AlarmManagementException(e);
        }
    }

    /* (non-Javadoc)
     * @see com.caldazo.slm.alarm.log.spi.session.AlarmLogSession#deleteAlarmLog(java.lang.String)
     */
    public void deleteAlarmLog(String name)
        throws AlarmManagementException
    {
        try
        {
            // The server rejects the name "default" itself, so that case arrives as an
            // AlarmManagementException rather than being caught locally.
            getSession().deleteAlarmLog(name);
        }
        catch (RemoteException e)
        {
            throw new AlarmManagementException(e);
        }
    }

    /* (non-Javadoc)
     * @see com.caldazo.slm.alarm.log.spi.session.AlarmLogSession#getAlarmLogs()
     */
    public AlarmLog[] getAlarmLogs()
        throws AlarmManagementException
    {
        try
        {
            AlarmLog[] logs = getSession().getAlarmLogs();
            return logs;
        }
        catch (RemoteException e)
        {
            throw new AlarmManagementException(e);
        }
    }

    /* (non-Javadoc)
     * @see com.caldazo.slm.alarm.log.spi.session.AlarmLogSession#getAlarmLogNames()
     */
    public String[] getAlarmLogNames()
        throws AlarmManagementException
    {
        try
        {
            String[] names = getSession().getAlarmLogNames();
            return names;
        }
        catch (RemoteException e)
        {
            throw new AlarmManagementException(e);
        }
    }

    /* (non-Javadoc)
     * @see com.caldazo.slm.alarm.log.spi.session.AlarmLogSession#getAlarmLogEntries(java.lang.String)
     */
    public EntityValueIterator getAlarmLogEntries(String name)
        throws AlarmManagementException
    {
        try
        {
            // The iterator comes straight from the remote call; any later failure while walking it
            // is not handled by this method.
            return getSession().getAlarmLogEntries(name);
        }
        catch (RemoteException e)
        {
            throw new AlarmManagementException(e);
        }
    }

    /**
     * Gets the remote alarm log session.
     *
     * @return the value.
     */
    private AlarmLogSessionRemote getSession()
    {
        // The cast holds because the constructor accepts only an AlarmLogSessionRemote and passes
        // it to the superclass as the session.
        return (AlarmLogSessionRemote) session;
    }

    /**
     * @see com.caldazo.service.spi.session.Session#makeEntityValue()
     */
    public EntityValue makeEntityValue()
        throws OMException
    {
        // Alarm log entries are only read through getAlarmLogEntries, so this proxy offers no way
        // to build a new entity value.
        throw new UnsupportedOperationException();
    }

    /**
     * Clears the specified alarm log.
     *
     * @see com.caldazo.slm.alarm.log.spi.session.AlarmLogSession#clearAlarmLog(java.lang.String)
     */
    public void clearAlarmLog(String name)
        throws AlarmManagementException
    {
        try
        {
            getSession().clearAlarmLog(name);
        }
        catch (RemoteException e)
        {
            throw new AlarmManagementException(e);
        }
    }
}
