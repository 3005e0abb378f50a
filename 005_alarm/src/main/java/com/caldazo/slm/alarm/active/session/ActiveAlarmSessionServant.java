package com.caldazo.slm.alarm.active.session;

import com.caldazo.log.manager.LoggingManager;
import com.caldazo.log.spi.CTLogger;
import com.caldazo.service.OMIllegalArgumentException;
import com.caldazo.service.session.GenericManagementSessionRemote;
import com.caldazo.service.spi.session.Session;
import com.caldazo.service.spi.transfer.EntityKey;
import com.caldazo.service.spi.transfer.EntityValueIterator;
import com.caldazo.slm.alarm.AlarmManagementException;
import com.caldazo.slm.alarm.active.spi.session.ActiveAlarmSessionRemote;
import com.caldazo.slm.alarm.active.ui.filter.AlarmFilter;
import com.caldazo.slm.alarm.util.om.transfer.ListEntityValueIterator;

import java.rmi.RemoteException;
import java.util.List;

/**
 * This class is the remote session for the active alarm module. The
 * operations are delegated to the {@code AlarmTable}.
 */
public class ActiveAlarmSessionServant extends GenericManagementSessionRemote implements ActiveAlarmSessionRemote
{
    private static final CTLogger LOGGER = LoggingManager.getLogger(ActiveAlarmSessionServant.class);

    private static final long serialVersionUID = 1L;

    /**
     * The table is taken from AlarmTable.getAlarmTable() when the servant is created. The
     * operations below fetch it again on every call, and release() shuts down this stored
     * reference.
     */
    private final AlarmTable alarmTable = AlarmTable.getAlarmTable();

    /**
     * Initializes the session and the alarm table.
     * 
     * @param sessionURN
     *            The identification of the session.
     * @param sessionDN
     *            The DN of the session.
     * @throws AlarmManagementException
     *             In case any error occurs during the instantiation.
     * @throws RemoteException
     * 
     */
    public ActiveAlarmSessionServant(String sessionURN, String sessionDN) throws AlarmManagementException, RemoteException {
        super("alarm.active", sessionURN, sessionDN);
        // The table is initialised for every servant constructed, after the generic session setup.
        this.alarmTable.init();
    }

    /**
     * Acknowledges an alarm that is requested remotely.
     * 
     * @param key
     *            The unique ID of an alarm to acknowledge.
     * @param userIdentity
     *            The user that requested this action.
     * 
     * @throws AlarmManagementException
     *             If any failure occurs during the operation.
     * @throws RemoteException
     * @see AlarmManagementException
     */

    public void acknowledge(EntityKey key, String userIdentity) throws AlarmManagementException, RemoteException {
        AlarmTable.getAlarmTable().acknowledge(key, userIdentity);

    }

    public EntityValueIterator getActiveAlarms(AlarmFilter filter) throws AlarmManagementException, RemoteException {
        try {
            return new ListEntityValueIterator(AlarmTable.getAlarmTable().getActiveAlarms(filter));
        } catch (OMIllegalArgumentException e) {
            throw new AlarmManagementException(e);
        }
    }

    public EntityValueIterator getActiveAlarms() throws AlarmManagementException, RemoteException {
        // Fetched outside the try block, so only the iterator construction is mapped to
        // AlarmManagementException.
        List list = AlarmTable.getAlarmTable().getActiveAlarms();
        try {
            return new ListEntityValueIterator(list);
        } catch (OMIllegalArgumentException e) {
            throw new AlarmManagementException(e);
        }
    }

    /**
     * Builds the local proxy around this servant; an argument failure is logged and reported as a
     * RemoteException, since this method may only throw RemoteException.
     */
    public Session makeProxy() throws RemoteException {
        try {
            return new ActiveAlarmSessionLocal(sessionURN, this);
        } catch (OMIllegalArgumentException e) {
            LOGGER.error(0, e);

            throw new RemoteException("Failed to make proxy");
        }
    }

    /**
     * Releases this session and shuts down the alarm table.
     * 
     * @see Session#release()
     * @see GenericManagementSessionRemote#release()
     * @see AlarmTable#shutdown()
     */
    @Override    
    public void release() throws RemoteException {
        // The generic session is released first and the alarm table is shut down afterwards; if
        // super.release() throws, the table is not shut down.
        super.release();
        
        this.alarmTable.shutdown();
    }

    /**
     * Terminates an alarm that is requested remotely.
     * 
     * @param key
     *            The unique ID of an alarm to terminate.
     * @param userIdentity
     *            The user that requested this action.
     * 
     * @throws AlarmManagementException
     *             If any failure occurs during the operation.
     * @throws RemoteException
     * @see AlarmManagementException
     */

    public void terminate(EntityKey key, String userIdentity) throws AlarmManagementException, RemoteException {
        AlarmTable.getAlarmTable().terminate(key, userIdentity);
    }

    
    /**
     * Like acknowledge and terminate, errors from the table pass straight through to the caller.
     */
    public void troubleTicket(EntityKey key, String userIdentity, String ttId) throws AlarmManagementException, RemoteException {
    	AlarmTable.getAlarmTable().troubleTicket(key, userIdentity, ttId);
    }

}
