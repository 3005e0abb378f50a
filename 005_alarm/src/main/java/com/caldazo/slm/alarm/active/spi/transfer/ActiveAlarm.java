/*
 * Describes an active alarm entity of type "alarm.active". It exposes the alarm's id, detail
 * record, repeat count and first and last times, the operator actions acknowledge, terminate and
 * trouble-ticket linking, and a way to merge a later notification.
 */
package com.caldazo.slm.alarm.active.spi.transfer;

import com.caldazo.sen.spi.SENAlarm;
import com.caldazo.service.spi.transfer.EntityValue;
import com.caldazo.slm.alarm.AlarmManagementException;

public interface ActiveAlarm extends EntityValue
{

	/**
	 * The alarm type
	 */
	public static final String ENTITY_TYPE = "alarm.active";

	/**
	 * ActiveAlarmImpl throws if a user identity is already set, so an alarm can be acknowledged
	 * only once.
	 */
	public void acknowledge(String userIdentity) throws AlarmManagementException;

	public long getAlarmId();

	public AlarmInformation getAlarmInformation();

	public int getCount();

	/**
	 * @return time first
	 */
	public long getTimeFirst();

	/**
	 * @return time last
	 */
	public long getTimeLast();

	public void terminate(String userIdentity) throws AlarmManagementException;

	public void troubleTicket(String ttId) throws AlarmManagementException;

	public void updateAlarmInformation(SENAlarm notif, long notifId);
}
