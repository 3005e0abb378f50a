package com.ibm.sa.sqm.slo.service.spi.event;

import javax.jms.Connection;
import javax.jms.JMSException;
import javax.jms.Message;
import javax.jms.MessageConsumer;
import javax.jms.Session;

import com.caldazo.jms.JmsSupport;

/**
 * Receives the notices that the SLOs of a data source type have changed: messages on the topic
 * om.event.sqmslo whose string property dataSourceType names the type (none: SLOs without a data
 * source type). The notices that came since the receiver was made are read one by one, without
 * waiting.
 */
public class SLOChangeReceiver {

	public static final String TOPIC = "om.event.sqmslo";

	private final Connection connection;

	private final MessageConsumer consumer;

	public SLOChangeReceiver() throws Exception {
		connection = JmsSupport.createConnection();
		try {
			// Not transacted and auto-acknowledged: a notice counts as handled once received.
			Session session = connection.createSession(false, Session.AUTO_ACKNOWLEDGE);
			consumer = session.createConsumer(session.createTopic(TOPIC));
			// Delivery starts only here; a topic consumer sees only messages published after it
			// was created.
			connection.start();
		} catch (JMSException e) {
			// Closed before rethrowing, so a failed constructor leaves no open connection.
			JmsSupport.close(connection);
			throw e;
		}
	}

	/**
	 * @return the next change, or null when none is waiting (or the broker can't be read)
	 */
	public SLOChangeEvent getMessage() {
		try {
			// Never blocks; a broker failure is reported as no change.
			Message message = consumer.receiveNoWait();
			return message == null ? null : new SLOChangeEvent(message.getStringProperty("dataSourceType"));
		} catch (JMSException e) {
			return null;
		}
	}
}
