package com.caldazo.sm.kqims.om.kqi.events;

import javax.jms.Connection;
import javax.jms.DeliveryMode;
import javax.jms.JMSException;
import javax.jms.MessageProducer;
import javax.jms.ObjectMessage;
import javax.jms.Session;

import com.caldazo.jms.JmsSupport;
import com.caldazo.om.exceptions.OMException;
import com.caldazo.om.support.events.EventImpl;

/**
 * Publishes the OM events of a channel (the KQI values of the adapters on "KQI") as object
 * messages on the JMS topic "om.event.&lt;channel&gt;", with the event type in the string
 * property "eventType". The connection is made at the first event, and again at the next one
 * after a failure.
 */
public class KQIEventManagerImpl {

	private final String channel;

	private Connection connection;

	private Session session;

	private MessageProducer producer;

	KQIEventManagerImpl(String channel) {
		this.channel = channel;
	}

	/**
	 * Synchronized because all callers share the lazily built connection, session and producer.
	 */
	public synchronized void fireEvent(String eventType, EventImpl event) throws OMException {
		try {
			if (producer == null) {
				connection = JmsSupport.createConnection();
				session = connection.createSession(false, Session.AUTO_ACKNOWLEDGE);
				producer = session.createProducer(session.createTopic("om.event." + channel));
				// Non-persistent delivery, so a broker restart can lose events that have not been
				// delivered yet.
				producer.setDeliveryMode(DeliveryMode.NON_PERSISTENT);
			}
			ObjectMessage message = session.createObjectMessage(event);
			message.setStringProperty("eventType", eventType);
			producer.send(message);
		} catch (JMSException e) {
			// All three are cleared together so that the next event rebuilds the whole chain and
			// never reuses a half-built session.
			JmsSupport.close(connection);
			connection = null;
			session = null;
			producer = null;
			throw new OMException("Can't publish an event of " + channel, e);
		}
	}
}
