/*
 * Closed enumeration of X.733 event types with qualityOfServiceAlarm (ordinal 0) as its single
 * value; getEnumeration finds a value by its ordinal among VALUES.
 */
package com.caldazo.sen.param;

import java.io.ObjectStreamException;

/**
 * Event type of an alarm (X.733).
 */
public final class EventType extends com.caldazo.util.Enum {

	private static final long serialVersionUID = 1L;

	public static final EventType QUALITY_OF_SERVICE_ALARM = new EventType(0, "qualityOfServiceAlarm");

	private static final EventType[] VALUES = { QUALITY_OF_SERVICE_ALARM };

	private EventType(int ordinal, String key) {
		super(ordinal, key);
	}

	protected Object readResolve() throws ObjectStreamException {
		// Deserialisation returns the shared constant for the ordinal, so instances compare by
		// identity.
		return getEnumeration(getOrdinal());
	}

	/**
	 * @throws IllegalArgumentException if no value has the ordinal
	 */
	public static com.caldazo.util.Enum getEnumeration(int ordinal) {
		return com.caldazo.util.Enum.getEnumeration(ordinal, VALUES);
	}
}
