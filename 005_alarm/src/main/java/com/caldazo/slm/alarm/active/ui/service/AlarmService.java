package com.caldazo.slm.alarm.active.ui.service;

import com.caldazo.gui.service.om.AbstractOMService;
import com.caldazo.jaas.AuthHelper;
import com.caldazo.service.spi.transfer.EntityKey;
import com.caldazo.service.spi.transfer.EntityValueIterator;
import com.caldazo.service.transfer.GenericEntityKey;
import com.caldazo.slm.alarm.AlarmManagementException;
import com.caldazo.slm.alarm.active.spi.session.ActiveAlarmSession;
import com.caldazo.slm.alarm.active.spi.transfer.ActiveAlarm;
import com.caldazo.slm.alarm.active.ui.data.AlarmData;
import com.caldazo.slm.alarm.active.ui.filter.AlarmFilter;
import com.caldazo.sm.slm.ui.command.UICommand;

import java.util.ResourceBundle;

/**
 * Active-alarm service that reads alarms through the ActiveAlarmSession and forwards acknowledge
 * and terminate requests together with the logged-in user's full name.
 */
public class AlarmService extends AbstractOMService
{
	private static final long serialVersionUID = 3256438097192565043L;

	/**
	 * Localized service text.
	 */
	private static final String  SERVICE_TEXT = ResourceBundle.getBundle(   "resources/slm/alarm/AlarmService" ).getString( "slm.alarm.service.text" );

	@Override
	public String getDescription() {
		return "Active Alarm";
	}

	@Override
	public String getServiceName() {
		return "Active Alarm";
	}


	@Override
	public String getSessionUrn() {
		return "alarm.active";
	}


	/**
	 * Indicate if the service is a monitoring service.
	 * @return true in any case.
	 */
	public boolean isMonitored()
	{
		return true;
	}


	/**
	 * Indicate if this service supports events.
	 * @return true.
	 */
	protected boolean isEventSupported()
	{
		return true;
	}


	/**
	 * this service does support management of objects
	 * @return true.
	 */
	protected boolean isManagementSupported()
	{
		return true;
	}

	/**
	 * obtains the ActiveAlarmSession and makes sure that the session is not
	 * null.
	 * @return a valid ActiveAlarmSession.
	 * @throws IllegalStateException: if the ActiveAlarmSession is null..
	 */
	private ActiveAlarmSession getAlarmSession()
	{
		// The cast assumes the management session for the "alarm.active" URN is an
		// ActiveAlarmSession; any other type fails with ClassCastException.
		ActiveAlarmSession aSession =
			(ActiveAlarmSession) getManagementSession();
		if (aSession == null)
		{
			throw new IllegalStateException("The ActiveAlarmSession is null");
		}
		return aSession;
	}


	/**
	 *  Acknowledge the alarm associated with the command.
	 * @param cmd The associated GUI command.
	 * @throws AlarmManagementException: if server-side error occurs 
	 * when the operator tries to acknowledge an alarm.
	 */
	public void acknowledge(UICommand cmd) throws AlarmManagementException
	{
		if(cmd == null){
			throw new IllegalArgumentException(logger.error(17));
		}
		// The command's data accessor must be an AlarmData, otherwise this cast throws
		// ClassCastException.
		AlarmData adata = (AlarmData)cmd.getDataAccessor();
		EntityKey	key = adata.getEntityKey();
		// The server records the acting operator by full name, so an authenticated principal must
		// be present before acknowledging.
		String userIdentity = AuthHelper.getAuthHelper().getPrincipal().getFullName();
		
		getAlarmSession().acknowledge(key, userIdentity);
	}


	/**
	 * Set the trouble ticket id for the alarm associated with the command.
	 * Trouble tickets are not supported; the error is reported to the command.
	 * @param cmd The associated GUI command.
	 */
	public void setTroubleTicketId(UICommand cmd)
	{
		if(cmd == null){
			throw new IllegalArgumentException(logger.error(35));
		}

        try
        {
            // The exception thrown below is caught just after, so callers never see it; the
            // command is told of the failure through display(false, e) instead.
            AlarmData adata = (AlarmData)cmd.getDataAccessor();        
            adata.getAlarmId();       
            throw new UnsupportedOperationException("trouble ticket not supported");
        }
        catch (Exception e)
        {
            Object[] tokens = { e.getMessage() };
            logger.error(36, tokens);
            cmd.display(false, e);
        }
		
	}
	
    /**
     * Set the trouble ticket id for a specified alarm, in the name of the logged-in user.
     * @throws AlarmManagementException if the server refuses the id or has no such alarm.
     */
    public void setTroubleTicketId(long alarmId, String troubleTicketID) throws AlarmManagementException
    {
    	GenericEntityKey key = new GenericEntityKey();
    	key.setEntityType(ActiveAlarm.ENTITY_TYPE);
    	key.setPrimaryKey(new Long(alarmId));
    	String userIdentity = AuthHelper.getAuthHelper().getPrincipal().getFullName();
    	getAlarmSession().troubleTicket(key, userIdentity, troubleTicketID);
    }


    /**
     * Terminate the alarm associated with the command.
     * @param cmd : the AlarmCommand trigger.
     * @throws AlarmManagementException: in case of server-side error when 
     * trying to terminate the alarm.
     */
	public void terminate(UICommand cmd) throws AlarmManagementException
	{
		if(cmd == null){
			throw new IllegalArgumentException(logger.error(33));
		}
		// Same preconditions as acknowledge: an AlarmData accessor and an authenticated principal.
		AlarmData adata = (AlarmData)cmd.getDataAccessor();
		EntityKey	key = adata.getEntityKey();
		String userIdentity = AuthHelper.getAuthHelper().getPrincipal().getFullName();
		
		getAlarmSession().terminate(key, userIdentity);
	}

	/**
	 * Retrieves the active alarms.
	 * @return the iterator.
	 */
	public EntityValueIterator loadAlarms(AlarmFilter filter)
	{
		try
		{
			// Any failure, including a missing session, is logged and turned into a null return,
			// so callers must check for null.
			return getAlarmSession().getActiveAlarms(filter);
		}
		catch (Exception e)
		{
			Object[] tokens = { e.getMessage() };
			logger.error(16, tokens);
			return null;
		}
	}

	/**
	 * Retrieves all the active alarms.
	 * @return the iterator.
	 */
	public EntityValueIterator loadAlarms()
	{
		try
		{
			// Returns null on any failure; AlarmTableLoader treats null as a failed load.
			return getAlarmSession().getActiveAlarms();
		}
		catch (Exception e)
		{
			Object[] tokens = { e.getMessage() };
			logger.error(16, tokens);
			return null;
		}
	}
}
