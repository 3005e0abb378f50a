/*
 * Reads KQI events from a JMS topic on one daemon thread and routes each KQI to the handlers
 * registered for its model, resource names, resource type and rollup id. init opens the connection
 * and starts the thread; cleanUp clears the running flag and closes the connection, which ends the
 * loop. The subscription map is shared by the reader thread and the callers of addSubscriber,
 * removeSubscriber and debugSubscribers, so every access locks it.
 */
package com.caldazo.sm.kqims.kqifeed;

import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.jms.Connection;
import javax.jms.JMSException;
import javax.jms.Message;
import javax.jms.MessageConsumer;
import javax.jms.ObjectMessage;
import javax.jms.Session;

import com.caldazo.jms.JmsSupport;
import com.caldazo.log.manager.LoggingManager;
import com.caldazo.log.spi.CTLogger;
import com.caldazo.om.support.events.EventImpl;
import com.caldazo.sm.kqims.kqifeed.spi.CPHandler;
import com.caldazo.sm.kqims.kqifeed.spi.ControlPoint;
import com.caldazo.sm.kqims.om.kqi.KQIValue;
import com.caldazo.sm.rm.dom.util.ResourceStringWrap;

/**
 * Takes the KQI events that the engines publish on the topic om.event.KQI (object messages, each
 * an EventImpl holding a KQIValue) and hands each KQI to the handlers subscribed to its model,
 * resources, resource type and rollup level. The KQIs waiting when a batch starts (at most
 * {@link #BATCH_SIZE}) go between one startKQIProcess and one stopKQIProcess of the control point.
 */
public class KQIFeedCollector {

	/** The topic of the KQI events. */
	public static final String TOPIC = "om.event.KQI";

	/**
	 * Caps a batch: with 2500 messages waiting, the reader makes batches of 1000, 1000 and 500,
	 * each with its own start and stop call.
	 */
	static final int BATCH_SIZE = 1000;

	private static final CTLogger logger = LoggingManager.getLogger(KQIFeedCollector.class);

	private final ControlPoint controlPoint;

	/**
	 * Key to a List of CPHandler, each handler at most once per list; a list is removed with its
	 * last handler, so no key maps to an empty list.
	 */
	private final Map subscribers = new HashMap();

	private Connection connection;

	private Thread reader;

	/**
	 * volatile so the reader thread sees the false that cleanUp writes without taking its lock.
	 */
	private volatile boolean running;

	private long received;

	private long dispatched;

	private long batches;

	private Date lastKqi;

	public KQIFeedCollector(ControlPoint controlPoint) {
		this.controlPoint = controlPoint;
	}

	private static final class Key {
		final String model;
		final ResourceStringWrap resources;
		final String resourceType;
		final int rollupId;

		Key(String model, ResourceStringWrap resources, String resourceType, int rollupId) {
			this.model = model;
			this.resources = resources;
			this.resourceType = resourceType;
			this.rollupId = rollupId;
		}

		public boolean equals(Object o) {
			if (!(o instanceof Key)) {
				return false;
			}
			Key k = (Key) o;
			return model.equals(k.model) && resources.equals(k.resources) && rollupId == k.rollupId
					&& (resourceType == null ? k.resourceType == null : resourceType.equals(k.resourceType));
		}

		/**
		 * Leaves out resourceType; keys differing only in it share a hash but stay unequal, which
		 * keeps hashCode consistent with equals.
		 */
		public int hashCode() {
			return model.hashCode() * 31 + resources.hashCode() + rollupId;
		}

		public String toString() {
			return model + ":" + rollupId + ":" + resources + ":" + resourceType;
		}
	}

	public void addSubscriber(String model, ResourceStringWrap resources, String resourceType, int rollupId,
			CPHandler handler) {
		Key key = new Key(model, resources, resourceType, rollupId);
		synchronized (subscribers) {
			List handlers = (List) subscribers.get(key);
			if (handlers == null) {
				handlers = new ArrayList();
				subscribers.put(key, handlers);
			}
			// Adding the same handler twice for one key changes nothing, so it gets each KQI once.
			if (!handlers.contains(handler)) {
				handlers.add(handler);
			}
		}
	}

	public void removeSubscriber(String model, ResourceStringWrap resources, String resourceType, int rollupId,
			CPHandler handler) {
		Key key = new Key(model, resources, resourceType, rollupId);
		synchronized (subscribers) {
			List handlers = (List) subscribers.get(key);
			if (handlers != null) {
				handlers.remove(handler);
				if (handlers.isEmpty()) {
					subscribers.remove(key);
				}
			}
		}
	}

	/**
	 * Subscribes to the KQI events and starts reading them.
	 *
	 * @throws IllegalStateException when the broker can't be reached
	 */
	public synchronized void init() {
		final MessageConsumer consumer;
		try {
			connection = JmsSupport.createConnection();
			Session session = connection.createSession(false, Session.AUTO_ACKNOWLEDGE);
			consumer = session.createConsumer(session.createTopic(TOPIC));
			connection.start();
		} catch (JMSException e) {
			JmsSupport.close(connection);
			throw new IllegalStateException("Can't subscribe to the KQI events (" + TOPIC + "): " + e.getMessage(), e);
		}
		running = true;
		reader = new Thread("KQIFeedCollector") {
			public void run() {
				read(consumer);
			}
		};
		// A daemon thread, so the reader alone never keeps the JVM running.
		reader.setDaemon(true);
		reader.start();
	}

	private void read(MessageConsumer consumer) {
		while (running) {
			Message message;
			try {
				// The one-second timeout lets the loop recheck running at least once a second
				// while no event comes.
				message = consumer.receive(1000);
			} catch (JMSException e) {
				// Logged only while running, so errors during cleanUp stay quiet; either way the
				// reader thread ends, and nothing more is read until init runs again.
				if (running) {
					logger.error(e);
				}
				return;
			}
			if (message == null) {
				continue;
			}
			// The first message opens the batch; receiveNoWait then drains only what is already
			// waiting, so a batch never waits for new messages.
			controlPoint.startKQIProcess();
			try {
				int n = 0;
				while (message != null) {
					dispatch(message);
					if (++n >= BATCH_SIZE) {
						break;
					}
					message = consumer.receiveNoWait();
				}
			} catch (JMSException e) {
				logger.error(e);
			} finally {
				batches++;
				controlPoint.stopKQIProcess();
			}
		}
	}

	private void dispatch(Message message) {
		KQIValue kqi;
		try {
			// A message that isn't an ObjectMessage holding an EventImpl with a KQIValue fails
			// here and is logged and skipped without counting as received.
			Object event = ((ObjectMessage) message).getObject();
			kqi = (KQIValue) ((EventImpl) event).getEntityValue();
		} catch (Exception e) {
			logger.error("A message of " + TOPIC + " is not a KQI event", e);
			return;
		}
		received++;
		lastKqi = new Date();
		// A null rollup id counts as 0, so it matches subscriptions made with rollupId 0.
		Key key = new Key(kqi.getModelName(), new ResourceStringWrap(kqi.getResourceName()), kqi.getResourceType(),
				kqi.getRollupId() == null ? 0 : kqi.getRollupId().intValue());
		CPHandler[] handlers;
		synchronized (subscribers) {
			List list = (List) subscribers.get(key);
			if (list == null) {
				if (logger.isDebug4On()) {
					logger.debug4("No subscriber for KQI " + key);
				}
				return;
			}
			// Copies the handlers under the lock and calls them outside it, so subscriptions can
			// change while handlers run and this loop works on a fixed list.
			handlers = (CPHandler[]) list.toArray(new CPHandler[list.size()]);
		}
		for (int i = 0; i < handlers.length; i++) {
			try {
				handlers[i].process(kqi);
				dispatched++;
			} catch (RuntimeException e) {
				logger.error(e);
			}
		}
	}

	/**
	 * Stops reading and leaves the broker.
	 */
	public synchronized void cleanUp() {
		// Cleared before the close so that read doesn't log a receive failure caused by closing.
		running = false;
		JmsSupport.close(connection);
		connection = null;
	}

	/**
	 * Prints how many KQIs came and were handed on.
	 */
	public void debugFlow(PrintWriter out) {
		out.println("KQIs received: " + received + ", handed to subscribers: " + dispatched + ", batches: " + batches
				+ ", last KQI at: " + lastKqi);
	}

	/**
	 * Prints the subscriptions, those of one model when arg is a model name.
	 */
	public void debugSubscribers(PrintWriter out, Object arg) {
		synchronized (subscribers) {
			out.println("There are " + subscribers.size() + " KQI subscriptions");
			for (Iterator it = subscribers.entrySet().iterator(); it.hasNext();) {
				Map.Entry e = (Map.Entry) it.next();
				Key key = (Key) e.getKey();
				// arg is compared with equals, so only a String equal to a model name matches;
				// null prints all.
				if (arg == null || key.model.equals(arg)) {
					out.println("\t" + key + " -> " + ((List) e.getValue()).size() + " handler(s)");
				}
			}
		}
	}
}
