package com.caldazo.sen.param;

import java.io.ObjectStreamException;

/**
 * Source of an alarm (X.733 event source).
 */
public final class EventSourceId extends com.caldazo.util.Enum {

	private static final long serialVersionUID = 1L;

	public static final EventSourceId SLA = new EventSourceId(0, "sla");

	/**
	 * Ordinal 0 is a real value here, unlike AdditionalInformation.Key, where it means none.
	 */
	private static final EventSourceId[] VALUES = { SLA };

	private EventSourceId(int ordinal, String key) {
		super(ordinal, key);
	}

	/**
	 * A deserialized value is the constant itself.
	 */
	protected Object readResolve() throws ObjectStreamException {
		return getEnumeration(getOrdinal());
	}

	/**
	 * @throws IllegalArgumentException if no value has the ordinal
	 */
	public static com.caldazo.util.Enum getEnumeration(int ordinal) {
		return com.caldazo.util.Enum.getEnumeration(ordinal, VALUES);
	}
}
