package com.caldazo.slm.alarm.log.session;

import com.caldazo.log.manager.LoggingManager;
import com.caldazo.log.spi.CTLogger;
import com.caldazo.service.OMIllegalArgumentException;
import com.caldazo.service.session.GenericManagementSessionRemote;
import com.caldazo.service.spi.session.Session;
import com.caldazo.service.spi.transfer.EntityValueIterator;
import com.caldazo.slm.alarm.AlarmManagementException;
import com.caldazo.slm.alarm.active.spi.event.ActiveAlarmEvent;
import com.caldazo.slm.alarm.log.spi.session.AlarmLogSessionRemote;
import com.caldazo.slm.alarm.log.spi.transfer.AlarmLog;
import com.caldazo.slm.alarm.log.transfer.AlarmLogImpl;
import com.caldazo.slm.alarm.server.AlarmEventListener;

import java.rmi.RemoteException;

/**
 * The <code>AlarmLogSessionServant</code> represents the session to the server.
 * Called through the <code>AlarmLogSessionLocal</code> object.
 * Also registered with the event server to receive alarm events.
 *
 */
public class AlarmLogSessionServant extends GenericManagementSessionRemote implements AlarmLogSessionRemote,
    AlarmEventListener
{
    /**
     * Our logger.
     */
    private static final CTLogger LOGGER = LoggingManager.getLogger(AlarmLogSessionServant.class);

    /**
     * The serial version unique identifier, this class cannot be modified.
     */
    private static final long serialVersionUID = 3258412820126249783L;

    /**
     * The alarm log manager.
     */
    private final AlarmLogManager logManager;

    /**
     * Constructor.
     *
     * @param sessionURN URN identifier for client management session.
     * @param sessionDN DN (distinguished name) to assign to client session.
     * @throws AlarmManagementException Alarm manager.
     * @throws RemoteException Failed to construct the object.
     */
    public AlarmLogSessionServant(String sessionURN, String sessionDN)
        throws AlarmManagementException, RemoteException
    {
        // "alarm.log.entry" matches the entity name used by AlarmLogSessionLocal.
        super("alarm.log.entry", sessionURN, sessionDN);
        // Building the manager restores persisted logs and creates configured ones, so a
        // configuration error fails the whole servant.
        logManager = new AlarmLogManager();
    }

    /**
     * Clears the specified alarm log.
     *
     * @see com.caldazo.slm.alarm.log.spi.session.AlarmLogSessionRemote#clearAlarmLog(java.lang.String)
     */
    public void clearAlarmLog(String name)
        throws AlarmManagementException, RemoteException
    {
        logManager.clearAlarmLog(name);
    }

    /**
     * Creates the alarm log, which can be retrieved later using its name.
     *
     * @param log The alarm log.
     *
     * @throws AlarmManagementException Alarm manager.
     * @throws RemoteException Remote call failed.
     */
    public void createAlarmLog(AlarmLog log)
        throws AlarmManagementException, RemoteException
    {
        // The cast fails with ClassCastException for any AlarmLog that is not an AlarmLogImpl.
        logManager.createAlarmLog((AlarmLogImpl) log);
    }

    /**
     * Removes the specified alarm log. The server will not allow the
     * "default" alarm log to be deleted.
     *
     * @param name The name of the log to remove.
     *
     * @throws AlarmManagementException Alarm manager.
     * @throws RemoteException Remote call failed.
     */
    public void deleteAlarmLog(String name)
        throws AlarmManagementException, RemoteException
    {
        // This check runs before the manager's own check and throws a NullPointerException for a
        // null name.
        if (name.equals("default"))
        {
            throw new AlarmManagementException("The default alarm log may not be deleted");
        }
        logManager.deleteAlarmLog(name);
    }

    /**
     * Gets the entries of the specified alarm log.  The alarm log must have
     * been previously been created using createAlarmLog.
     * @return the value.
     * @param name The alarm log name.
     *
     * @throws AlarmManagementException Alarm manager.
     * @throws RemoteException Remote call failed.
     */
    public EntityValueIterator getAlarmLogEntries(String name)
        throws AlarmManagementException, RemoteException
    {
        return logManager.getAlarmLogEntries(name);
    }

    /**
     * Returns all of the alarm logs the server can provide.
     *
     * @return the alarm logs the server can provide.
     *
     * @throws AlarmManagementException Alarm manager.
     * @throws RemoteException Remote call failed.
     */
    public AlarmLog[] getAlarmLogs()
        throws AlarmManagementException, RemoteException
    {
        if (LOGGER.isDebug1On())
        {
            LOGGER.debug1("AlarmLogSessionServant: get alarm logs");
        }
        return logManager.getAlarmLogs();
    }

    /**
     * Returns all of the names of alarm logs the server can provide.
     *
     * @return the names of the alarm logs the server can provide.
     *
     * @throws AlarmManagementException Alarm manager.
     * @throws RemoteException Remote call failed.
     */
    public String[] getAlarmLogNames()
        throws AlarmManagementException, RemoteException
    {
        if (LOGGER.isDebug1On())
        {
            LOGGER.debug1("AlarmLogSessionServant: get alarm log names");
        }
        return logManager.getAlarmLogNames();
    }

    /**
     * @see com.caldazo.service.session.GenericManagementSessionRemote#makeProxy()
     */
    public Session makeProxy()
        throws RemoteException
    {
        try
        {
            // The proxy carries this servant so its calls return here.
            return new AlarmLogSessionLocal(sessionURN, this);
        }
        catch (OMIllegalArgumentException e)
        {
            throw new RemoteException("Failed to make proxy: " + e.toString());
        }
    }

    /* (non-Javadoc)
     * @see com.caldazo.slm.alarm.server.AlarmEventListener#onEvent(com.caldazo.slm.alarm.active.spi.event.ActiveAlarmEvent)
     */
    public void onEvent(ActiveAlarmEvent event)
    {
        // Events go to every alarm log, including logs created by other sessions sharing this
        // manager's persistence.
        logManager.onEvent(event);
    }

    /**
     * @see com.caldazo.service.session.GenericManagementSessionRemote#release()
     */
    @Override
    public void release()
        throws RemoteException
    {
        // The superclass is released first, then the persister held by the manager is closed.
        super.release();
        logManager.release();
    }
}
