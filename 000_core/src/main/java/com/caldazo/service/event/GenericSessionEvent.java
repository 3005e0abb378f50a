package com.caldazo.service.event;

import javax.jms.BytesMessage;
import javax.jms.JMSException;

import com.caldazo.service.spi.event.SessionEvent;

/**
 * Base of the session events: the form they travel in is a JMS bytes message, written by
 * toBytesMessage and read back, into an event made by its no-argument constructor, by
 * fromBytesMessage. Subclasses write their own fields after these.
 */
public abstract class GenericSessionEvent implements SessionEvent {

	private static final long serialVersionUID = 1L;

	private int eventType;

	/**
	 * Needed: the registrar builds each event through its no-argument constructor, and subclasses
	 * need one too.
	 */
	public GenericSessionEvent() {
	}

	public int getEventType() {
		return eventType;
	}

	public void setEventType(int eventType) {
		this.eventType = eventType;
	}

	public void toBytesMessage(BytesMessage message) throws JMSException {
		message.writeInt(eventType);
	}

	/**
	 * Reads in the order toBytesMessage writes; subclasses read their own fields after calling
	 * this.
	 */
	public void fromBytesMessage(BytesMessage message) throws JMSException {
		eventType = message.readInt();
	}
}
