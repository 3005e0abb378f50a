/*
 * Starts the test middleware once for the class, then runs a server subclass that makes an alarm
 * log servant in init, registers it with the session registrar in start and removes it again in
 * shutdown. The main test looks the session up by URN and DN, calls it and subscribes a callback
 * to the "alarm.log" events. It fires one event from the server's event source and waits on a
 * queue that the callback fills from the delivery thread. After shutdown the same lookup has to
 * throw OMException. The second test expects OMException for a URN that was never registered.
 */
package com.caldazo.service.registrar;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.rmi.RemoteException;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

import com.caldazo.bootstrap.TestMiddleware;
import com.caldazo.service.OMException;
import com.caldazo.service.event.AbstractOMEventServer;
import com.caldazo.service.event.SessionEventRegistrar;
import com.caldazo.service.server.GenericOMServer;
import com.caldazo.service.session.GenericManagementSessionRemote;
import com.caldazo.service.spi.event.SessionEvent;
import com.caldazo.service.spi.event.SessionEventCallback;
import com.caldazo.service.spi.session.Session;
import com.caldazo.service.spi.transfer.EntityValueIterator;
import com.caldazo.slm.alarm.active.event.ActiveAlarmEventImpl;
import com.caldazo.slm.alarm.log.session.AlarmLogSessionLocal;
import com.caldazo.slm.alarm.log.spi.session.AlarmLogSession;
import com.caldazo.slm.alarm.log.spi.session.AlarmLogSessionRemote;
import com.caldazo.slm.alarm.log.spi.transfer.AlarmLog;
import com.caldazo.slm.alarm.log.transfer.AlarmLogImpl;

/**
 * A server registers its alarm log session and publishes its events; a client looks the session
 * up by URN and DN, calls it over RMI and receives the events.
 */
public class SessionRegistrarTest {

	@BeforeClass
	public static void startMiddleware() throws Exception {
		TestMiddleware.start();
	}

	@AfterClass
	public static void stopMiddleware() {
		TestMiddleware.stop();
	}

	@Test
	public void clientCallsRegisteredSessionAndReceivesItsEvents() throws Exception {
		Server server = new Server();
		// init must come before start, because start registers the servant that init creates; the
		// controller is null and the argument list is empty.
		server.init(null, new String[0]);
		server.start();
		LinkedBlockingQueue received = new LinkedBlockingQueue();
		Callback callback = new Callback(received);
		try {
			AlarmLogSession session = (AlarmLogSession) SessionRegistrar.getSessionRegistrar().lookupSession(
					AlarmLogSession.SESSION_URN, "DEFAULT");
			assertTrue(session.ping());
			assertArrayEquals(new String[] { "default", "night" }, session.getAlarmLogNames());

			// The topic and the number passed here are passed again to unregister in the finally
			// block, so this subscription is the one removed there.
			SessionEventRegistrar.getSessionEventRegistry().register("alarm.log", callback, 4);
			AlarmLogImpl log = new AlarmLogImpl("night");
			log.setSize(42);
			server.events.fire(log, 2);
			SessionEvent event = (SessionEvent) received.poll(10, TimeUnit.SECONDS);
			assertEquals(2, event.getEventType());
			assertEquals("night", ((AlarmLog) event.getEntityValue()).getName());
			assertEquals(42, ((AlarmLog) event.getEntityValue()).size());
		} finally {
			// This runs even when an assertion fails, so neither the subscription nor the
			// registered servant outlives the test.
			SessionEventRegistrar.getSessionEventRegistry().unregister("alarm.log", callback, 4);
			server.shutdown();
		}
		try {
			SessionRegistrar.getSessionRegistrar().lookupSession(AlarmLogSession.SESSION_URN, "default");
			fail("the session was unregistered at shutdown");
		} catch (OMException e) {
			// expected
		}
	}

	@Test(expected = OMException.class)
	public void lookupOfUnregisteredSessionFails() throws Exception {
		SessionRegistrar.getSessionRegistrar().lookupSession("nobody", "default");
	}

	/**
	 * Server process as the alarm server joins the registry: servant made in init, registered in
	 * start, unregistered in shutdown.
	 */
	private static final class Server extends GenericOMServer {

		/**
		 * Stays null until init; start passes it to register.
		 */
		private LogServant servant;

		/**
		 * Made together with the server and shut down last, after the servant has been
		 * unregistered.
		 */
		private final Events events = new Events();

		public void init(com.caldazo.bootstrap.spi.ProcessController controller, String[] args) throws Exception {
			super.init(controller, args);
			servant = new LogServant();
		}

		public void start() throws Exception {
			super.start();
			// Registered only after super.start, so the session is not looked up before the server
			// is running.
			register(SessionRegistrar.getSessionRegistrar(), servant);
		}

		public void shutdown() {
			super.shutdown();
			unregister(SessionRegistrar.getSessionRegistrar(), servant);
			events.shutdown();
		}
	}

	private static final class Events extends AbstractOMEventServer {

		Events() {
			// The topic name matches the one the callback subscribes to.
			super("alarm.log");
		}

		/**
		 * Wraps the log and the type in an ActiveAlarmEventImpl and publishes it through the
		 * inherited fireEvent.
		 */
		void fire(AlarmLog log, int type) throws OMException {
			ActiveAlarmEventImpl event = new ActiveAlarmEventImpl();
			event.setEntityValue(log);
			event.setEventType(type);
			fireEvent(event);
		}
	}

	private static final class LogServant extends GenericManagementSessionRemote implements AlarmLogSessionRemote {

		private static final long serialVersionUID = 1L;

		LogServant() throws RemoteException {
			super("alarm.log.entry", AlarmLogSession.SESSION_URN, AlarmLogSession.SESSION_DN);
		}

		/**
		 * Wraps this servant in a local session under its URN; an OMException is rethrown as
		 * RemoteException, the only exception this method declares.
		 */
		public Session makeProxy() throws RemoteException {
			try {
				return new AlarmLogSessionLocal(sessionURN, this);
			} catch (OMException e) {
				throw new RemoteException("no proxy", e);
			}
		}

		/**
		 * The fixed pair compared by assertArrayEquals in the test.
		 */
		public String[] getAlarmLogNames() {
			return new String[] { "default", "night" };
		}

		public AlarmLog[] getAlarmLogs() {
			return new AlarmLog[0];
		}

		public EntityValueIterator getAlarmLogEntries(String logName) {
			return null;
		}

		public void createAlarmLog(AlarmLog alarmLog) {
		}

		public void deleteAlarmLog(String name) {
		}

		public void clearAlarmLog(String name) {
		}
	}

	private static final class Callback implements SessionEventCallback {

		private final LinkedBlockingQueue received;

		Callback(LinkedBlockingQueue received) {
			this.received = received;
		}

		/**
		 * add on an unbounded LinkedBlockingQueue does not block the delivering thread.
		 */
		public void onEvent(SessionEvent event) {
			received.add(event);
		}

		public void sessionDown() {
		}

		public void sessionUp() {
		}
	}
}
