package com.caldazo.slm.alarm.active.transfer;

import com.caldazo.sen.param.EventSourceId;
import com.caldazo.sen.param.EventType;
import com.caldazo.sen.param.PerceivedSeverity;
import com.caldazo.sen.param.ProbableCause;
import com.caldazo.sen.param.SpecificProblem;
import com.caldazo.sen.param.SystemIdClass;
import com.caldazo.sen.param.TerminationCause;
import com.caldazo.sen.param.ThresholdInformation;
import com.caldazo.sen.spi.SENAlarm;
import com.caldazo.service.transfer.GenericEntityKey;
import com.caldazo.service.transfer.GenericEntityValue;
import com.caldazo.slm.alarm.AlarmManagementException;
import com.caldazo.slm.alarm.active.spi.transfer.ActiveAlarm;
import com.caldazo.slm.alarm.active.spi.transfer.AlarmInformation;

import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectOutput;
import java.sql.Timestamp;
import java.util.StringTokenizer;

/**
 * Equality and hash depend only on alarmId, so every unsaved alarm (id -1) equals every other
 * unsaved alarm.
 */
public class ActiveAlarmImpl extends GenericEntityValue implements ActiveAlarm
{
	/** Serial ID. */
	static final long serialVersionUID = 3136434633568142051L;

	///////////////////////////////////////////////////////////////////////////
	//
	//    Members
	//
	///////////////////////////////////////////////////////////////////////////

	/** OSS alarm indicator. */
	private AlarmInformationImpl alarmInfo;

	/** Alarm count. */
	private int count;

	/** Timestamp of first occurrence. */
	private long timeFirst;

	/** Alarm id. */
	private long alarmId;

	///////////////////////////////////////////////////////////////////////////
	//
	//    Static Fields
	//
	///////////////////////////////////////////////////////////////////////////

	/** Resource name delimiter. */
	private static final String RES_NAME_DELIM = ",";

	///////////////////////////////////////////////////////////////////////////
	//
	//    Constructors
	//
	///////////////////////////////////////////////////////////////////////////

	/**
	 * Default constructor.
	 */
	public ActiveAlarmImpl()
	{
		super();
		alarmInfo = null;
		count = 0;
		timeFirst = -1;
		alarmId = -1;
		// Always non-null after construction, so the delegating getters and setters below need no
		// null check.
		alarmInfo = new AlarmInformationImpl();
	}

	/**
	 * Constructor.
	 *
	 * @param value the SENAlarm containing the creation information
	 *
	 * @throws NullPointerException if the SENAlarm is null
	 */
	public ActiveAlarmImpl(SENAlarm value, long notificationId)
	{
		// TODO
		// Do we need to check for nulls?  How to check whether certain
		// fields must be non-null?

		// Do some checking first, before doing anything
		if(value == null)
			throw new NullPointerException("The SEN is null");

		this.count = 0;
		this.timeFirst = -1;
		this.alarmId = -1;

		// The first event both opens the window (timeFirst) and counts as occurrence one.
		this.timeFirst = value.getEventTime();
		this.alarmInfo = new AlarmInformationImpl(value, notificationId);
		this.count++;
	}

	/**
	 * Copy constructor.
	 *
	 * @param value the alarm to copy
	 *
	 * @throws NullPointerException if the alarm is null
	 */
	protected ActiveAlarmImpl(ActiveAlarm value)
	{
		this();
		setEntityKey(value.getEntityKey());
		timeFirst = value.getTimeFirst();
		// Shares, rather than copies, the source's alarm information; a value whose information is
		// not an AlarmInformationImpl throws ClassCastException.
		alarmInfo = (AlarmInformationImpl)value.getAlarmInformation();
		// alarmId is not copied and stays -1 until setAlarmId is called.
		count = value.getCount();
	}

	///////////////////////////////////////////////////////////////////////////
	//
	//    Object methods
	//
	///////////////////////////////////////////////////////////////////////////

	/**
	 * Provide this method so that the .equals() works
	 *
	 * @return true iff the alarm id is the same
	 */
	public boolean equals(Object arg0)
	{
		if(!(arg0 instanceof ActiveAlarmImpl))
			return false;

		ActiveAlarmImpl other = (ActiveAlarmImpl)arg0;
		return alarmId == other.alarmId;
	}

	/**
	 * Overrides Object.hashCode().  This implementation computes the same
	 * hash as the java.lang.Long object.
	 *
	 * @return the hashcode
	 */
	public int hashCode()
	{
		// Same fold as Long.hashCode, so equal ids give equal hashes, e.g. id 1 hashes to 1.
		return (int)(alarmId ^ (alarmId >>> 32));
	}

	///////////////////////////////////////////////////////////////////////////
	//
	//    ActiveAlarm interface methods
	//
	///////////////////////////////////////////////////////////////////////////

	/**
	 * Acknowledge the alarm.
	 *
	 * @param userIdentity the user name
	 *
	 * @throws AlarmManagementException if the user identity is already set
	 */
	public void acknowledge(String userIdentity) throws AlarmManagementException
	{
		// Acknowledging is one-shot: a second call, even by the same user, throws.
		if(getUserIdentity() == null)
		{
			setUserIdentity(userIdentity);
			alarmInfo.getAcknowledgementStatus().acknowledge(userIdentity);
			return;
		}

		throw new AlarmManagementException("User identity already set");
	}

	public long getAlarmId()
	{
		return alarmId;
	}

	/**
	 * @return OSS alarm information
	 */
	public AlarmInformation getAlarmInformation()
	{
		return alarmInfo;
	}

	public int getCount()
	{
		return count;
	}

	/**
	 * @return time first
	 */
	public long getTimeFirst()
	{
		return timeFirst;
	}

	public long getTimeLast()
	{
		return alarmInfo.getEventTime();
	}

	/**
	 * Field order must match writeExternal exactly: parent data, id, count, timeFirst, then the
	 * alarm information.
	 */
	public void readExternal(ObjectInput in) throws IOException, ClassNotFoundException
	{
		super.readExternal(in);
		alarmId = in.readLong();
		count = in.readInt();
		timeFirst = in.readLong();
		AlarmInformationImpl alarmInformation = new AlarmInformationImpl();
		alarmInformation.readExternal(in);
		alarmInfo = alarmInformation;
	}

	/**
	 * Set the termination cause.
	 *
	 * @param cause the termination cause
	 */
	public void setTerminationCause(TerminationCause cause)
	{
		alarmInfo.setTerminationCause(cause);
	}

	public void terminate(String userIdentity) throws AlarmManagementException
	{
		// Terminating requires an earlier acknowledge, which is what sets the user identity.
		if (getUserIdentity()==null)
		{
			throw new AlarmManagementException("User identity not set");
		}
		// The cause must be set before the status call, which only records termination when the
		// cause is OPERATOR.
		setTerminationCause(TerminationCause.OPERATOR);
		setPerceivedSeverity(PerceivedSeverity.CLEARED);
		alarmInfo.getAcknowledgementStatus().terminate(getTerminationCause(), userIdentity);
	}

	/**
	 * Get string representation.
	 *
	 * @return string
	 */
	public String toString()
	{
		StringBuffer buf = new StringBuffer("ActiveAlarm [");
		buf.append("alarmId=");
		// The id is printed only once a primary key exists; otherwise the field is left blank.
		if (getEntityKey()!=null && getEntityKey().getPrimaryKey()!=null)
			buf.append(getAlarmId());
		buf.append(", count=").append(getCount());
		buf.append(", timeFirst=").append(getTimeFirst());
		buf.append(", timeLast=").append(getTimeLast());
		buf.append(", ").append(getAlarmInformation());
		buf.append(']');
		return buf.toString();
	}

	/**
	 * Add the trouble ticket; an empty id unlinks the alarm's trouble tickets.
	 *
	 * @param ttId the trouble ticket id
	 *
	 * @throws AlarmManagementException if the trouble ticket is null or blank
	 */
	public void troubleTicket(String ttId) throws AlarmManagementException
	{
		if(ttId != null && ttId.length() == 0)
		{
			setTroubleTicketIds(null);
			return;
		}
		// Blank ids such as "  " are rejected as well as null.
		if(ttId == null || ttId.trim().length() == 0)
			throw new AlarmManagementException("The trouble ticket is null or empty");
		alarmInfo.addTroubleTicket(ttId);
	}

	/**
	 * Update the alarm information.
	 *
	 * @param info a SENAlarm containing information to update
	 *
	 * @throws NullPointerException on null value
	 */
	public void updateAlarmInformation(SENAlarm info, long notificationId)
	{
		if(info == null)
			throw new NullPointerException();
		// The status update runs after the information update so an acknowledged alarm counts this
		// notification and stops being operator-acknowledged.
		alarmInfo.update(info,notificationId);
		alarmInfo.getAcknowledgementStatus().update();
		count++;
	}

	/**
	 * Written in the order readExternal expects.
	 */
	public void writeExternal(ObjectOutput out) throws IOException
	{
		super.writeExternal(out);
		out.writeLong(getAlarmId());
		out.writeInt(getCount());
		out.writeLong(getTimeFirst());
		alarmInfo.writeExternal(out);
	}

	///////////////////////////////////////////////////////////////////////////
	//
	//    Package protected alarm info getters
	//
	///////////////////////////////////////////////////////////////////////////

	/**
	 * Get the additional text.
	 *
	 * @return the additional text
	 */
	String getAdditionalText()
	{
		return alarmInfo.getAdditionalText();
	}

	/**
	 * Get the event source id.
	 *
	 * @return the event source id, or null if unknown
	 */
	EventSourceId getEventSourceId()
	{
		return alarmInfo.getEventSourceId();
	}

	/**
	 * Get the event type.
	 *
	 * @return the event type
	 */
	EventType getEventType()
	{
		return alarmInfo.getEventType();
	}

	/**
	 * Get the notification id.
	 *
	 * @return the notification id
	 */
	long getNotificationId()
	{
		return alarmInfo.getNotificationId();
	}

	/**
	 * Get the perceived severity.
	 *
	 * @return the perceived severity
	 */
	PerceivedSeverity getPerceivedSeverity()
	{
		return alarmInfo.getPerceivedSeverity();
	}

	/**
	 * Get the probable cause.
	 *
	 * @return probable cause
	 */
	ProbableCause getProbableCause()
	{
		return alarmInfo.getProbableCause();
	}

	/**
	 * Get the specific problem.
	 *
	 * @return the specific problem
	 */
	SpecificProblem getSpecificProblem()
	{
		return alarmInfo.getSpecificProblem();
	}

	/**
	 * Get the sub-system id.
	 *
	 * @return the sub-system id, or null if not applicable
	 */
	String getSubSystemId()
	{
		return alarmInfo.getSubSystemId();
	}

	/**
	 * Get the system id.
	 *
	 * @return the system id, or null if not applicable
	 */
	String getSystemId()
	{
		return alarmInfo.getSystemId();
	}

	/**
	 * Get the system id class.
	 *
	 * @return the system class
	 */
	SystemIdClass getSystemIdClass()
	{
		return alarmInfo.getSystemIdClass();
	}

	/**
	 * Get the termination cause.
	 *
	 * @return the termination cause
	 */
	TerminationCause getTerminationCause()
	{
		return alarmInfo.getTerminationCause();
	}

	/**
	 * Get the threshold information.
	 *
	 * @return the threshold information, or null if not applicable
	 */
	ThresholdInformation getThresholdInformation()
	{
		return alarmInfo.getThresholdInformation();
	}

	/**
	 * Get the timestamp -- TimeFirst.
	 *
	 * @return the timestamp
	 */
	Timestamp getTimestampFirst()
	{
		// timeFirst is -1 until an event is seen, which gives a Timestamp one millisecond before
		// the epoch.
		return new Timestamp(timeFirst);
	}

	/**
	 * Get the timestamp -- TimeLast.
	 *
	 * @return the timestamp
	 */
	Timestamp getTimestampLast()
	{
		return new Timestamp(alarmInfo.getEventTime());
	}

	/**
	 * Get the trouble ticket ids.  The ids are comma delimited.
	 *
	 * @return the trouble ticket ids, or null if not applicable
	 */
	String getTroubleTicketIds()
	{
		return alarmInfo.getTroubleTicketIds();
	}

	/**
	 * Get the user identity.
	 *
	 * @return the user identity, or null if not applicable
	 */
	String getUserIdentity()
	{
		return alarmInfo.getUserIdentity();
	}

	int getTimezone()
	{
		return alarmInfo.getTimezone();
	}

	String getSlaName() {
		return alarmInfo.getSlaName();
	}

	int getSlaState() {
		return alarmInfo.getSlaState();
	}

	String getCustomerName() {
		return alarmInfo.getCustomerName();
	}

	String getClauseName() {
		return alarmInfo.getClauseName();
	}

	String getKqiName() {
		return alarmInfo.getKqiName();
	}

	double getKqiValue() {
		return alarmInfo.getKqiValue();
	}
	
	Double getKqiWeight() {
		return alarmInfo.getKqiWeight();
	}

	float getAccuracy() {
		return alarmInfo.getAccuracy();
	}

	Timestamp getStartTime() {
		return new Timestamp(alarmInfo.getStartTime());
	}
	
	Timestamp getEndTime() {
		return new Timestamp(alarmInfo.getEndTime());
	}
	
	String getResourceType() {
		return alarmInfo.getResourceType();
	}

	/**
	 * @return the list of resource name elements separated with {@link #RES_NAME_DELIM}
	 */
	String getResourceName() {
		// A null or empty array yields "", and {"a","b"} yields "a,b" with no trailing delimiter.
		String sa[] = alarmInfo.getResourceName();
		StringBuffer buf = new StringBuffer();
		for (int i=0; sa!=null && i<sa.length; i++)
		{
			buf.append(sa[i]);
			buf.append(i<sa.length-1? RES_NAME_DELIM : "");
			
			
		}
		return buf.toString();
	}
	
	String getGi() {
		return alarmInfo.getGi();
	}
	
	String getRuleCondition() {
		return alarmInfo.getRuleExpression();
	}
	
	String getRuleSchedule() {
		return alarmInfo.getRuleScheduleQualifier();
	}
	
	String getServiceName() {
		return alarmInfo.getServiceName();
	}
	
	String getServiceElementName() {
		return alarmInfo.getServiceElementName();
	}
		
	
	///////////////////////////////////////////////////////////////////////////
	//
	//    Alarm info setters
	//
	///////////////////////////////////////////////////////////////////////////

	/**
	 * Set the additional text.
	 *
	 * @param additionalText the additional text
	 */
	public void setAdditionalText(String additionalText)
	{
		alarmInfo.setAdditionalText(additionalText);
	}

	/**
	 * Set the alarm id.
	 *
	 * @param alarmId the alarm id
	 */
	public void setAlarmId(long alarmId)
	{
		((GenericEntityKey)this.getEntityKey()).setEntityType(ENTITY_TYPE);
		((GenericEntityKey)this.getEntityKey()).setPrimaryKey(new Long(alarmId));
		this.alarmId = alarmId;
	}

	/**
	 * Set the count.
	 *
	 * @param count the count
	 */
	public void setCount(int count)
	{
		this.count = count;
	}

	/**
	 * Set the event source id.
	 *
	 * @param eventSourceId the event source id
	 */
	public void setEventSourceId(EventSourceId eventSourceId)
	{
		alarmInfo.setEventSourceId(eventSourceId);
	}

	/**
	 * Set the event type.
	 *
	 * @param eventType the event type
	 */
	public void setEventType(EventType eventType)
	{
		alarmInfo.setEventType(eventType);
	}

	/**
	 * Set the notification id.
	 *
	 * @param notificationId the notification id
	 */
	public void setNotificationId(long notificationId)
	{
		alarmInfo.setNotificationId(notificationId);
	}

	/**
	 * Set the perceived severity.
	 *
	 * @param perceivedSeverity the perceived severity
	 */
	public void setPerceivedSeverity(PerceivedSeverity perceivedSeverity)
	{
		alarmInfo.setPerceivedSeverity(perceivedSeverity);
	}

	/**
	 * Set the probable cause.
	 *
	 * @param probableCause the probable cause
	 */
	public void setProbableCause(ProbableCause probableCause)
	{
		alarmInfo.setProbableCause(probableCause);
	}

	/**
	 * Set the specific problem.
	 *
	 * @param specificProblem the specific problem
	 */
	public void setSpecificProblem(SpecificProblem specificProblem)
	{
		alarmInfo.setSpecificProblem(specificProblem);
	}

	/**
	 * Set the sub-system id.
	 *
	 * @param subSystemId the sub-system id
	 */
	public void setSubSystemId(String subSystemId)
	{
		alarmInfo.setSubSystemId(subSystemId);
	}

	/**
	 * Set the system id.
	 *
	 * @param systemId the system id
	 */
	public void setSystemId(String systemId)
	{
		alarmInfo.setSystemId(systemId);
	}

	/**
	 * Set the system id class.
	 *
	 * @param systemIdClass the system id class
	 */
	public void setSystemIdClass(SystemIdClass systemIdClass)
	{
		alarmInfo.setSystemIdClass(systemIdClass);
	}

	/**
	 * Set the threshold information.
	 *
	 * @param thresholdInformation the threshold information
	 */
	public void setThresholdInformation(ThresholdInformation thresholdInformation)
	{
		alarmInfo.setThresholdInformation(thresholdInformation);
	}

	/**
	 * Set the timestamp -- TimeFirst.
	 *
	 * @param timestamp the timestamp
	 */
	public void setTimestampFirst(Timestamp timestamp)
	{
		// A null timestamp throws NullPointerException.
		timeFirst = timestamp.getTime();
	}

	/**
	 * Set the timestamp -- TimeLast.
	 *
	 * @param timestamp the timestamp
	 */
	public void setTimestampLast(Timestamp timestamp)
	{
		alarmInfo.setEventTime(timestamp.getTime());
	}

	/**
	 * Set the trouble ticket ids.
	 *
	 * @param troubleTicketIds the trouble ticket ids
	 */
	public void setTroubleTicketIds(String troubleTicketIds)
	{
		alarmInfo.setTroubleTicketIds(troubleTicketIds);
	}

	/**
	 * Set the user's identity.
	 *
	 * @param userIdentity the user's identity
	 */
	public void setUserIdentity(String userIdentity)
	{
		alarmInfo.setUserIdentity(userIdentity);
	}

	/**
	 * Set the timezone.
	 *
	 * @param timezone the timezone
	 */
	public void setTimezone(int timezone)
	{
		alarmInfo.setTimezone(timezone);
	}

	void setSlaName(String slaName) {
		alarmInfo.setSlaName(slaName);
	}

	void setSlaState(int slaState) {
		alarmInfo.setSlaState(slaState);
	}

	void setCustomerName(String customerName) {
		alarmInfo.setCustomerName(customerName);
	}

	void setClauseName(String clauseName) {
		alarmInfo.setClauseName(clauseName);
	}

	void setKqiName(String kqiName) {
		alarmInfo.setKqiName(kqiName);
	}

	void setKqiValue(double value) {
		alarmInfo.setKqiValue(value);
	}
	
	void setKqiWeight(Double weight) {
		alarmInfo.setKqiWeight(weight);
	}

	void setAccuracy(float value) {
		alarmInfo.setAccuracy(value);
	}

	void setStartTime(Timestamp t) {
		alarmInfo.setStartTime(t.getTime());
	}
	
	void setEndTime(Timestamp t) {
		alarmInfo.setEndTime(t.getTime());
	}
	
	void setResourceType(String type) {
		alarmInfo.setResourceType(type);
	}
	
	/**
	 * Set list of resource names
	 * @param name list of resource name elements separated with {@link #RES_NAME_DELIM}
	 */
	void setResourceName(String name) {
		if (name!=null)
		{
			// StringTokenizer drops empty tokens, so "a,,b" gives {"a","b"}; each element is
			// trimmed, so "a, b" gives {"a","b"}.
			StringTokenizer st = new StringTokenizer(name,RES_NAME_DELIM);
			String sa[] = new String[st.countTokens()];
			for (int i=0; st.hasMoreTokens(); i++)
				sa[i] = st.nextToken().trim();
			// A null name leaves the current resource names unchanged.
			alarmInfo.setResourceName(sa);
		}
	}
	
	void setGi(String name) {
		alarmInfo.setGi(name);
	}
	
	void setRuleCondition(String name) {
		alarmInfo.setRuleExpression(name);
	}
	
	void setRuleSchedule(String name) {
		alarmInfo.setRuleScheduleQualifier(name);
	}
	
	void setServiceName(String name) {
		alarmInfo.setServiceName(name);
	}
	
	void setServiceElementName(String name) {
		alarmInfo.setServiceElementName(name);
	}
	
	
}
