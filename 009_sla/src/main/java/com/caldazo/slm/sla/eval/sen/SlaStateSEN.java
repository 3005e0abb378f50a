/*
 * Flattens the TriggerData of one evaluation into plain fields: it checks the required values,
 * unboxes the numbers and turns dates into epoch milliseconds. writeExternal and readExternal move
 * the fields in one fixed order through the AbstractExternalizable helpers, and the byte[]
 * constructor restores a state through fromByteArray. There are no setters, so after construction
 * the fields change only through readExternal.
 */
package com.caldazo.slm.sla.eval.sen;

import com.caldazo.mail.MailRecipients;
import com.caldazo.sen.SENException;
import com.caldazo.sen.spi.SEN;
import com.caldazo.slm.sla.common.spi.transfer.RuleContext;
import com.caldazo.slm.sla.eval.publisher.TriggerData;
import com.caldazo.util.AbstractExternalizable;

import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectOutput;

/**
 * State of an SLA clause element after an evaluation: published on EVALSTATUS (and EVALEMAIL,
 * EVALSNMP) and relayed by the client event broker to the monitors. A missing weight or
 * accuracy reads as NaN.
 */
public final class SlaStateSEN extends AbstractExternalizable implements SEN {

    private static final long serialVersionUID = 1L;

    private String slaName;
    private long slaVersionId;
    private int slaState;
    private String customerName;
    private String clauseName;
    private long clauseElmId;
    private int clauseElmState;
    private String kqiName;
    private double kqiValue;
    /**
     * startTime, endTime and timestamp are milliseconds since the epoch, taken from Date.getTime.
     */
    private long startTime;
    private long endTime;
    private long timestamp;
    private String resourceType;
    /**
     * The array that td returns is stored as it is.
     */
    private String[] resourceName;
    private String gi;
    /**
     * Absent accuracy and weight are kept as NaN, so callers test them with isNaN, not with ==.
     */
    private float accuracy;
    private double weight;
    /**
     * An absent timezone is stored as 0, which reads the same as an offset of zero.
     */
    private int timezone;
    private String snapshotKey;
    private RuleContext rule;
    private MailRecipients mailRecipients;

    /**
     * No mail recipients are attached.
     */
    public SlaStateSEN(TriggerData td) throws SENException {
        this(td, null);
    }

    /**
     * @throws SENException when the trigger data lacks the SLA, the clause element, its level,
     *         the KQI value, the interval or the evaluation time
     */
    public SlaStateSEN(TriggerData td, MailRecipients mailRecipients) throws SENException {
        // Only these values are required. Name, KQI name, resource, GI, accuracy, weight,
        // timezone, snapshot key and rule may be null. The message uses the clause name, which may
        // itself be null.
        if (td.getSla() == null || td.getSlaVersion_Id() == null || td.getNewSlaLvl() == null
                || td.getClauseElement_Id() == null || td.getNewClauseLvl() == null || td.getKqiValue() == null
                || td.getStartInterval() == null || td.getEndInterval() == null || td.getEvalTime() == null) {
            throw new SENException("Incomplete trigger data for an SLA state: clause " + td.getClauseName());
        }
        this.slaName = td.getSla().getName();
        // Unboxing here cannot fail, because the check above rejected nulls.
        this.slaVersionId = td.getSlaVersion_Id().longValue();
        this.slaState = td.getNewSlaLvl().intValue();
        this.customerName = td.getSla().getCustomer();
        this.clauseName = td.getClauseName();
        this.clauseElmId = td.getClauseElement_Id().longValue();
        this.clauseElmState = td.getNewClauseLvl().intValue();
        this.kqiName = td.getKqiName();
        this.kqiValue = td.getKqiValue().doubleValue();
        this.startTime = td.getStartInterval().getTime();
        this.endTime = td.getEndInterval().getTime();
        this.timestamp = td.getEvalTime().getTime();
        this.resourceType = td.getResourceType();
        this.resourceName = td.getResourceName();
        this.gi = td.getGI();
        // A null accuracy gives NaN; Float.valueOf(1) gives 1.0.
        this.accuracy = td.getAccuracy() == null ? Float.NaN : td.getAccuracy().floatValue();
        this.weight = td.getWeight() == null ? Double.NaN : td.getWeight().doubleValue();
        this.timezone = td.getTimezone() == null ? 0 : td.getTimezone().intValue();
        this.snapshotKey = td.getSnapshotKey();
        this.rule = td.getRule();
        this.mailRecipients = mailRecipients;
    }

    /**
     * Reads a state back from the byte form that writeExternal gives.
     */
    public SlaStateSEN(byte[] data) throws IOException, ClassNotFoundException {
        fromByteArray(data);
    }

    /**
     * The field order here must match readExternal exactly. A new field goes at the same position
     * in both, and bytes written in the old layout then no longer read correctly.
     */
    public void writeExternal(ObjectOutput out) throws IOException {
        writeString(out, slaName);
        out.writeLong(slaVersionId);
        out.writeInt(slaState);
        writeString(out, customerName);
        writeString(out, clauseName);
        out.writeLong(clauseElmId);
        out.writeInt(clauseElmState);
        writeString(out, kqiName);
        out.writeDouble(kqiValue);
        out.writeLong(startTime);
        out.writeLong(endTime);
        out.writeLong(timestamp);
        writeString(out, resourceType);
        writeStringArray(out, resourceName);
        writeString(out, gi);
        out.writeFloat(accuracy);
        out.writeDouble(weight);
        out.writeInt(timezone);
        writeString(out, snapshotKey);
        // rule and mailRecipients are written as whole objects; readExternal casts them back.
        writeObject(out, rule);
        writeObject(out, mailRecipients);
    }

    /**
     * This mirrors writeExternal step for step. A stream in another layout shifts every later
     * field or fails on the casts.
     */
    public void readExternal(ObjectInput in) throws IOException, ClassNotFoundException {
        slaName = readString(in);
        slaVersionId = in.readLong();
        slaState = in.readInt();
        customerName = readString(in);
        clauseName = readString(in);
        clauseElmId = in.readLong();
        clauseElmState = in.readInt();
        kqiName = readString(in);
        kqiValue = in.readDouble();
        startTime = in.readLong();
        endTime = in.readLong();
        timestamp = in.readLong();
        resourceType = readString(in);
        resourceName = readStringArray(in);
        gi = readString(in);
        accuracy = in.readFloat();
        weight = in.readDouble();
        timezone = in.readInt();
        snapshotKey = readString(in);
        rule = (RuleContext) readObject(in);
        mailRecipients = (MailRecipients) readObject(in);
    }

    public String getSlaName() {
        return slaName;
    }

    public long getSlaVersionId() {
        return slaVersionId;
    }

    public int getSlaState() {
        return slaState;
    }

    public String getCustomerName() {
        return customerName;
    }

    public String getClauseName() {
        return clauseName;
    }

    public long getClauseElmId() {
        return clauseElmId;
    }

    public int getClauseElmState() {
        return clauseElmState;
    }

    public String getKqiName() {
        return kqiName;
    }

    public double getKqiValue() {
        return kqiValue;
    }

    public long getStartTime() {
        return startTime;
    }

    public long getEndTime() {
        return endTime;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public String getResourceType() {
        return resourceType;
    }

    /**
     * This returns the stored array itself, so changes the caller makes to it show in this state.
     */
    public String[] getResourceName() {
        return resourceName;
    }

    public String getGi() {
        return gi;
    }

    public float getAccuracy() {
        return accuracy;
    }

    public double getWeight() {
        return weight;
    }

    public int getTimezone() {
        return timezone;
    }

    public String getSnapshotKey() {
        return snapshotKey;
    }

    public RuleContext getRule() {
        return rule;
    }

    public MailRecipients getMailRecipients() {
        return mailRecipients;
    }

    public String toString() {
        // The summary leaves out resource, interval, accuracy, weight and rule.
        return "SlaStateSEN[" + customerName + "/" + slaName + " v" + slaVersionId + " state " + slaState + ", clause "
                + clauseName + " element " + clauseElmId + " state " + clauseElmState + ", " + kqiName + "="
                + kqiValue + " at " + timestamp + "]";
    }
}
