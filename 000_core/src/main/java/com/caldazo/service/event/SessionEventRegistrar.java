/*
 * Runs one process-wide registrar that maps each channel name to a Channel. The Channel holds its
 * own JMS connection and consumer on the topic of that channel. register builds a Channel when a
 * channel gets its first callback, and unregister drops the Channel and closes its connection when
 * the last callback goes. Each Channel turns an incoming message into an event object, named by
 * the eventClass property and filled by fromBytesMessage, and passes it to a snapshot of its
 * callbacks. Broker failures and recovery reach the same callbacks as sessionDown and sessionUp.
 */
package com.caldazo.service.event;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;

import javax.jms.BytesMessage;
import javax.jms.Connection;
import javax.jms.ExceptionListener;
import javax.jms.JMSException;
import javax.jms.Message;
import javax.jms.MessageListener;
import javax.jms.Session;

import org.apache.activemq.ActiveMQConnection;
import org.apache.activemq.transport.TransportListener;

import com.caldazo.jms.JmsSupport;
import com.caldazo.log.manager.LoggingManager;
import com.caldazo.log.spi.CTLogger;
import com.caldazo.service.OMException;
import com.caldazo.service.spi.event.SessionEventCallback;

/**
 * Hands the events of session channels to the callbacks registered for them: one JMS subscriber a
 * channel, on the topic that {@link AbstractOMEventServer} publishes to. When the connection to
 * the broker fails the callbacks hear sessionDown; with a failover broker URL they hear sessionUp
 * when it is back.
 */
public final class SessionEventRegistrar {

	private static final CTLogger logger = LoggingManager.getLogger(SessionEventRegistrar.class);

	private static final SessionEventRegistrar instance = new SessionEventRegistrar();

	/**
	 * Maps a channel name to its Channel. It is guarded by the registrar's monitor, since both
	 * register and unregister are synchronized.
	 */
	private final HashMap channels = new HashMap();

	private SessionEventRegistrar() {
	}

	public static SessionEventRegistrar getSessionEventRegistry() {
		return instance;
	}

	/**
	 * Registers the callback for the events of the channel. The mode is kept for the callers; all
	 * events are delivered.
	 */
	public synchronized void register(String channel, SessionEventCallback callback, int mode) throws OMException {
		// If the Channel constructor throws, nothing is put in the map, so a later register for
		// the same channel tries to connect again.
		Channel subscriber = (Channel) channels.get(channel);
		if (subscriber == null) {
			subscriber = new Channel(channel);
			channels.put(channel, subscriber);
		}
		// A callback that is already registered, by equals, is not added a second time, so it gets
		// each event only once.
		subscriber.add(callback);
	}

	public synchronized void unregister(String channel, SessionEventCallback callback, int mode) throws OMException {
		Channel subscriber = (Channel) channels.get(channel);
		// An unknown channel does nothing here and throws nothing. The map entry goes only when
		// remove reports no callbacks left, at which point the connection is already closed.
		if (subscriber != null && subscriber.remove(callback)) {
			channels.remove(channel);
		}
	}

	private static final class Channel implements MessageListener, ExceptionListener, TransportListener {

		private final String name;

		private final ArrayList callbacks = new ArrayList();

		private final Connection connection;

		Channel(String name) throws OMException {
			this.name = name;
			try {
				connection = JmsSupport.createConnection();
			} catch (JMSException e) {
				throw new OMException("Can't subscribe to the events of " + name, e);
			}
			try {
				// The listeners and the consumer are set up before start, because JMS delivers no
				// messages before start and every message must find onMessage in place.
				connection.setExceptionListener(this);
				if (connection instanceof ActiveMQConnection) {
					((ActiveMQConnection) connection).addTransportListener(this);
				}
				Session session = connection.createSession(false, Session.AUTO_ACKNOWLEDGE);
				session.createConsumer(session.createTopic(AbstractOMEventServer.TOPIC_PREFIX + name))
						.setMessageListener(this);
				connection.start();
			} catch (JMSException e) {
				// Closes the connection that was opened above, so a failed subscription leaves no
				// connection behind.
				JmsSupport.close(connection);
				throw new OMException("Can't subscribe to the events of " + name, e);
			}
		}

		synchronized void add(SessionEventCallback callback) {
			if (!callbacks.contains(callback)) {
				callbacks.add(callback);
			}
		}

		/**
		 * @return true when no callback is left, and the subscriber is closed
		 */
		synchronized boolean remove(SessionEventCallback callback) {
			callbacks.remove(callback);
			if (callbacks.isEmpty()) {
				JmsSupport.close(connection);
				return true;
			}
			return false;
		}

		/**
		 * Callbacks are run on this copy, outside the Channel lock. A callback added or removed
		 * during delivery therefore does not change the round that is already running.
		 */
		private synchronized SessionEventCallback[] callbacks() {
			return (SessionEventCallback[]) callbacks.toArray(new SessionEventCallback[callbacks.size()]);
		}

		public void onMessage(Message message) {
			GenericSessionEvent event;
			try {
				// Any failure here drops the event, logs it and reaches no callback. This covers a
				// missing or unknown class name, a class that has no no-argument constructor or is
				// not a GenericSessionEvent, a message that is not a BytesMessage, and a body that
				// is too short.
				event = (GenericSessionEvent) Class.forName(message.getStringProperty(AbstractOMEventServer.EVENT_CLASS))
						.getDeclaredConstructor().newInstance();
				event.fromBytesMessage((BytesMessage) message);
			} catch (Exception e) {
				logger.error("An event of " + name + " can't be read", e);
				return;
			}
			SessionEventCallback[] targets = callbacks();
			for (int i = 0; i < targets.length; i++) {
				targets[i].onEvent(event);
			}
		}

		/**
		 * Sends a JMS connection failure into the same sessionDown path as an ActiveMQ transport
		 * interruption.
		 */
		public void onException(JMSException e) {
			logger.warn("The events of " + name + " are down: " + e.getMessage());
			transportInterupted();
		}

		public void transportInterupted() {
			SessionEventCallback[] targets = callbacks();
			for (int i = 0; i < targets.length; i++) {
				targets[i].sessionDown();
			}
		}

		/**
		 * Only the ActiveMQ transport listener added in the constructor calls this, so a
		 * connection from another JMS provider never produces sessionUp.
		 */
		public void transportResumed() {
			SessionEventCallback[] targets = callbacks();
			for (int i = 0; i < targets.length; i++) {
				targets[i].sessionUp();
			}
		}

		/**
		 * TransportListener requires this method; commands are not passed on to the callbacks.
		 */
		public void onCommand(Object command) {
		}

		public void onException(IOException error) {
		}
	}
}
