/*
 * init reads the topic and makes the SEN factory; startup then opens one JMS connection whose
 * topic consumer calls onMessage, and shutdown closes it. onMessage decodes the whole message,
 * then gives it to each listener subscribed at that moment as startPackage, one onSEN per SEN in
 * order, endPackage. The listener list is guarded by this object's lock, while delivery works on a
 * copy outside it. init must come before startup, which uses the topic, and before any message,
 * which needs the factory.
 */
package com.caldazo.sen.jms;

import java.util.ArrayList;
import java.util.Map;

import javax.jms.BytesMessage;
import javax.jms.Connection;
import javax.jms.JMSException;
import javax.jms.Message;
import javax.jms.MessageListener;
import javax.jms.Session;

import com.caldazo.jms.JmsSupport;
import com.caldazo.log.manager.LoggingManager;
import com.caldazo.log.spi.CTLogger;
import com.caldazo.sen.SENException;
import com.caldazo.sen.SENFactory;
import com.caldazo.sen.spi.SEN;
import com.caldazo.sen.spi.SENConnection;
import com.caldazo.sen.spi.SENListener;

/**
 * SEN connection to a JMS topic: parameter "param1" names the topic, "param2" the class of the
 * {@link SENFactory} that makes the SENs back from their byte form. Each message is a package, as
 * {@link com.caldazo.sen.util.QueueWriter} writes it; a package that can't be read is logged and
 * dropped whole.
 */
public class JmsSENConnection implements SENConnection, MessageListener {

	private static final CTLogger logger = LoggingManager.getLogger(JmsSENConnection.class);

	private final ArrayList listeners = new ArrayList();

	private String topic;

	private SENFactory factory;

	private Connection connection;

	public void init(Map params) throws SENException {
		topic = (String) params.get("param1");
		String factoryName = (String) params.get("param2");
		if (topic == null || factoryName == null) {
			throw new SENException("A JMS SEN connection needs a topic (param1) and a SEN factory (param2): " + params);
		}
		try {
			factory = (SENFactory) Class.forName(factoryName).getDeclaredConstructor().newInstance();
		} catch (Exception e) {
			throw new SENException("Can't make the SEN factory " + factoryName, e);
		}
	}

	public synchronized void subscribe(SENListener listener) {
		// Duplicates are ignored, so a listener gets each package once.
		if (!listeners.contains(listener)) {
			listeners.add(listener);
		}
	}

	public synchronized void unsubscribe(SENListener listener) {
		listeners.remove(listener);
	}

	private synchronized SENListener[] listeners() {
		return (SENListener[]) listeners.toArray(new SENListener[listeners.size()]);
	}

	public synchronized void startup() throws SENException {
		// Repeated startup while connected does nothing.
		if (connection != null) {
			return;
		}
		try {
			connection = JmsSupport.createConnection();
			Session session = connection.createSession(false, Session.AUTO_ACKNOWLEDGE);
			session.createConsumer(session.createTopic(topic)).setMessageListener(this);
			connection.start();
		} catch (JMSException e) {
			// Closes a connection opened before the failure and clears the field, so a later
			// startup can try again.
			JmsSupport.close(connection);
			connection = null;
			throw new SENException("Can't subscribe to the SENs of " + topic, e);
		}
	}

	public synchronized void shutdown() {
		JmsSupport.close(connection);
		connection = null;
	}

	public void onMessage(Message message) {
		SEN[] sens;
		try {
			// Reading everything before delivery means a bad package reaches no listener; a
			// message that is not a BytesMessage fails the cast and is logged and dropped the same
			// way.
			sens = read((BytesMessage) message);
		} catch (Exception e) {
			logger.error("A SEN package of " + topic + " can't be read; it is dropped", e);
			return;
		}
		SENListener[] targets = listeners();
		for (int i = 0; i < targets.length; i++) {
			targets[i].startPackage();
			for (int j = 0; j < sens.length; j++) {
				targets[i].onSEN(sens[j]);
			}
			targets[i].endPackage();
		}
	}

	private SEN[] read(BytesMessage message) throws JMSException, SENException {
		// Layout: an int count, then for each SEN an int length followed by that many bytes; e.g.
		// 2, 3, [3 bytes], 5, [5 bytes] holds two SENs.
		SEN[] sens = new SEN[message.readInt()];
		for (int i = 0; i < sens.length; i++) {
			byte[] bytes = new byte[message.readInt()];
			if (message.readBytes(bytes) != bytes.length) {
				throw new SENException("The SEN package of " + topic + " is cut short");
			}
			sens[i] = factory.makeSEN(bytes);
		}
		return sens;
	}
}
