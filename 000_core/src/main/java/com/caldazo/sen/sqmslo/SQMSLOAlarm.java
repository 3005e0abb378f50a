/*
 * Holds the fields of one SLO alarm and turns them into and out of a fixed binary layout:
 * writeExternal and readExternal move every field in one shared order, with the string fields
 * going through writeString and readString of AbstractExternalizable. The byte array constructor
 * rebuilds an alarm through fromByteArray, which leads into readExternal on this object. The
 * setters store values unchecked, so the publisher must set every field it wants the receiver to
 * see before the alarm is written.
 */
package com.caldazo.sen.sqmslo;

import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectOutput;

import com.caldazo.sen.spi.SEN;
import com.caldazo.util.AbstractExternalizable;

/**
 * The SLO alarm that the SLO evaluation of the engines publishes on the SEN topic sqmslo: the SLO,
 * its rule and the rule condition met, the KQI model, resource and rollup level, the interval
 * (start, end) and evaluation time (eventTime) in ms, the KQI value and weight, and the new and
 * previous state of the rule (1 clear, 2 warning, 3 violation; 0 undefined).
 */
public final class SQMSLOAlarm extends AbstractExternalizable implements SEN {

    private static final long serialVersionUID = 1L;

    private String sloName;
    private String ruleName;
    private String modelName;
    private String resourceTypeName;
    private String rollupLevel;
    private String resourceName;
    private String weightUnit;
    private int timezone;
    private long eventTime;
    private long start;
    private long end;
    private double value;
    private double weight;
    private int state;
    private int prevState;
    private int ruleID;
    private String ruleCondition;

    /**
     * Externalizable needs this public no-argument constructor, because deserialization creates
     * the object with it before it calls readExternal.
     */
    public SQMSLOAlarm() {
    }

    /**
     * Reads an alarm back from the byte form that writeExternal gives.
     */
    public SQMSLOAlarm(byte[] data) throws IOException, ClassNotFoundException {
        // If the read fails, the exception leaves the constructor, so the caller gets no alarm
        // object back at all.
        fromByteArray(data);
    }

    /**
     * This order is the wire layout: seven strings, then timezone as an int, three longs, two
     * doubles, three ints, and ruleCondition as the last string. Any field added, dropped or moved
     * must be changed at the same place in readExternal, or every field after it is read from the
     * wrong bytes.
     */
    public void writeExternal(ObjectOutput out) throws IOException {
        writeString(out, sloName);
        writeString(out, ruleName);
        writeString(out, modelName);
        writeString(out, resourceTypeName);
        writeString(out, rollupLevel);
        writeString(out, resourceName);
        writeString(out, weightUnit);
        out.writeInt(timezone);
        out.writeLong(eventTime);
        out.writeLong(start);
        out.writeLong(end);
        out.writeDouble(value);
        out.writeDouble(weight);
        out.writeInt(state);
        out.writeInt(prevState);
        out.writeInt(ruleID);
        writeString(out, ruleCondition);
    }

    /**
     * Must mirror writeExternal step by step. For example, reading start before eventTime would
     * swap the two timestamps without any error, because both are longs.
     */
    public void readExternal(ObjectInput in) throws IOException {
        sloName = readString(in);
        ruleName = readString(in);
        modelName = readString(in);
        resourceTypeName = readString(in);
        rollupLevel = readString(in);
        resourceName = readString(in);
        weightUnit = readString(in);
        timezone = in.readInt();
        eventTime = in.readLong();
        start = in.readLong();
        end = in.readLong();
        value = in.readDouble();
        weight = in.readDouble();
        state = in.readInt();
        prevState = in.readInt();
        ruleID = in.readInt();
        ruleCondition = readString(in);
    }

    public String getSloName() {
        return sloName;
    }

    public void setSloName(String sloName) {
        this.sloName = sloName;
    }

    public String getRuleName() {
        return ruleName;
    }

    public void setRuleName(String ruleName) {
        this.ruleName = ruleName;
    }

    public String getModelName() {
        return modelName;
    }

    public void setModelName(String modelName) {
        this.modelName = modelName;
    }

    public String getResourceTypeName() {
        return resourceTypeName;
    }

    public void setResourceTypeName(String resourceTypeName) {
        this.resourceTypeName = resourceTypeName;
    }

    public String getRollupLevel() {
        return rollupLevel;
    }

    public void setRollupLevel(String rollupLevel) {
        this.rollupLevel = rollupLevel;
    }

    public String getResourceName() {
        return resourceName;
    }

    public void setResourceName(String resourceName) {
        this.resourceName = resourceName;
    }

    public String getWeightUnit() {
        return weightUnit;
    }

    public void setWeightUnit(String weightUnit) {
        this.weightUnit = weightUnit;
    }

    public int getTimezone() {
        return timezone;
    }

    public void setTimezone(int timezone) {
        this.timezone = timezone;
    }

    public long getEventTime() {
        return eventTime;
    }

    public void setEventTime(long eventTime) {
        this.eventTime = eventTime;
    }

    public long getStart() {
        return start;
    }

    /**
     * Nothing checks start against end or eventTime, so an interval with start after end is stored
     * and sent as it is.
     */
    public void setStart(long start) {
        this.start = start;
    }

    public long getEnd() {
        return end;
    }

    public void setEnd(long end) {
        this.end = end;
    }

    public double getValue() {
        return value;
    }

    public void setValue(double value) {
        this.value = value;
    }

    public double getWeight() {
        return weight;
    }

    public void setWeight(double weight) {
        this.weight = weight;
    }

    public int getState() {
        return state;
    }

    /**
     * Takes any int. It is not limited to the states 0 to 3, and it is not compared with
     * prevState, so the receiver sees whatever the publisher sets.
     */
    public void setState(int state) {
        this.state = state;
    }

    public int getPrevState() {
        return prevState;
    }

    public void setPrevState(int prevState) {
        this.prevState = prevState;
    }

    public int getRuleID() {
        return ruleID;
    }

    /**
     * ruleID travels as an int next to ruleName, and the two are not checked against each other.
     */
    public void setRuleID(int ruleID) {
        this.ruleID = ruleID;
    }

    public String getRuleCondition() {
        return ruleCondition;
    }

    public void setRuleCondition(String ruleCondition) {
        this.ruleCondition = ruleCondition;
    }
}
