/*
 * Carries one SLA version, plus the lifecycle and validation flags, between processes in JMS byte
 * messages. toBytesMessage writes the superclass fields, both flags, then the Sla as a
 * length-prefixed Java-serialized block. fromBytesMessage reads them back in exactly that order.
 * The no-argument constructor serves instances that fromBytesMessage then fills.
 */
package com.caldazo.slm.sla.slam.service.spi.event;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

import javax.jms.BytesMessage;
import javax.jms.JMSException;

import com.caldazo.service.event.GenericSessionEvent;
import com.caldazo.service.spi.transfer.EntityValue;
import com.caldazo.slm.sla.slam.service.spi.transfer.Sla;

/**
 * A change of an SLA version (type 1 created, 2 updated, 3 deleted); an update is marked when it
 * is a change of lifecycle or of validity.
 */
public class SlaEvent extends GenericSessionEvent {

	private static final long serialVersionUID = 1L;

	/**
	 * Also returned by getEntityValue, so the event's entity is this SLA version.
	 */
	private Sla sla;

	private boolean lifecycle;

	private boolean validation;

	public SlaEvent() {
	}

	public SlaEvent(Sla sla, int eventType, boolean lifecycle, boolean validation) {
		this.sla = sla;
		this.lifecycle = lifecycle;
		this.validation = validation;
		setEventType(eventType);
	}

	public Sla getSla() {
		return sla;
	}

	public EntityValue getEntityValue() {
		return sla;
	}

	public boolean isLifeCycleEvent() {
		return lifecycle;
	}

	public boolean isValidationEvent() {
		return validation;
	}

	public void toBytesMessage(BytesMessage message) throws JMSException {
		super.toBytesMessage(message);
		// This order is a wire format: superclass part, lifecycle, validation, length, bytes.
		// fromBytesMessage must read the same sequence.
		message.writeBoolean(lifecycle);
		message.writeBoolean(validation);
		try {
			ByteArrayOutputStream bytes = new ByteArrayOutputStream();
			ObjectOutputStream out = new ObjectOutputStream(bytes);
			out.writeObject(sla);
			// Closing flushes the object stream, so the byte count written next covers the whole
			// serialized Sla.
			out.close();
			message.writeInt(bytes.size());
			message.writeBytes(bytes.toByteArray());
		} catch (IOException e) {
			// Only the exception's text is kept; the IOException itself is not attached.
			throw new JMSException(e.toString());
		}
	}

	public void fromBytesMessage(BytesMessage message) throws JMSException {
		super.fromBytesMessage(message);
		lifecycle = message.readBoolean();
		validation = message.readBoolean();
		// The buffer is sized from the written length. For example, a 512-byte block is preceded
		// by the int 512, and exactly 512 bytes are read.
		byte[] bytes = new byte[message.readInt()];
		message.readBytes(bytes);
		try {
			ObjectInputStream in = new ObjectInputStream(new ByteArrayInputStream(bytes));
			sla = (Sla) in.readObject();
			in.close();
		} catch (Exception e) {
			throw new JMSException(e.toString());
		}
	}

	public String toString() {
		return "SlaEvent type " + getEventType() + (lifecycle ? " lifecycle" : "") + (validation ? " validation" : "")
				+ " " + sla;
	}
}
