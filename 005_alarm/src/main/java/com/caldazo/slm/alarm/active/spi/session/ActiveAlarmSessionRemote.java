package com.caldazo.slm.alarm.active.spi.session;

import com.caldazo.service.spi.session.ManagementSessionRemote;
import com.caldazo.service.spi.transfer.EntityKey;
import com.caldazo.service.spi.transfer.EntityValueIterator;
import com.caldazo.slm.alarm.AlarmManagementException;
import com.caldazo.slm.alarm.active.ui.filter.AlarmFilter;

import java.rmi.RemoteException;

/**
 * Public interface for the remote access to alarm management operations.
 *
 */
public interface ActiveAlarmSessionRemote extends ManagementSessionRemote {

    /**
     * Acknowledge the alarm.
     *
     * @param key the alarm's entity key
     * @param userIdentity the user identity
     * @throws AlarmManagementException if the alarm does not exist
     *         or some server error occurs
     * @throws RemoteException in case of a communication failure
     */
    void acknowledge(EntityKey key, String userIdentity)
    throws AlarmManagementException, RemoteException ;

    /**
     * Get active alarms
     *
     * @param filter the matching filter
     * @return an iterator over active alarms
     * @throws AlarmManagementException if some server error occurs
     * @throws RemoteException in case of a communication failure
     */
    EntityValueIterator getActiveAlarms(AlarmFilter filter)
    throws AlarmManagementException, RemoteException ;

    /**
     * Get all active alarms.
     *
     * @throws RemoteException in case of a communication failure
     * @return an iterator over the active alarm set
     * @throws AlarmManagementException if some server error occurs
     */
    EntityValueIterator getActiveAlarms()
    throws AlarmManagementException, RemoteException ;

    /**
     * Terminate the alarm.
     *
     * @param key the alarm's entity Key
     * @param userIdentity the user identity
     * @throws AlarmManagementException if the alarm is not found or
     *         if a server error occurs
     * @throws RemoteException in case of a communication failure
     */
    void terminate(EntityKey key, String userIdentity)
    throws AlarmManagementException, RemoteException ;

    /**
     * Set the trouble ticket identifier.
     *
     * @param key the alarm's entity key
     * @param userIdentity the user identity
     * @throws AlarmManagementException if the alarm is not found or
     *         its other than active or if a server error occurs
     * @throws RemoteException in case of a communication failure
     */
    void troubleTicket(EntityKey key, String userIdentity, String newId)
    throws AlarmManagementException, RemoteException ;

}
