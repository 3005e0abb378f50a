package com.caldazo.service.event;

import javax.jms.BytesMessage;
import javax.jms.Connection;
import javax.jms.DeliveryMode;
import javax.jms.JMSException;
import javax.jms.MessageProducer;
import javax.jms.Session;

import com.caldazo.jms.JmsSupport;
import com.caldazo.service.OMException;
import com.caldazo.service.spi.event.SessionEvent;

/**
 * Publishes the events of a session channel on the JMS topic "om.event.&lt;channel&gt;", where
 * {@link SessionEventRegistrar} hands them to the callbacks of the clients. The connection is made
 * at the first event, and again at the next one after a failure.
 */
public abstract class AbstractOMEventServer {

	/**
	 * Example: channel "alarms" publishes on "om.event.alarms"; the registrar subscribes to the
	 * same name.
	 */
	static final String TOPIC_PREFIX = "om.event.";

	/**
	 * Carries the event's class name so the registrar can build it by reflection.
	 */
	static final String EVENT_CLASS = "eventClass";

	private final String channel;

	private Connection connection;

	private Session session;

	private MessageProducer producer;

	private boolean shutdown = false;

	protected AbstractOMEventServer(String channel) {
		this.channel = channel;
	}

	/**
	 * Synchronized because a JMS session and producer must not be used by two threads at once.
	 */
	protected synchronized void fireEvent(SessionEvent event) throws OMException {
		if (shutdown) {
			throw new OMException("The events of " + channel + " are shut down");
		}
		try {
			if (producer == null) {
				connection = JmsSupport.createConnection();
				session = connection.createSession(false, Session.AUTO_ACKNOWLEDGE);
				// Made at the first event and again at the next one after a failure.
				producer = session.createProducer(session.createTopic(TOPIC_PREFIX + channel));
				producer.setDeliveryMode(DeliveryMode.NON_PERSISTENT);
			}
			BytesMessage message = session.createBytesMessage();
			message.setStringProperty(EVENT_CLASS, event.getClass().getName());
			((GenericSessionEvent) event).toBytesMessage(message);
			producer.send(message);
		} catch (JMSException e) {
			// Dropped so the next event reconnects; this event is not sent again.
			close();
			throw new OMException("Can't publish an event of " + channel, e);
		}
	}

	private void close() {
		JmsSupport.close(connection);
		connection = null;
		session = null;
		producer = null;
	}

	/**
	 * Stops publishing; a second call does nothing.
	 */
	public synchronized void shutdown() {
		// Every later fireEvent throws.
		shutdown = true;
		close();
	}
}
