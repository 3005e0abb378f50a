package com.caldazo.slm.sla.eval.sen;

import com.caldazo.log.manager.LoggingManager;
import com.caldazo.log.spi.CTLogger;
import com.caldazo.sen.SENException;
import com.caldazo.sen.param.AdditionalInformation;
import com.caldazo.sen.param.EventSourceId;
import com.caldazo.sen.param.EventType;
import com.caldazo.sen.param.PerceivedSeverity;
import com.caldazo.sen.param.ProbableCause;
import com.caldazo.sen.param.SpecificProblem;
import com.caldazo.sen.param.SystemIdClass;
import com.caldazo.slm.sla.common.assess.SeverityUtil;
import com.caldazo.slm.sla.common.spi.transfer.RuleContext;
import com.caldazo.slm.sla.eval.publisher.TriggerData;
import com.caldazo.sm.kqims.om.kqimodel.support.KqiUnitTypes;
import com.caldazo.util.AbstractExternalizable;

import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectOutput;
import java.util.ArrayList;
import java.util.List;

/**
 * Implementation of SlaSenAlarm.
 * It has internal converter methods which are used in usage of TriggerData
 * and passing parameters directly to init() method.
 *
 */
public final class SlaSENAlarmImpl extends AbstractExternalizable implements SlaSENAlarm {

    private static final long serialVersionUID = 1L;

    private static final CTLogger logger = LoggingManager.getLogger(SlaSENAlarmImpl.class);

    private String slaName = null;

    private long slaVersionId = -1;

    private long slaId = -1;

    private int slaState = -1;

    private long customerId = -1;
    
    /**
     * Defaults to an empty string, not null, so an alarm built only by the no-argument constructor
     * still has a kqi id; init overwrites it with whatever kqiId it is given.
     */
    private String kqiModelId = new String("");
    
    private String customerName = null;

    private String clauseName = null;

    private long clauseElmId = -1;

    private int clauseLevel = -1;

    private String kqiName = null;

    private double kqiValue;

    private boolean kqiUnitIsPercent = false;

    private long startTime = 0;

    private long endTime = 0;

    private String resourceType = null;

    private String[] resourceName = null;

    private String gi = null;

    private Float accuracy = null;

    private Double weight = null;

    private String weightUnit = null;

    private String ruleExpression;

    private String ruleScheduleQualifier;

    private String serviceName = null;

    private String serviceElementName = null;

    private long eventtime = 0;

    private EventType eventType = null;

    private EventSourceId eventSourceId = null;

    private SystemIdClass systemIdClass = null;

    private String systemId = null;

    private String subsystemId = null;

    /**
     * Stays -1 when init receives a null timezone, because init only assigns it when tz is
     * non-null.
     */
    private int timezone = -1;


    private AdditionalInformation additionalInformation = null;

    private String additionalText = null;

    private PerceivedSeverity perceivedSeverity = null;

    private ProbableCause probableCause = null;

    private SpecificProblem specificProblem = null;

    private String rollupLevel = null;

    /**
     * Needed for Externalizable
     */
    public SlaSENAlarmImpl() {}


    /**
     * @param data is binary data that is used to initialize object by reading data from stream.
     * @throws IOException on transfer failure.
     * @throws ClassNotFoundException if Class implementation was not found.
     */
    SlaSENAlarmImpl(byte[] data) throws IOException, ClassNotFoundException {
        fromByteArray(data);
    }

    /**
     * Reads the TriggerData fields, converts percent rules to a 0-100 scale, then delegates to
     * init, so the same null checks apply.
     */
    public SlaSENAlarmImpl(TriggerData td) throws SENException {
        this();
        KqiUnitTypes unit = td.getKqiUnitType();
        // Percent units change both the rule expression here and the current value shown in the
        // additional text.
        boolean kqiUnitIsPercent = unit != null && KqiUnitTypes.PERCENT.equals(unit);
        
        RuleContext ruleCntxt = td.getRule();
        // With no rule context, the expression and schedule qualifier stay empty strings rather
        // than null.
        String ruleExp = "";
        String ruleSQ = "";
        if (ruleCntxt != null) {
            ruleSQ = ruleCntxt.getScheduleQualifier();
            if (kqiUnitIsPercent) {
                // For percent KQIs the rule threshold is multiplied by 100. For example, a stored
                // value of 0.95 reads as 95, matching the value scaled in the additional text.
                ruleExp = RuleContext.getExpression(ruleCntxt.getOperand(),
                                                    ruleCntxt.getOperator(),
                                                    ruleCntxt.getValue() * 100);
            } else {
                ruleExp = ruleCntxt.getExpression();
            }
        }
                    
        // td.getNewClauseLvl(), getKqiValue(), getStartInterval(), getEndInterval() and
        // getEvalTime() are unboxed or dereferenced here, so a null from any of them throws
        // NullPointerException before init runs.
        init(td.getSla().getName(), td.getSlaVersion_Id(), 
             td.getNewSlaLvl(), td.getSla().getCustomer(), td.getClauseName(),
             td.getClauseElement_Id(), td.getNewClauseLvl().intValue(), 
             td.getModelName(), td.getKqiValue().doubleValue(), kqiUnitIsPercent,
             td.getStartInterval().getTime(), td.getEndInterval().getTime(), 
             td.getResourceType(), td.getResourceName(), td.getRollupLevel(), 
             td.getGI(), td.getAccuracy(), td.getWeight(), 
             ruleExp, ruleSQ, td.getSla().getServiceName(), 
             SlaSENHelper.findServiceElementName(td.getClauseSource(), td.getClauseName()), 
             td.getEvalTime().getTime(), SystemIdFactory.makeSystemId(td), SystemIdFactory.makeSubSystemId(td),
             td.getTimezone(), td.getSla().getId(), td.getCustomerId(), td.getKqiId(), td.getWeightUnit());
    }

    public SlaSENAlarmImpl(String sla, long slaVersionId, int slaState, 
                           String cust, String cls, long clsElemId, Integer clsLvl, String kqiName,
                           double kqiValue, boolean kqiUnitIsPercent, long tStart, long tEnd, String resourceType,
                           String[] resourceName, String rollupLevel, String gi, Float acc,
                           Double wt, String ruleExpression, String ruleScheduleQualifier,
                           String serviceName, String serviceElementName, long tEvent, String sysId,
                           String subsysId, Integer tz, long slaId, long customerId, String kqiId,
                           String weightUnit) throws SENException {

        this();
        init(sla, slaVersionId, slaState, cust, cls, clsElemId, clsLvl, kqiName, kqiValue, kqiUnitIsPercent,
              tStart, tEnd, resourceType, resourceName, rollupLevel, gi, acc, wt, ruleExpression, 
              ruleScheduleQualifier, serviceName, serviceElementName, tEvent, sysId, subsysId, tz, 
              slaId, customerId, kqiId, weightUnit);
    }

    /**
     * SLA name which was involved in alarm.
     * 
     * @return
     */
    public String getSlaName() {
        return slaName;
    }

    public int getSlaState() {
        return slaState;
    }
    
    /**
     * Customer name involved in alarm.
     * 
     * @return
     */
    public String getCustomerName() {
        return customerName;
    }

    /**
     * Clause name involved in alarm.
     * 
     * @return
     */
    public String getClauseName() {
        return clauseName;
    }

    /**
     * Name of the kqi which was involved in the alarm.
     * 
     * @return
     */
    public String getKqiName() {
        return kqiName;
    }

    /**
     * KQI value that caused alarm to be generated.
     * 
     * @return
     */
    public double getKqiValue() {
        return kqiValue;
    }

    /**
     * Starting interval when kqi violated clause condition.
     * 
     * @return
     */
    public long getStartTime() {
        return startTime;
    }

    /**
     * End interval when kqi violated clause condition.
     * 
     * @return
     */
    public long getEndTime() {
        return endTime;
    }

    /**
     * KQI Resource type measured in alarmed kqi.
     * 
     * @return
     */
    public String getResourceType() {
        return resourceType;
    }

    /**
     * KQI resource name measured in alarmed kqi.
     * 
     * @return
     */
    public String[] getResourceName() {
        return resourceName;
    }

    /**
     * Rollup level that caused alarm to be generated.
     * 
     * @return
     */
    public String getRollupLevel() {
        return rollupLevel;
    }

    /**
     * Collection Interval/Granularity of the KQI measurement used in assessment
     * of the clause.
     * 
     * @return
     */
    public String getGi() {
        return gi;
    }

    /**
     * Accuracy value of the kqi taken in account when assessing overall clause.
     * 
     * @return
     */
    public float getAccuracy() {
        // Returns 0.0 when init received a null accuracy, since init stores 0.0 in that case.
        return accuracy;
    }

    /**
     * Weight associated to the kqi taken in account when assessing overall
     * clause.
     * 
     * @return Weight measurement value entered in model. Null if kqi wasn't
     *         given a weight.
     */
    public Double getWeight() {
        return weight;
    }

    /**
     * Rule expression that caused alarm to be generated.
     * 
     * @return
     */
    public String getRuleExpression() {
        return ruleExpression;
    }

    /**
     * Rule schedule qualifier was configured on the rule that caused alarm to
     * be generated.
     * 
     * @return
     */
    public String getRuleScheduleQualifier() {
        return ruleScheduleQualifier;
    }

    /**
     * Service name was configured to the SLA involved in the alarm.
     * 
     * @return
     */
    public String getServiceName() {
        return serviceName;
    }

    /**
     * Service name of the service element was configured on clause where the
     * alarm was generated.
     * 
     * @return
     */
    public String getServiceElementName() {
        return serviceElementName;
    }

    /**
     * When alarm event occurred.
     * 
     * @return
     */
    public long getEventTime() {
        return eventtime;
    }

    /**
     * Alarm event type.
     * 
     * @return
     */
    public EventType getEventType() {
        return eventType;
    }

    /**
     * Event source id
     * 
     * @return
     */
    public EventSourceId getEventSourceId() {
        return eventSourceId;
    }

    /**
     * systemIdClass is destinction of many similar SLM systemIds such as clause
     * or SLA. 
     *
     */
    public SystemIdClass getSystemIdClass() {
        return systemIdClass;
    }

    /**
     * systemId is id of Clause or SLA ( see getSystemIdClass).
     * 
     * @return
     */
    public String getSystemId() {
        return systemId;
    }

    /**
     * Alarm could be sub-categorised by original system. systemSubId should
     * identify that.
     * 
     * @return
     */
    public String getSubSystemId() {
        return subsystemId;
    }

    /**
     * Properties that could not fit existing properties.
     * 
     * @return
     */
    public AdditionalInformation getAdditionalInformation() {
        return additionalInformation;
    }

    /**
     * Additional text describing alarm elaborated.
     * 
     * @return
     */
    public String getAdditionalText() {
        return additionalText;
    }

    /**
     * Severity of the alarm.
     * 
     * @return
     */
    public PerceivedSeverity getPerceivedSeverity() {
        return perceivedSeverity;
    }

    /**
     * Previous perceived severity.
     * @return always null for this alarm.
     */
    public PerceivedSeverity getPreviousPerceivedSeverity() {
        return null;
    }

    public int getTimezone() {
        return timezone;
    }

    /**
     * Probable cause of alarm.
     * 
     * @return
     */
    public ProbableCause getProbableCause() {
        return probableCause;
    }

    /**
     * Specific problem type.
     * 
     * @return
     */
    public SpecificProblem getSpecificProblem() {
        return specificProblem;
    }

    /**
     * Reads data from <code>ObjectInput</code> stream, that is prepared by
     * writeExternal method.
     * 
     * @param in is input stream to read data from.
     * @throws IOException on transfer failure.
     */
    public void readExternal(ObjectInput in) throws IOException {
        // The read order must match writeExternal field for field; adding or reordering a field
        // requires changing both methods together.
        try {
            String sla = readString(in);
            long slaVersionId = in.readLong();
            int slastate = in.readInt();
            String cust = readString(in);
            String cls = readString(in);
            long clsElemId = in.readLong();
            // The clause level is always written as an int, so it is rebuilt here as a non-null
            // Integer for init.
            Integer clsLvl = new Integer(in.readInt());
            String kqiName = super.readString(in);
            double kqiValue = in.readDouble();
            boolean kqiUnitIsPercent = in.readBoolean();
            long tStart = in.readLong();
            long tEnd = in.readLong();
            String resourceType = super.readString(in);

            // A negative count means the stream is corrupt; a count of zero gives an empty array.
            int length = in.readInt();
            if (length < 0) {
                throw new IOException("Invalid resource name count: " + length);
            }
            List<String> names = new ArrayList<String>();
            for (int i = 0; i < length; i++) {
                names.add(super.readString(in));
            }
            String[] resourceName = names.toArray(new String[names.size()]);

            String rollupLevel = readString(in);
            String gi = super.readString(in);
            // Accuracy is always written with writeFloat, so after a round trip it is non-null
            // even if the sender had none, in which case it reads back as 0.0.
            Float acc = new Float(in.readFloat());

            Double wt = null;
            // A leading flag marks a null weight; this must mirror the boolean that writeExternal
            // writes before the weight.
            if (!isNull(in)) {
                wt = new Double(in.readDouble());
            }
            String ruleExp = super.readString(in);
            String ruleSQ = super.readString(in);
            String serviceName = super.readString(in);
            String serviceElementName = super.readString(in);
            long tEvent = in.readLong();
            String sysId = readString(in);
            String subsysId = readString(in);
            Integer tz = new Integer(in.readInt());
            long slaId = in.readLong();
            long customerId = in.readLong();
            String kqiId = readString(in);
            String weightUnit = readString(in);
            // Runs the same validation as the other constructors, so a stream holding a null
            // required field fails here.
            init(sla, slaVersionId, slastate, cust, cls, clsElemId, clsLvl, kqiName, kqiValue, kqiUnitIsPercent, 
                    tStart, tEnd, resourceType, resourceName, rollupLevel, gi, acc, wt, ruleExp, ruleSQ, 
                    serviceName, serviceElementName, tEvent, sysId, subsysId, tz, slaId, customerId, kqiId, weightUnit);

        }
        catch (Exception e) {
            // Every failure, including a SENException from init, is logged and rethrown as an
            // IOException.
            logger.error(14, e);
            throw new IOException(e.toString());
        }


    }

    /**
     * MAke serializable object representation for transmission
     * 
     * @param out is output stream to write data to.
     * @throws IOException on transfer failure.
     */
    public void writeExternal(ObjectOutput out) throws IOException {
        super.writeString(out, slaName);
        out.writeLong(slaVersionId);
        out.writeInt(slaState);
        super.writeString(out, customerName);
        super.writeString(out, clauseName);
        out.writeLong(clauseElmId);
        out.writeInt(clauseLevel);
        super.writeString(out, kqiName);
        out.writeDouble(kqiValue);
        out.writeBoolean(kqiUnitIsPercent);
        out.writeLong(startTime);
        out.writeLong(endTime);
        super.writeString(out, resourceType);
        // Throws NullPointerException if resourceName was never set, as with an instance made only
        // by the no-argument constructor.
        out.writeInt(resourceName.length);
        for (int i = 0; i < resourceName.length; i++) {
            super.writeString(out, resourceName[i]);
        }
        writeString(out, rollupLevel);
        super.writeString(out, gi);
        // Writes 0.0 when init was given a null accuracy, because init stores 0.0 for it.
        out.writeFloat(accuracy);
        // The flag is true when the weight is null and false when a weight follows, which is the
        // format readExternal checks.
        if (weight == null) {
            out.writeBoolean(true);
        } else {
            out.writeBoolean(false);
            out.writeDouble(weight);
        }
        super.writeString(out, ruleExpression);
        super.writeString(out, ruleScheduleQualifier);
        super.writeString(out, serviceName);
        super.writeString(out, serviceElementName);
        out.writeLong(eventtime);
        super.writeString(out, systemId);
        super.writeString(out, subsystemId);
        // The timezone is written as -1 when none was set, so the reader gets -1 rather than null.
        out.writeInt(timezone);
        out.writeLong(slaId);
        out.writeLong(customerId);
        super.writeString(out, kqiModelId);
        super.writeString(out, weightUnit);
    }

    /**
     * @return String representation of this class for debug purposes.
     */
    @Override
    public String toString() {
        StringBuilder buffer = new StringBuilder(512);

        buffer.append("SlaSENAlarm [");
        buffer.append(", slaName=").append(slaName);
        buffer.append(", slaVersionID=").append(slaVersionId);
        buffer.append(", slaState=").append(slaState);
        buffer.append(", customerName=").append(customerName);
        buffer.append(", clauseName=").append(clauseName);
        buffer.append(", clauseElemId=").append(clauseElmId);
        buffer.append(", clauseLvl=").append(clauseLevel);
        buffer.append(", kqiName=").append(kqiName);
        buffer.append(", kqiValue=").append(kqiValue);
        buffer.append(", startTime=").append(startTime);
        buffer.append(", endTime=").append(endTime);
        buffer.append(", resourceType=").append(resourceType);
        // Appends the array reference, not its elements.
        buffer.append(", resourceName=").append(resourceName);
        buffer.append(", rollupLevel=").append(rollupLevel);
        buffer.append(", GI=").append(gi);
        buffer.append(", accuracy=").append(accuracy);
        buffer.append(", weight=").append(weight);

        buffer.append(", rukeExpression=").append(ruleExpression);
        buffer.append(", ruleScheduleQualifier=").append(ruleScheduleQualifier);
        buffer.append(", serviceName=").append(serviceName);
        buffer.append(", serviceElementName=").append(serviceElementName);

        buffer.append(", eventTime=").append(eventtime);
        buffer.append(", eventType=").append(eventType);
        buffer.append(", eventSourceId=").append(eventSourceId);
        buffer.append(", systemIdClass=").append(systemIdClass);
        buffer.append(", systemId=").append(systemId);
        buffer.append(", subSystemId=").append(subsystemId);

        buffer.append(", additionalInfo=").append(additionalInformation);
        buffer.append(", additionalText=").append(additionalText);
        buffer.append(", perceivedSeverity=").append(perceivedSeverity);
        buffer.append(", probableCause=").append(probableCause);
        buffer.append(", specificProblem=").append(specificProblem);
        buffer.append(", timezone=").append(timezone);
        buffer.append(", slaId=").append(slaId);
        buffer.append(", customerId=").append(customerId);
        buffer.append(", kqiId=").append(kqiModelId);
        buffer.append(", weightUnit=").append(weightUnit);

        buffer.append(']');

        return buffer.toString();
    }

    /**
     * Validates the given values and fills in all alarm properties, including
     * severity, additional information and additional text.
     *
     * @throws SENException if a required value is null.
     */
    public final void init(String sla, long slaVersionId, int slaState, String cust,
                            String cls, long clsElemId, Integer clsLvl, String kqiName, double kqiValue,
                            boolean kqiUnitIsPercent, long tStart, long tEnd, String resourceType,
                            String[] resourceName, String rollupLevel, String gi, Float acc, Double wt,
                            String ruleExpression, String ruleScheduleQualifier, String serviceName,
                            String serviceElementName, long tEvent, String sysId, String subsysId,
                            Integer tz, long slaId, long customerId, String kqiId,
                            String weightUnit)
        throws SENException {
        // Each required field is checked before it is assigned, so a failure partway through
        // leaves the earlier fields already set on this instance.
        if (sla == null) {
            throw new SENException(logger.error(35));
        }
        slaName = sla;
        this.slaVersionId = slaVersionId;
        this.slaId = slaId;
        this.slaState = slaState;

        if (cust == null) {
            throw new SENException(logger.error(34));
        }
        customerName = cust;

        if (cls == null) {
            throw new SENException(logger.error(36));
        }
        clauseName = cls;
        clauseElmId = clsElemId;
        // Unboxing throws NullPointerException if clsLvl is null; that null is not reported as a
        // SENException.
        clauseLevel = clsLvl;

        if (kqiName == null) {
            throw new SENException(logger.error(19));
        }
        this.kqiName = kqiName;
        this.kqiValue = kqiValue;
        this.kqiUnitIsPercent = kqiUnitIsPercent;
        this.startTime = tStart;
        this.endTime = tEnd;

        if (resourceType == null) {
            throw new SENException(logger.error(20));
        }
        this.resourceType = resourceType;
        if (resourceName == null) {
            throw new SENException(logger.error(21));
        }
        this.resourceName = resourceName;

        if (serviceName == null) {
            throw new SENException(logger.error(43));
        }
        this.serviceName = serviceName;
        if (serviceElementName == null) {
            throw new SENException(logger.error(44));
        }
        this.serviceElementName = serviceElementName;

        // Severity is derived from the clause level, so the level must be assigned before this
        // call.
        this.perceivedSeverity = SeverityUtil.getInstance().getSeverity(clauseLevel);
        this.probableCause = ProbableCause.THRESHOLD_CROSSED;

        this.specificProblem = SpecificProblem.SLA_CLAUSE_VIOLATED;

        additionalInformation = new AdditionalInformation();

        // An empty or null GI is left unset, and the GI key is left out of the additional
        // information.
        if (gi != null && gi.length() > 0) {
            this.gi = gi;
            additionalInformation.put(AdditionalInformation.Key.GI, this.gi);
        } else {
            if (logger.isDebug4On()) {
                logger.debug4(23);
            }
        }

        if (acc != null) {
            this.accuracy = acc.floatValue();
            additionalInformation.put(AdditionalInformation.Key.ACCURACY, this.accuracy);
        } else {
            // A missing accuracy is logged and stored as 0.0, the same value a reader gets after
            // a round trip.
            logger.error(24);
            this.accuracy = 0f;
        }

        // Weights that are infinite or NaN are dropped as if absent, so getWeight returns null for
        // them.
        if (wt != null && !wt.isInfinite() && !wt.isNaN()) {
            this.weight = wt;
            additionalInformation.put(AdditionalInformation.Key.WEIGHT, wt);
        } else {
            if (logger.isDebug4On()) {
                logger.debug4("Making SEN alarm: Weight value is null, infinite or NaN.");
            }
        }

        if (rollupLevel == null) {
            throw new SENException(logger.error(45));
        }
        this.rollupLevel = rollupLevel;
        additionalInformation.put(AdditionalInformation.Key.ROLLUP, this.rollupLevel);

        this.ruleExpression = ruleExpression;
        this.ruleScheduleQualifier = ruleScheduleQualifier;


        // making additional text
        StringBuilder buffer = new StringBuilder();

        // filling current value
        buffer.append("Current Value=");
        // This relies on the kqiValue field being boxed to a Double; makePercent rejects any other
        // Number type. For example, a value of 0.5 prints as 50.0.
        buffer.append(kqiUnitIsPercent ? makePercent(this.kqiValue).doubleValue() : this.kqiValue);

        buffer.append("; ");

        buffer.append("Threshold Crossed condition: ");
        buffer.append(this.ruleExpression);

        additionalText = buffer.toString();

        eventtime = tEvent;
        
        this.eventType = EventType.QUALITY_OF_SERVICE_ALARM;

        this.eventSourceId = EventSourceId.SLA;
        this.systemIdClass = SystemIdClass.SLA_CLAUSE;
        if (sysId == null) {
            throw new SENException(logger.error(18));
        }
        this.systemId = sysId;
        // The subsystem id may be null, but the system id may not.
        this.subsystemId = subsysId;

        if (tz != null) {
            this.timezone = tz.intValue();
        }
        this.customerId = customerId;
        this.kqiModelId = kqiId;
        this.weightUnit = weightUnit;
    }

    /**
     * Util method for converting KqiValue.value into Percent
     * @param value - KqiValue.value
     * @return - the value * 100
     */
    private Double makePercent(Number value) {

        if (value instanceof Double) {
            return new Double(value.doubleValue() * 100);
        }
        // Non-Double values are rejected instead of converted.
        throw new IllegalStateException("KqiValue.value is not Double");
    }

    public long getSlaID() {
        return slaId;
    }

    public long getSlaVersionID() {
        return slaVersionId;
    }

    public long getCustomerID() {
        return customerId;
    }

    public String getKqiID() {
        return kqiModelId;
    }
    
    public String getWeightUnit() {
        return weightUnit;
    }
}
