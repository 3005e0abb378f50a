/*
 * Holds one JMS connection, session and topic producer between startup and shutdown. publish works
 * only in between, and all three methods share the instance lock.
 */
package com.caldazo.jms.monitor;

import javax.jms.Connection;
import javax.jms.DeliveryMode;
import javax.jms.JMSException;
import javax.jms.MessageProducer;
import javax.jms.Session;

import com.caldazo.jms.JMSConnectionException;
import com.caldazo.jms.JmsSupport;

/**
 * Publishes monitor messages (object messages) on a topic.
 */
public class JmsMonitorPublisher {

	private final String topic;

	private Connection connection;

	private Session session;

	private MessageProducer producer;

	public JmsMonitorPublisher(String topic) {
		this.topic = topic;
	}

	public synchronized void startup() throws JMSConnectionException {
		try {
			connection = JmsSupport.createConnection();
			session = connection.createSession(false, Session.AUTO_ACKNOWLEDGE);
			producer = session.createProducer(session.createTopic(topic));
			// Non-persistent messages are not written to stable storage by the broker, so a broker
			// restart can lose them.
			producer.setDeliveryMode(DeliveryMode.NON_PERSISTENT);
		} catch (JMSException e) {
			// Closing and nulling the partial state keeps publish rejecting calls after a failed
			// startup.
			shutdown();
			throw new JMSConnectionException(e);
		}
	}

	public synchronized void publish(JmsMonitorMessage message) throws JMSConnectionException, JMSException {
		if (producer == null) {
			throw new JMSConnectionException("The publisher of " + topic + " is not started");
		}
		producer.send(session.createObjectMessage(message));
	}

	public synchronized void shutdown() {
		JmsSupport.close(connection);
		connection = null;
		session = null;
		producer = null;
	}
}
