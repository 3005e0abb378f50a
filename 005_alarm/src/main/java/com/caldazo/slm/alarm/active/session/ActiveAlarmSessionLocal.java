package com.caldazo.slm.alarm.active.session;

import com.caldazo.service.OMException;
import com.caldazo.service.OMIllegalArgumentException;
import com.caldazo.service.session.GenericManagementSessionLocal;
import com.caldazo.service.spi.transfer.EntityKey;
import com.caldazo.service.spi.transfer.EntityValue;
import com.caldazo.service.spi.transfer.EntityValueIterator;
import com.caldazo.slm.alarm.AlarmManagementException;
import com.caldazo.slm.alarm.active.spi.session.ActiveAlarmSession;
import com.caldazo.slm.alarm.active.spi.session.ActiveAlarmSessionRemote;
import com.caldazo.slm.alarm.active.ui.filter.AlarmFilter;

import java.rmi.RemoteException;

/**
 * Local session for active alarms. This session local is built upon the
 * {@code ActiveAlarmSessionRemote} and contains a reference to it.
 *
 * @see ActiveAlarmSession
 * @see ActiveAlarmSessionRemote
 * @see ActiveAlarmSessionServant
 * @see GenericManagementSessionLocal
 */
public class ActiveAlarmSessionLocal extends GenericManagementSessionLocal implements ActiveAlarmSession
{

    private static final long serialVersionUID = 1319334009328600102L;

    /**
     * Binds this proxy to the remote session under the "alarm.active" service name.
     */
    public ActiveAlarmSessionLocal(String sessionURN, ActiveAlarmSessionRemote session)
            throws OMIllegalArgumentException {
        super("alarm.active", sessionURN, session);
    }

    /**
     * Acknowledges an alarm that is requested remotely.
     *
     * @param key          The unique ID in OM of an alarm to acknowledge.
     * @param userIdentity The user that requested this action.
     *
     * @throws AlarmManagementException If any failure occurs during the
     *                                  operation.
     *
     * @see AlarmManagementException
     */
    public void acknowledge(EntityKey key, String userIdentity) throws AlarmManagementException {
        try {
            getSession().acknowledge(key, userIdentity);
        } catch (RemoteException e) {
            // The remote failure is logged here before being wrapped; the getActiveAlarms methods
            // wrap it without logging.
            getLogger(this).error(0, new Object[]{ e });
            throw new AlarmManagementException(e);
        }
    }

    /**
     * Gets the active alarms.
     *
     * @param filter to apply search
     *
     * @return Active alarms that match with the filter
     *
     * @throws AlarmManagementException If any failure occurs during the
     *                                  operation.
     *
     * @see AlarmManagementException
     **/
    public EntityValueIterator getActiveAlarms(AlarmFilter filter) throws AlarmManagementException {
        try {
            return getSession().getActiveAlarms(filter);
        } catch (RemoteException e) {
            throw new AlarmManagementException(e);
        }
    }

    /**
     * Gets the active alarms.
     *
     * @return All the active alarms.
     *
     * @throws AlarmManagementException If any failure occurs during the
     *                                  operation.
     *
     * @see AlarmManagementException
     **/
    public EntityValueIterator getActiveAlarms() throws AlarmManagementException {
        try {
            return getSession().getActiveAlarms();
        } catch (RemoteException e) {
            throw new AlarmManagementException(e);
        }
    }

    /**
     * Throws an {@code UnsupportedOperationException}.
     *
     * @return Nothing will be returned.
     *
     * @throws UnsupportedOperationException
     * @throws OMException
     **/
    public EntityValue makeEntityValue() throws OMException {
        throw new UnsupportedOperationException();
    }

    /**
     * Terminates an alarm that is requested remotely.
     *
     * @param key          The unique ID in OM of an alarm to terminate.
     * @param userIdentity The user that requested this action.
     *
     * @throws AlarmManagementException If any failure occurs during the
     *                                  operation.
     *
     * @see AlarmManagementException
     */
    public void terminate(EntityKey key, String userIdentity) throws AlarmManagementException {
        try {
            getSession().terminate(key, userIdentity);
        } catch (RemoteException e) {
            getLogger(this).error(0, new Object[]{ e });
            throw new AlarmManagementException(e);
        }
    }

    /**
     * Assigns a trouble ticket to an alarm through the remote session.
     */
    public void troubleTicket(EntityKey key, String userIdentity, String ttId) throws AlarmManagementException {
        try {
            getSession().troubleTicket(key, userIdentity, ttId);
        } catch (RemoteException e) {
            getLogger(this).error(0, new Object[]{ e });
            throw new AlarmManagementException(e);
        }
    }

    /**
     * The session was supplied as an ActiveAlarmSessionRemote in the constructor, so this cast
     * holds for every instance built through it.
     */
    private ActiveAlarmSessionRemote getSession() {
        return (ActiveAlarmSessionRemote) session;
    }
}
