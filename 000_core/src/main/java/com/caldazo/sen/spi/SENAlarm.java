/*
 * Declares only getters, so an alarm is read through this type and filled by its implementation;
 * since it extends SEN, these fields reach a receiver only as far as that implementation's
 * writeExternal and readExternal carry them.
 */
package com.caldazo.sen.spi;

import com.caldazo.sen.param.AdditionalInformation;
import com.caldazo.sen.param.EventSourceId;
import com.caldazo.sen.param.EventType;
import com.caldazo.sen.param.PerceivedSeverity;
import com.caldazo.sen.param.ProbableCause;
import com.caldazo.sen.param.SpecificProblem;
import com.caldazo.sen.param.SystemIdClass;

/**
 * A SEN that raises, changes or clears an alarm (fields after X.733).
 */
public interface SENAlarm extends SEN {

	AdditionalInformation getAdditionalInformation();

	String getAdditionalText();

	EventSourceId getEventSourceId();

	long getEventTime();

	EventType getEventType();

	PerceivedSeverity getPerceivedSeverity();

	ProbableCause getProbableCause();

	SpecificProblem getSpecificProblem();

	String getSubSystemId();

	String getSystemId();

	SystemIdClass getSystemIdClass();

	int getTimezone();
}
