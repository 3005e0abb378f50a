/*
 * Holds one active alarm: the generic event fields of a SENAlarm and, when the source is a
 * SlaSENAlarm, its SLA, customer, KQI, virtual-test, resource and service details. It also carries
 * the alarm between processes as an Externalizable. Values arrive either from a SENAlarm through
 * setSEN, which the constructor and update call and which they follow by recording the
 * notification id, or from a stream through readExternal. writeExternal emits the same fields in
 * the same order readExternal reads them, so the two methods must always be changed together.
 * Setters are package-private and getters serve the AlarmInformation interface. Trouble ticket ids
 * are kept as one comma-joined string and split again on demand.
 */
package com.caldazo.slm.alarm.active.transfer;

import com.caldazo.log.manager.LoggingManager;
import com.caldazo.log.spi.CTLogger;
import com.caldazo.sen.param.AdditionalInformation;
import com.caldazo.sen.param.EventSourceId;
import com.caldazo.sen.param.EventType;
import com.caldazo.sen.param.PerceivedSeverity;
import com.caldazo.sen.param.ProbableCause;
import com.caldazo.sen.param.SpecificProblem;
import com.caldazo.sen.param.SystemIdClass;
import com.caldazo.sen.param.TerminationCause;
import com.caldazo.sen.param.ThresholdInformation;
import com.caldazo.sen.spi.SENAlarm;
import com.caldazo.slm.alarm.active.spi.transfer.AlarmAcknowledgementStatus;
import com.caldazo.slm.alarm.active.spi.transfer.AlarmInformation;
import com.caldazo.slm.sla.eval.sen.SlaSENAlarm;
import com.caldazo.util.AbstractExternalizable;
import com.caldazo.util.FastTokenizer;

import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectOutput;
import java.util.Collections;
import java.util.Iterator;

/**
 * Active alarm information.
 */
public class AlarmInformationImpl extends AbstractExternalizable
	implements AlarmInformation
{
	/**
	 * Pins the serialization identity of the class; Java serialization rejects a stream whose
	 * class descriptor carries a different value, on top of the field order both ends must already
	 * share.
	 */
	static final long serialVersionUID = -4065290179434575403L;

	/** The logger for this class */
	private static final CTLogger LOGGER =
		LoggingManager.getLogger(AlarmInformationImpl.class);
	/** List delimiter string */
	private static final String LIST_DELIM = ",";

	/**
	 * Starts null; the no-argument constructor replaces it with an empty list, and setSEN and
	 * readExternal assign their own, so writeExternal, which calls into it directly, needs one of
	 * those paths to have run first.
	 */
	private AdditionalInformation additionalInformation = null;
	private String additionalText = null;
	private EventSourceId eventSourceId = null;
	/**
	 * -1 marks numeric fields not yet filled; eventTime, notificationId and timezone keep it until
	 * setSEN, update or readExternal sets them.
	 */
	private long eventTime = -1;
	private EventType eventType = null;
	private long notificationId = -1;
	private PerceivedSeverity perceivedSeverity = null;
	private ProbableCause probableCause = null;
	private SpecificProblem specificProblem = null;
	private String subSystemId = null;
	private String systemId = null;
	private SystemIdClass systemIdClass = null;
	private TerminationCause terminationCause = null;
	private ThresholdInformation thresholdInformation = null;
	/**
	 * Comma-joined ticket ids, for example "T1,T2"; it stays null rather than empty until a ticket
	 * is added, and troubleTicketIdsIterator treats null as no tickets.
	 */
	private String troubleTicketIds = null;
	private String userIdentity = null;
	private int timezone = -1;

	/** SLA Name */
	private String slaName = new String("");
	/** SLA ID */
	private long slaId = -1;
	/** Customer ID */
	private long customerId = -1;
	/** KQI Model ID */
	private String kqiModelId = new String("");
	/** The state of the alarm */
	private int slaState = -1;

	/** Customer Name */
	private String customerName = new String("");
	/** Clausule name */
	private String clauseName = new String("");
	/** KQI name */
	private String kqiName = new String("");
	/** KQI Value */
	private double kqiValue = 0.00D;
	/** KQI weight */
	private Double kqiWeight = null;

	/** Accuracy of the virtual test */
	private float accuracy = 0.0f;
	/** Virtual test start time */
	private long startTime = 0;
	/** Virtual test end time */
	private long endTime = 0;
	/** Resource name type */
	private String resourceType = new String("");
	/** Resource name list */
	private String[] resourceName = {""};
	/** Group indicator */
	private String gi = new String("");
	/** Rule expression */
	private String ruleExpression;
	/** Rule schedule qualifier */
	private String ruleScheduleQualifier;
	/** Service this KQI is defined for */
	private String serviceName = new String("");
	/** Service Element this KQI is defined for */
	private String serviceElementName = new String("");

	/**
	 * Created eagerly because setSEN never assigns a status, so alarms built from a SENAlarm still
	 * have one for getAcknowledgementStatus and writeExternal; readExternal replaces it with a
	 * freshly read object.
	 */
	private AlarmAcknowledgementStatusImpl acknowledgementStatus =  new AlarmAcknowledgementStatusImpl();

	/**
	 * Unlike the other SLA text fields it has no empty-string default and stays null until set.
	 */
	private String weightUnit;

	/**
	 * Limit applied by setAdditionalText; longer text is cut to its first 512 characters.
	 */
	private int MAX_ADD_TEXT_LEN = 512;
	/**
	 * Constructor creates the AdditionalInformation list with default list size.
	 */
	public AlarmInformationImpl()
	{
		// Only this constructor pre-creates the list; the SENAlarm constructor takes the list the
		// alarm holds.
		additionalInformation = new AdditionalInformation();
	}

	/**
	 * The notification id is stored separately because setSEN never sets it; every other filled
	 * value comes from the alarm.
	 */
	public AlarmInformationImpl(SENAlarm sen, long notifId)
	{
		this.notificationId = notifId;
		setSEN(sen);
	}

	/**
	 * The first id becomes the whole string and later ids follow a comma, so adding "T1" then "T2"
	 * gives "T1,T2"; duplicates are not filtered, so adding "T1" twice gives "T1,T1".
	 */
	public void addTroubleTicket(String ttId)
	{
		if (troubleTicketIds == null)
		{
			troubleTicketIds = ttId;
		}
		else
		{
			troubleTicketIds += LIST_DELIM + ttId;
		}
	}

	public AdditionalInformation getAdditionalInformation()
	{
		return this.additionalInformation;
	}

	public String getAdditionalText()
	{
		return this.additionalText;
	}

	public EventSourceId getEventSourceId()
	{
		return this.eventSourceId;
	}

	public long getEventTime()
	{
		return this.eventTime;
	}

	public EventType getEventType()
	{
		return this.eventType;
	}

	public long getNotificationId()
	{
		return this.notificationId;
	}

	public PerceivedSeverity getPerceivedSeverity()
	{
		return this.perceivedSeverity;
	}

	public ProbableCause getProbableCause()
	{
		return this.probableCause;
	}

	public SpecificProblem getSpecificProblem()
	{
		return this.specificProblem;
	}

	public String getSubSystemId()
	{
		return this.subSystemId;
	}

	public String getSystemId()
	{
		return this.systemId;
	}

	public SystemIdClass getSystemIdClass()
	{
		return this.systemIdClass;
	}

	public TerminationCause getTerminationCause()
	{
		return this.terminationCause;
	}

	public ThresholdInformation getThresholdInformation()
	{
		return this.thresholdInformation;
	}

	public String getTroubleTicketIds()
	{
		return this.troubleTicketIds;
	}

	public String getUserIdentity()
	{
		return this.userIdentity;
	}

	public int getTimezone()
	{
		return timezone;
	}

	public String getSlaName()
	{
		return this.slaName;
	}

	public int getSlaState()
	{
		return this.slaState;
	}

	public String getCustomerName()
	{
		return this.customerName;
	}

	public String getClauseName()
	{
		return this.clauseName;
	}

	public String getKqiName()
	{
		return this.kqiName;
	}

	public double getKqiValue()
	{
		return this.kqiValue;
	}

	public Double getKqiWeight()
	{
		return this.kqiWeight;
	}

	public float getAccuracy()
	{
		return this.accuracy;
	}

	public long getStartTime()
	{
		return this.startTime;
	}

	public long getEndTime()
	{
		return this.endTime;
	}

	public String getResourceType()
	{
		return this.resourceType;
	}

	/**
	 * Returns the internal array itself, so a caller writing into it changes this alarm and what
	 * writeExternal emits.
	 */
	public String[] getResourceName()
	{
		return this.resourceName;
	}

	public String getGi()
	{
		return this.gi;
	}

	public String getServiceName()
	{
		return this.serviceName;
	}

	public String getServiceElementName()
	{
		return this.serviceElementName;
	}

	public String getRuleExpression()
	{
		return this.ruleExpression;
	}

	public String getRuleScheduleQualifier()
	{
		return this.ruleScheduleQualifier;
	}

	public AlarmAcknowledgementStatus getAcknowledgementStatus()
	{
		return this.acknowledgementStatus;
	}

	/**
	 * Reads fields in exactly the order writeExternal wrote them; the stream carries no field
	 * names, so adding, removing or moving a field on one side shifts every later read.
	 */
	public void readExternal (ObjectInput ois)
		throws IOException, ClassNotFoundException
	{
		// Reads into a fresh list, so the previous list is replaced rather than merged into.
		AdditionalInformation ai = new AdditionalInformation();

		ai.readExternal(ois);

		//Read data and surrounding null indicator.
		this.setAdditionalInformation(ai);
		this.setAdditionalText(readString(ois));
		// Enumerations travel as ordinals and are mapped back with getEnumeration, so both ends
		// must assign the same ordinals to the same constants.
		this.setEventSourceId((EventSourceId)EventSourceId.getEnumeration(ois.readInt()));
		this.setEventTime(ois.readLong());
		this.setEventType((EventType)EventType.getEnumeration(ois.readInt()));
		this.setNotificationId(ois.readLong());
		this.setPerceivedSeverity((PerceivedSeverity)PerceivedSeverity.getEnumeration(ois.readInt()));
		this.setProbableCause((ProbableCause)ProbableCause.getEnumeration(ois.readInt()));
		this.setSpecificProblem((SpecificProblem)SpecificProblem.getEnumeration(ois.readInt()));
		this.setSubSystemId(readString(ois));
		// Plain readUTF, not readString, matching the writeUTF that writeExternal uses for this
		// one field.
		this.setSystemId(ois.readUTF());
		this.setSystemIdClass((SystemIdClass)SystemIdClass.getEnumeration(ois.readInt()));
		// Pairs with writeEnum on the write side; when the check reports null no ordinal is read
		// and the field keeps whatever value it already had.
		if (!isNull(ois))
		{
				this.setTerminationCause((TerminationCause)TerminationCause.
						getEnumeration(ois.readInt()));
		}
	    this.setThresholdInformation((ThresholdInformation)readObject(ois));
		this.setTroubleTicketIds(readString(ois));
		this.setUserIdentity(readString(ois));
		this.setTimezone(ois.readInt());

		// Read SLM extra info for SLA alarms
		this.setSlaName(readString(ois));
		this.setSlaState(ois.readInt());
		this.setCustomerName(readString(ois));
		this.setClauseName(readString(ois));
		this.setKqiName(readString(ois));
		this.setKqiValue(ois.readDouble());
		// Pairs with the boolean writeExternal writes before the weight: true means null and no
		// double follows, in which case the field is left as it was.
		if (!isNull(ois))
		{
			this.setKqiWeight(ois.readDouble());
		}
		this.setAccuracy(ois.readFloat());
		this.setStartTime(ois.readLong());
		this.setEndTime(ois.readLong());
		this.setResourceType(readString(ois));
		// The length comes first, then one string per slot; a length of 0 gives an empty array,
		// not the default one-element array holding "".
		int rSize = ois.readInt();
		this.resourceName = new String[rSize];
		for (int i=0;i<rSize;i++)
		{
			this.resourceName[i] = super.readString(ois);
		}
		this.setGi(super.readString(ois));
		this.setRuleExpression(super.readString(ois));
		this.setRuleScheduleQualifier(super.readString(ois));
		this.setServiceName(super.readString(ois));
		this.setServiceElementName(super.readString(ois));
		this.setCustomerId(ois.readLong());
		this.setSlaId(ois.readLong());
		this.setKqiId(super.readString(ois));
		// The status object reads its own fields from this point, so its format is part of this
		// class's stream format too.
		AlarmAcknowledgementStatusImpl aas = new AlarmAcknowledgementStatusImpl();
		aas.readExternal(ois);
		this.setAcknowledgementStatus(aas);
		this.setKqiWeightUnit(super.readString(ois));
	}

	/**
	 * Builds a bracketed name=value dump for logs; subSystemId, customerId, slaId and kqiId are
	 * not included.
	 */
	public String toString()
	{
		StringBuffer sb = new StringBuffer();
		sb.append("AlarmInformation [");
		sb.append(" additionalInformation=").append(this.additionalInformation);
		sb.append(", additionalText=").append(this.additionalText);
		sb.append(", eventSourceId=").append(this.eventSourceId);
		sb.append(", eventTime=").append(this.eventTime);
		sb.append(", eventType=").append(this.eventType);
		sb.append(", notificationId=").append(this.notificationId);
		sb.append(", perceivedSeverity=").append(this.perceivedSeverity);
		sb.append(", probableCause=").append(this.probableCause);
		sb.append(", specificProblem=").append(this.specificProblem);
		sb.append(", systemId=").append(this.systemId);
		sb.append(", systemIdClass=").append(this.systemIdClass);
		sb.append(", terminationCause=").append(this.terminationCause);
		sb.append(", thresholdInformation=").append(this.thresholdInformation);
		sb.append(", troubleTicketIds=").append(this.troubleTicketIds);
		sb.append(", userIdentity=").append(this.userIdentity);
		sb.append(", timezone=").append(this.timezone);
		sb.append(", slaName=").append(this.slaName);
		sb.append(", slaState=").append(this.slaState);
		sb.append(", customerName=").append(this.customerName);
		sb.append(", clauseName=").append(this.clauseName);
		sb.append(", kqiName=").append(this.kqiName);
		sb.append(", kqiValue=").append(this.kqiValue);
		sb.append(", kqiWeight=").append(this.kqiWeight);
		sb.append(", accuracy=").append(this.accuracy);
		sb.append(", startTime=").append(this.startTime);
		sb.append(", endTime=").append(this.endTime);
		sb.append(", resourceType=").append(this.resourceType);
		sb.append(", resourceName=").append(this.resourceName);
		sb.append(", gi=").append(this.gi);
		sb.append(", ruleExpression=").append(this.ruleExpression);
		sb.append(", ruleScheduleQualifier=").append(this.ruleScheduleQualifier);
		sb.append(", serviceName=").append(this.serviceName);
		sb.append(", serviceElementName=").append(this.serviceElementName);
		sb.append(", acknowledgementStatus=").append(this.acknowledgementStatus);
		sb.append(", kqiWeightUnit=").append(this.weightUnit);
		sb.append(']');

		return sb.toString();
	}

	/**
	 * Splits the stored string with FastTokenizer on every call; with no tickets it returns an
	 * iterator over the shared empty list instead of null, so callers can loop without a check.
	 */
	public Iterator troubleTicketIdsIterator()
	{
		if (troubleTicketIds != null)
		{
			return new FastTokenizer(LIST_DELIM).parse(troubleTicketIds).iterator();
		}
		return Collections.EMPTY_LIST.iterator();
	}

	/**
	 * Writes every field in the order readExternal expects. Enumerations are written by ordinal,
	 * so eventSourceId, eventType, perceivedSeverity, probableCause, specificProblem and
	 * systemIdClass must be non-null. systemId must also be non-null, because writeUTF does not
	 * accept null.
	 */
	public void writeExternal (ObjectOutput ostr)
		throws IOException
	{
		this.getAdditionalInformation().writeExternal(ostr);
		writeString(ostr, this.getAdditionalText());
		ostr.writeInt(this.getEventSourceId().getOrdinal());
		ostr.writeLong(this.getEventTime());
		ostr.writeInt(this.getEventType().getOrdinal());
		ostr.writeLong(this.getNotificationId());
		ostr.writeInt(this.getPerceivedSeverity().getOrdinal());
		ostr.writeInt(this.getProbableCause().getOrdinal());
		ostr.writeInt(this.getSpecificProblem().getOrdinal());
		writeString(ostr, this.getSubSystemId());
		ostr.writeUTF(this.getSystemId());
		ostr.writeInt(this.getSystemIdClass().getOrdinal());
		writeEnum(ostr, this.getTerminationCause());
		writeObject(ostr, this.getThresholdInformation());
		writeString(ostr, this.getTroubleTicketIds());
		writeString(ostr, this.getUserIdentity());
		ostr.writeInt(this.getTimezone());
		writeString(ostr, this.getSlaName());
		ostr.writeInt(this.getSlaState());
		writeString(ostr, this.getCustomerName());
		writeString(ostr, this.getClauseName());
		writeString(ostr, this.getKqiName());
		ostr.writeDouble(this.getKqiValue());

		// Null flag for the optional weight: true alone for null, or false followed by the value,
		// the same shape readExternal reads.
		if(this.getKqiWeight() == null)
		{
			ostr.writeBoolean(true);
		}
		else
		{
			ostr.writeBoolean(false);
			ostr.writeDouble(this.getKqiWeight());
		}

		ostr.writeFloat(this.getAccuracy());
		ostr.writeLong(this.getStartTime());
		ostr.writeLong(this.getEndTime());
		writeString(ostr, this.getResourceType());
		// The length prefix lets readExternal size its array before reading the strings; the
		// default array writes a length of 1 and one empty string.
		ostr.writeInt(this.resourceName.length);
		for (int j=0;j<this.resourceName.length;j++)
		{
			super.writeString(ostr, this.resourceName[j]);
		}
		writeString(ostr, this.getGi());
		writeString(ostr, this.getRuleExpression());
		writeString(ostr, this.getRuleScheduleQualifier());

		writeString(ostr, this.getServiceName());
		writeString(ostr, this.getServiceElementName());
		ostr.writeLong(this.getCustomerId());
		ostr.writeLong(this.getSlaId());
		writeString(ostr, this.getKqiId());
		// Delegates to the status object, whose own fields follow in the stream before the weight
		// unit.
		this.getAcknowledgementStatus().writeExternal(ostr);
		writeString(ostr, this.getKqiWeightUnit());

	}

	/**
	 * Refreshes an existing entry from a newer SEN. Fields setSEN does not copy survive the
	 * update: trouble tickets, user identity, termination cause, threshold information and
	 * acknowledgement status. The method returns true in every case.
	 */
	protected boolean update(SENAlarm sen, long notifId)
	{
		this.setSEN(sen);
		this.setNotificationId(notifId);
		return true;
	}

	void setAdditionalInformation(AdditionalInformation additionalInformation)
	{
		this.additionalInformation = additionalInformation;
	}

	void setAdditionalText(String additionalText)
	{
        // Text over the limit is truncated, so a 600-character text keeps characters 0 to 511;
        // null and shorter text are stored as given.
        if (additionalText != null && additionalText.length() > MAX_ADD_TEXT_LEN) {

            try {
                this.additionalText = additionalText.substring(0, MAX_ADD_TEXT_LEN);
            } catch (IndexOutOfBoundsException e) {
                LOGGER.error(13, new Object[]{e}, e);
            }
        }
        else
        {
            this.additionalText = additionalText;
        }
	}

	void setEventSourceId(EventSourceId eventSourceId)
	{
		this.eventSourceId = eventSourceId;
	}

	void setEventTime(long eventTime)
	{
		this.eventTime = eventTime;
	}

	void setEventType(EventType eventType)
	{
		this.eventType = eventType;
	}

	void setNotificationId(long notificationId)
	{
		this.notificationId = notificationId;
	}

	void setPerceivedSeverity(PerceivedSeverity perceivedSeverity)
	{
		this.perceivedSeverity = perceivedSeverity;
	}

	void setProbableCause(ProbableCause probableCause)
	{
		this.probableCause = probableCause;
	}

	/**
	 * Copies the generic alarm fields in every case, but the SLA block runs only for a
	 * SlaSENAlarm. A plain SENAlarm leaves the SLA fields at their defaults on a new object, or at
	 * earlier values when reached through update. The notification id is not set here.
	 */
	void setSEN(SENAlarm sen)
	{
		// Stores the alarm's own AdditionalInformation object, replacing any list created by the
		// no-argument constructor.
		this.setAdditionalInformation(sen.getAdditionalInformation());
		this.setAdditionalText(sen.getAdditionalText());
		this.setEventSourceId(sen.getEventSourceId());
		this.setEventTime(sen.getEventTime());
		this.setEventType(sen.getEventType());
		this.setPerceivedSeverity(sen.getPerceivedSeverity());
		this.setProbableCause(sen.getProbableCause());
		this.setSpecificProblem(sen.getSpecificProblem());
		this.setSubSystemId(sen.getSubSystemId());
		this.setSystemId(sen.getSystemId());
		this.setSystemIdClass(sen.getSystemIdClass());
		this.setTimezone(sen.getTimezone());
		// If this is a SLM SEN, then retrieve the slm information
		if(sen instanceof SlaSENAlarm)
		{
			SlaSENAlarm slsen = (SlaSENAlarm)sen;
			this.setSlaName(slsen.getSlaName());
			this.setSlaState(slsen.getSlaState());
			this.setSlaId(slsen.getSlaID());
			this.setCustomerId(slsen.getCustomerID());
			this.setKqiId(slsen.getKqiID());
			this.setCustomerName(slsen.getCustomerName());
			this.setClauseName(slsen.getClauseName());
			this.setKqiName(slsen.getKqiName());
			this.setKqiValue(slsen.getKqiValue());
			this.setKqiWeight(slsen.getWeight());
			this.setAccuracy(slsen.getAccuracy());
			this.setStartTime(slsen.getStartTime());
			this.setEndTime(slsen.getEndTime());
			this.setResourceType(slsen.getResourceType());
			this.setResourceName(slsen.getResourceName());
			this.setGi(slsen.getGi());
			this.setRuleExpression(slsen.getRuleExpression());
			this.setRuleScheduleQualifier(slsen.getRuleScheduleQualifier());
			this.setServiceName(slsen.getServiceName());
			this.setServiceElementName(slsen.getServiceElementName());
			this.setCustomerId(slsen.getCustomerID());
			this.setKqiId(slsen.getKqiID());
			this.setKqiWeightUnit(slsen.getWeightUnit());
		}
	}

	void setSpecificProblem(SpecificProblem specificProblem)
	{
		this.specificProblem = specificProblem;
	}

	void setSubSystemId(String subSystemId)
	{
		this.subSystemId = subSystemId;
	}

	void setSystemId(String systemId)
	{
		this.systemId = systemId;
	}

	void setSystemIdClass(SystemIdClass systemIdClass)
	{
		this.systemIdClass = systemIdClass;
	}

	void setTerminationCause(TerminationCause terminationCause)
	{
		this.terminationCause = terminationCause;
	}

	void setThresholdInformation(ThresholdInformation thresholdInformation)
	{
		this.thresholdInformation = thresholdInformation;
	}

	void setTroubleTicketIds(String troubleTicketIds)
	{
		this.troubleTicketIds = troubleTicketIds;
	}

	void setUserIdentity(String userIdentity)
	{
		this.userIdentity = userIdentity;
	}

	void setTimezone(int timezone)
	{
		this.timezone = timezone;
	}
	/**
	 * mutator for slaName
	 * @param sn
	 */
	void setSlaName(String sn)
	{
		this.slaName = sn;
	}

	/**
	 * mutator for slaState
	 * @param ss
	 */
	void setSlaState(int ss)
	{
		this.slaState = ss;
	}

	/**
	 * mutator for customerName
	 * @param cn
	 */
	void setCustomerName(String cn)
	{
		this.customerName = cn;
	}

	/**
	 * mutator for clauseName
	 * @param cln
	 */
	void setClauseName(String cln)
	{
		this.clauseName = cln;
	}

	/**
	 * mutator for kqiName
	 * @param kn
	 */
	void setKqiName(String kn)
	{
		this.kqiName = kn;
	}

	/**
	 * mutator for kqiValue
	 * @param kv
	 */
	void setKqiValue(double kv)
	{
		this.kqiValue = kv;
	}

	/**
	 * mutator for kqi weight
	 * @param kw
	 */
	void setKqiWeight(Double kw)
	{
		this.kqiWeight = kw;
	}

	/**
	 * mutator for accuracy
	 * @param a
	 */
	void setAccuracy(float a)
	{
		this.accuracy = a;
	}

	/**
	 * mutator for starTime
	 * @param st
	 */
	void setStartTime(long st)
	{
		this.startTime = st;
	}

	/**
	 * mutator for endTime
	 * @param et
	 */
	void setEndTime(long et)
	{
		this.endTime = et;
	}

	/**
	 * mutator for resourceType
	 * @param rt
	 */
	void setResourceType(String rt)
	{
		this.resourceType = rt;
	}

	/**
	 * mutator for resourceName
	 * @param rn
	 */
	void setResourceName(String[] rn)
	{
		this.resourceName = rn;
	}

	/**
	 * @param g
	 */
	void setGi(String g)
	{
		this.gi = g;
	}

	/**
	 *
	 * @param expression
	 */
    void setRuleExpression(String expression)
    {
       this.ruleExpression = expression;
    }

    /**
     *
     * @param scheduleQualifier
     */
    void setRuleScheduleQualifier(String scheduleQualifier)
    {
       this.ruleScheduleQualifier = scheduleQualifier;
    }

    void setServiceName(String serviceName)
    {
    	this.serviceName = serviceName;
    }
    void setServiceElementName(String serviceElementName)
    {
    	this.serviceElementName = serviceElementName;
    }

    /**
     * Casts to the concrete class, so any other AlarmAcknowledgementStatus implementation causes a
     * ClassCastException here.
     */
    void setAcknowledgementStatus(AlarmAcknowledgementStatus acknowledgementStatus)
    {
    	this.acknowledgementStatus = (AlarmAcknowledgementStatusImpl)acknowledgementStatus;
    }

	/**
	 * Returns null in every case, because this class stores no earlier severity.
	 */
	public PerceivedSeverity getPreviousPerceivedSeverity() 
	{  
		return null;
	}
	
	public long getCustomerId()
	{
		return this.customerId;
	}
	
	/**
	 * Backed by the kqiModelId field, which setKqiId also writes.
	 */
	public String getKqiId()
	{
		return this.kqiModelId;
	}
	
	public long getSlaId()
	{
		return this.slaId;
	}
	
	public void setCustomerId(long customerId)
	{
		this.customerId = customerId;
	}
	
	public void setSlaId(long slaId)
	{
		this.slaId = slaId;
	}
	
	public void setKqiId(String kqiId)
	{
		this.kqiModelId = kqiId;
	}
	
	public void setKqiWeightUnit(String kqiWeightUnit)
	{
		this.weightUnit = kqiWeightUnit;
	}
	
	public String getKqiWeightUnit()
	{
		return this.weightUnit;
	}
	
	

}
