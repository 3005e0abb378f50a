/*
 * Starts a local test middleware, subscribes to the topic sqmslo, then runs SLOAlarmPublisher with
 * the argument 1000 in a second JVM and checks both its output and the number of alarms received.
 * The subscription exists before the child starts. The child gets the middleware's JMS URL as a
 * system property, so both sides use the same broker.
 */
package com.ibm.sa.sloeval.eng;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;

import javax.jms.BytesMessage;
import javax.jms.Connection;
import javax.jms.MessageConsumer;
import javax.jms.Session;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import com.caldazo.bootstrap.MiddlewareSettings;
import com.caldazo.bootstrap.TestMiddleware;
import com.caldazo.jms.JmsSupport;

/**
 * The SLO alarm load test as its command runs it (SLOAlarmPublisher 1000, a JVM of its own): the
 * alarms reach a subscriber of the SEN topic sqmslo.
 */
public class SLOAlarmPublisherTest {

	private Connection connection;

	@Before
	public void start() throws Exception {
		TestMiddleware.start();
		connection = JmsSupport.createConnection();
		connection.start();
	}

	@After
	public void stop() {
		JmsSupport.close(connection);
		TestMiddleware.stop();
	}

	@Test
	public void thousandAlarmsArePublished() throws Exception {
		Session session = connection.createSession(false, Session.AUTO_ACKNOWLEDGE);
		// The consumer is made before the child JVM starts, because a non-durable topic subscriber
		// receives only messages published after it exists.
		MessageConsumer consumer = session.createConsumer(session.createTopic("sqmslo"));
		// Uses the same Java binary and class path as this JVM, so the child finds the publisher
		// class and its dependencies.
		ProcessBuilder builder = new ProcessBuilder(new File(System.getProperty("java.home"), "bin/java").getPath(), "-cp",
				System.getProperty("java.class.path"), "-D" + MiddlewareSettings.JMS_URL + "=" + MiddlewareSettings.getJmsUrl(),
				SLOAlarmPublisher.class.getName(), "1000");
		builder.redirectErrorStream(true);
		Process process = builder.start();
		BufferedReader out = new BufferedReader(new InputStreamReader(process.getInputStream()));
		StringBuffer text = new StringBuffer();
		// Reads the merged output to its end before waitFor; a child that fills an unread pipe can
		// block and never exit.
		for (String line = out.readLine(); line != null; line = out.readLine()) {
			text.append(line).append('\n');
		}
		process.waitFor();
		assertTrue(text.toString(), text.indexOf("Finished with generation of messages") >= 0);
		int alarms = 0;
		// The first receive waits 5 s and later ones wait 1 s; the first null ends the loop. The
		// leading int of each message is added to the sum, so the total must reach 1000 however
		// the alarms are split across messages.
		for (BytesMessage m = (BytesMessage) consumer.receive(5000); m != null; m = (BytesMessage) consumer.receive(1000)) {
			alarms += m.readInt();
		}
		assertEquals(1000, alarms);
	}
}
