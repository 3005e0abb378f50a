/*
 * Checks that a JMS SEN connection drops a message it cannot decode and still delivers the next
 * package. It starts the middleware host in this JVM and subscribes a listener that collects the
 * numbers of each package into a list, handing the list over on endPackage. It then publishes a
 * raw bytes message, followed by two Number SENs sent through a QueueWriter on the same topic.
 * Exactly those two numbers must arrive as one package, with nothing after them.
 */
package com.caldazo.sen.jms;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectInputStream;
import java.io.ObjectOutput;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import javax.jms.BytesMessage;
import javax.jms.Connection;
import javax.jms.Session;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

import com.caldazo.bootstrap.TestMiddleware;
import com.caldazo.jms.JmsSupport;
import com.caldazo.log.manager.LoggingManager;
import com.caldazo.sen.SENConnectionFactory;
import com.caldazo.sen.SENException;
import com.caldazo.sen.SENFactory;
import com.caldazo.sen.spi.SEN;
import com.caldazo.sen.spi.SENConnection;
import com.caldazo.sen.spi.SENListener;
import com.caldazo.sen.util.BatchQueue;
import com.caldazo.sen.util.QueueWriter;

/**
 * A SEN package that can't be read is dropped whole; the connection goes on with the next one.
 */
public class JmsSENConnectionTest {

	@BeforeClass
	public static void startMiddleware() throws Exception {
		TestMiddleware.start();
	}

	@AfterClass
	public static void stopMiddleware() {
		TestMiddleware.stop();
	}

	@Test
	public void undecodablePackageIsDroppedAndTheNextOneArrives() throws Exception {
		// param1 is the topic the messages below are sent to. param2 is the class name of the
		// SENFactory defined in this test.
		Map params = new HashMap();
		params.put("param1", "TEST.SEN");
		params.put("param2", NumberFactory.class.getName());
		SENConnection connection = SENConnectionFactory.getSENConnectionFactory().makeSENConnection(
				JmsSENConnection.class.getName(), params);
		// The listener runs on the connection's own thread. This queue hands each finished package
		// to the test thread, which waits on it with timeouts.
		final LinkedBlockingQueue packages = new LinkedBlockingQueue();
		connection.subscribe(new SENListener() {
			private List sens;

			public void startPackage() {
				// A new list for each package keeps the numbers of different packages apart.
				sens = new ArrayList();
			}

			public void onSEN(SEN sen) {
				sens.add(Integer.valueOf(((Number) sen).value));
			}

			public void endPackage() {
				packages.add(sens);
			}
		});
		connection.startup();

		Connection jms = JmsSupport.createConnection();
		Session session = jms.createSession(false, Session.AUTO_ACKNOWLEDGE);
		// The test expects nothing from this message to reach the listener.
		BytesMessage broken = session.createBytesMessage();
		broken.writeInt(2);
		broken.writeInt(3);
		broken.writeBytes(new byte[] { 1, 2, 3 });
		session.createProducer(session.createTopic("TEST.SEN")).send(broken);
		jms.close();

		QueueWriter writer = new QueueWriter(new BatchQueue(10, 10), 100, "TEST.SEN", "test", LoggingManager
				.getLogger(JmsSENConnectionTest.class));
		writer.start();
		BatchQueue batch = new BatchQueue(10, 10);
		batch.addSen(new Number(1));
		batch.addSen(new Number(2));
		// swap hands over the batch holding the two numbers for the writer to send.
		writer.swap(batch);
		try {
			List received = (List) packages.poll(10, TimeUnit.SECONDS);
			assertEquals(2, received.size());
			assertEquals(Integer.valueOf(1), received.get(0));
			assertEquals(Integer.valueOf(2), received.get(1));
			// No second package may arrive within 500 ms, so the broken message produced no
			// package of its own, not even an empty one.
			assertNull(packages.poll(500, TimeUnit.MILLISECONDS));
		} finally {
			writer.shutdown();
			connection.shutdown();
		}
	}

	/**
	 * A SEN that carries a number.
	 */
	public static final class Number implements SEN {

		private static final long serialVersionUID = 1L;

		/**
		 * Not final, since readExternal sets it after the public no-argument constructor has run.
		 */
		private int value;

		public Number() {
		}

		Number(int value) {
			this.value = value;
		}

		public void writeExternal(ObjectOutput out) throws IOException {
			out.writeInt(value);
		}

		public void readExternal(ObjectInput in) throws IOException {
			value = in.readInt();
		}
	}

	public static final class NumberFactory implements SENFactory {

		/**
		 * The ObjectInputStream constructor reads a serialization stream header first. Data
		 * without that header, or too short for an int, raises an IOException, which is rethrown
		 * as a SENException.
		 */
		public SEN makeSEN(byte[] data) throws SENException {
			try {
				Number sen = new Number();
				sen.readExternal(new ObjectInputStream(new ByteArrayInputStream(data)));
				return sen;
			} catch (IOException e) {
				throw new SENException(e);
			}
		}
	}
}
