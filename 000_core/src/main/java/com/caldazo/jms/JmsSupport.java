package com.caldazo.jms;

import java.util.Arrays;

import javax.jms.Connection;
import javax.jms.JMSException;

import org.apache.activemq.ActiveMQConnectionFactory;

import com.caldazo.bootstrap.MiddlewareSettings;

/**
 * Connections to the JMS broker of the settings (see {@link MiddlewareSettings}). Object
 * messages may carry the program's own classes and those of java.lang and java.util.
 */
public final class JmsSupport {

	private JmsSupport() {
	}

	/**
	 * @return a new connection, not started yet
	 */
	public static Connection createConnection() throws JMSException {
		ActiveMQConnectionFactory factory = new ActiveMQConnectionFactory(MiddlewareSettings.getJmsUrl());
		// Classes in object messages outside these packages are refused when the object is read.
		// Packages match by prefix, so subpackages are included.
		factory.setTrustedPackages(Arrays.asList(new String[] { "com.caldazo", "java.lang", "java.util" }));
		// Sending works without start, but consumers receive nothing until start is called.
		return factory.createConnection();
	}

	/**
	 * Closes the connection; a failure to close is of no further use, so it is dropped.
	 */
	public static void close(Connection connection) {
		if (connection != null) {
			try {
				connection.close();
			} catch (JMSException e) {
				// the connection is gone already
			}
		}
	}
}
