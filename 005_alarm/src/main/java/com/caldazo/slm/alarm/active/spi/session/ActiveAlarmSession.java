package com.caldazo.slm.alarm.active.spi.session;

import com.caldazo.service.spi.session.ManagementSession;
import com.caldazo.service.spi.transfer.EntityKey;
import com.caldazo.service.spi.transfer.EntityValueIterator;
import com.caldazo.slm.alarm.AlarmManagementException;
import com.caldazo.slm.alarm.active.ui.filter.AlarmFilter;

/**
 * Interface for the public aspects of the active alarm session bean
 *
 */
public interface ActiveAlarmSession extends ManagementSession {

    /** Session name */
    String SESSION_URN = "alarm.active";

    /** Domain name */
    String SESSION_DN = "default";

    /**
     * Acknowledge the alarm.
     *
     * @param key the alarm's entity key
     * @param userIdentity the user identity
     * @throws AlarmManagementException if the alarm does not exist
     *         or some server error occurs
     */
    void acknowledge(EntityKey key, String userIdentity)
    throws AlarmManagementException;

    /**
     * Get all active alarms.
     *
     * @return an iterator over the active alarm set
     * @throws AlarmManagementException if some server error occurs
     */
    EntityValueIterator getActiveAlarms()
    throws AlarmManagementException;

    /**
     * Get active alarms
     *
     * @param filter the matching filter
     * @return an iterator over active alarms
     * @throws AlarmManagementException if some server error occurs
     */
    EntityValueIterator getActiveAlarms(AlarmFilter filter)
    throws AlarmManagementException;

    /**
     * Terminate the alarm.
     *
     * @param key the alarm's entity Key
     * @param userIdentity the user identity
     * @throws AlarmManagementException if the alarm is not found or
     *         if a server error occurs
     */
    void terminate(EntityKey key, String userIdentity)
    throws AlarmManagementException;

    /**
     * Set the trouble ticket identifier.
     *
     * @param key the alarm's entity key
     * @param userIdentity the user identity
     * @throws AlarmManagementException if the alarm is not found or
     *         its other than active or if a server error occurs
     */
    void troubleTicket(EntityKey key, String userIdentity, String newId)
    throws AlarmManagementException;
}
