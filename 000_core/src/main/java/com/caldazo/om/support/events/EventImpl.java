/*
 * Serializable holder of one OM event. It is filled through setters after the no-argument
 * constructor, and every field starts null.
 */
package com.caldazo.om.support.events;

import java.io.Serializable;
import java.util.Date;

import com.caldazo.om.common.EntityValue;

/**
 * An OM event: what happened to an entity value, when, on which server.
 */
public class EventImpl implements Serializable {

	private static final long serialVersionUID = 1L;

	private Date eventTime;

	private String eventType;

	private String serverDN;

	/**
	 * Serialized with the event; EntityValue extends Serializable.
	 */
	private EntityValue entityValue;

	public EventImpl() {
	}

	public void setEventTime(Date eventTime) {
		this.eventTime = eventTime;
	}

	public Date getEventTime() {
		return eventTime;
	}

	public String getEventType() {
		return eventType;
	}

	public void setEventType(String eventType) {
		this.eventType = eventType;
	}

	public void setServerDN(String serverDN) {
		this.serverDN = serverDN;
	}

	public EntityValue getEntityValue() {
		return entityValue;
	}

	public void setEntityValue(EntityValue entityValue) {
		this.entityValue = entityValue;
	}
}
