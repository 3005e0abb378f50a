/*
 * Subscribes to one JMS topic and passes each monitor message it receives to every registered
 * listener. startup opens a connection, a non-transacted auto-acknowledge session and a consumer
 * whose listener is this object, then starts delivery; shutdown closes the connection again. The
 * listener list is shared between the subscribing methods and the JMS delivery thread and is
 * guarded by this object's monitor.
 */
package com.caldazo.jms.monitor;

import java.util.ArrayList;

import javax.jms.Connection;
import javax.jms.JMSException;
import javax.jms.Message;
import javax.jms.MessageListener;
import javax.jms.ObjectMessage;
import javax.jms.Session;

import com.caldazo.jms.JMSConnectionException;
import com.caldazo.jms.JmsSupport;
import com.caldazo.log.manager.LoggingManager;
import com.caldazo.log.spi.CTLogger;

/**
 * Hands the monitor messages of a topic to its listeners.
 */
public class JmsMonitorSubscriber implements MessageListener {

	private static final CTLogger logger = LoggingManager.getLogger(JmsMonitorSubscriber.class);

	private final String topic;

	private final ArrayList listeners = new ArrayList();

	private Connection connection;

	public JmsMonitorSubscriber(String topic) {
		this.topic = topic;
	}

	public synchronized void startup() throws JMSConnectionException {
		try {
			connection = JmsSupport.createConnection();
			Session session = connection.createSession(false, Session.AUTO_ACKNOWLEDGE);
			// The consumer is kept in no field; it ends when shutdown closes the connection.
			session.createConsumer(session.createTopic(topic)).setMessageListener(this);
			// Delivery starts only after the listener is set, so no message arrives before there
			// is somewhere to pass it.
			connection.start();
		} catch (JMSException e) {
			// Closes whatever was opened before the failure and leaves connection null.
			shutdown();
			throw new JMSConnectionException(e);
		}
	}

	public synchronized void subscribe(JmsMonitorListener listener) {
		// A listener already present is not added twice, so it gets each message once.
		if (!listeners.contains(listener)) {
			listeners.add(listener);
		}
	}

	public synchronized void unsubscribe(JmsMonitorListener listener) {
		listeners.remove(listener);
	}

	public synchronized void shutdown() {
		JmsSupport.close(connection);
		connection = null;
	}

	public void onMessage(Message message) {
		JmsMonitorMessage monitorMessage;
		try {
			monitorMessage = (JmsMonitorMessage) ((ObjectMessage) message).getObject();
		} catch (Exception e) {
			logger.error("A message of " + topic + " is not a monitor message", e);
			return;
		}
		JmsMonitorListener[] targets;
		synchronized (this) {
			// The listeners are copied under the lock and called outside it, so a listener may
			// subscribe or unsubscribe while a message is being delivered.
			targets = (JmsMonitorListener[]) listeners.toArray(new JmsMonitorListener[listeners.size()]);
		}
		for (int i = 0; i < targets.length; i++) {
			targets[i].startPackage();
			targets[i].onMessage(monitorMessage);
			targets[i].endPackage();
		}
	}
}
