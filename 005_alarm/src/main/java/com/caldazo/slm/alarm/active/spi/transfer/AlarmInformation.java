/*
 * Extends a SENAlarm notification with the data an active alarm keeps: notification id,
 * termination cause, threshold details, trouble tickets, acknowledging user and status. It also
 * carries KQI and SLA context such as names, value, weight, accuracy and time window. It is
 * Externalizable so it can be written and read together with the alarm that holds it.
 */
package com.caldazo.slm.alarm.active.spi.transfer;

import com.caldazo.sen.param.TerminationCause;
import com.caldazo.sen.param.ThresholdInformation;
import com.caldazo.sen.spi.SENAlarm;

import java.io.Externalizable;
import java.util.Iterator;

public interface AlarmInformation extends Externalizable, SENAlarm
{

	public void addTroubleTicket(String ttId);

	public long getNotificationId();

	public TerminationCause getTerminationCause();

	public ThresholdInformation getThresholdInformation();

	public String getTroubleTicketIds();

	public String getUserIdentity();
	
	
	//kqi information
	public String getSlaName();
	public String getClauseName();
	public int getSlaState();
	public String getCustomerName();	
	public String getKqiName();
	public double getKqiValue();
	public Double getKqiWeight();
	public String getKqiWeightUnit();
	public float getAccuracy();
	public long getStartTime();
	public long getEndTime();
	public String getResourceType();
	/**
	 * ActiveAlarmImpl joins these elements with "," for storage and splits them back, trimming
	 * each element.
	 */
	public String[] getResourceName();
	public String getGi();
	public String getRuleExpression();
	public String getRuleScheduleQualifier();
	public String getServiceName();
	public String getServiceElementName();
	public long getCustomerId();
	public String getKqiId();
	public long getSlaId();
	
	public AlarmAcknowledgementStatus getAcknowledgementStatus();

	public Iterator troubleTicketIdsIterator();

}
