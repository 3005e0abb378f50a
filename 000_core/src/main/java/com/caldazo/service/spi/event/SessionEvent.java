package com.caldazo.service.spi.event;

import java.io.Serializable;

import com.caldazo.service.spi.transfer.EntityValue;

/**
 * What happened to an entity of a session: the event type (1 created, 2 updated, 3 deleted) and
 * the entity value.
 */
public interface SessionEvent extends Serializable {

	/**
	 * Compared as plain ints; no constants for them are declared here.
	 */
	int getEventType();

	EntityValue getEntityValue();
}
