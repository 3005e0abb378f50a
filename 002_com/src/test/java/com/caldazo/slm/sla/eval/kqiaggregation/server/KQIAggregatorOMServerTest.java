/*
 * Starts the KQI aggregation server on a fresh test configuration, looks up its session in the
 * registrar and checks the modules and defaults that it reports. It then shuts the server down and
 * expects the lookup to fail.
 */
package com.caldazo.slm.sla.eval.kqiaggregation.server;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

import com.caldazo.bootstrap.TestMiddleware;
import com.caldazo.service.OMException;
import com.caldazo.service.registrar.SessionRegistrar;
import com.caldazo.slm.sla.common.spi.util.kqiaggregation.Module;
import com.caldazo.slm.sla.common.spi.util.kqiaggregation.service.spi.session.KQIAggregationLocal;
import com.caldazo.slm.sla.slam.server.TestSlaServer;

/**
 * The KQI aggregation server as its main runs it: its session KQIAGG lists the window types and
 * aggregation functions that the rule editor offers, and leaves with the server.
 */
public class KQIAggregatorOMServerTest {

	@BeforeClass
	public static void middleware() throws Exception {
		TestMiddleware.start();
		// Passes no extra settings, so the server runs on the plain written configuration.
		TestSlaServer.configure("kqiagg-server", "");
	}

	@AfterClass
	public static void stop() {
		TestMiddleware.stop();
	}

	/**
	 * Formats modules as "id name" joined by ", ", for example "1 AVG, 2 MAX, 3 MIN".
	 */
	private static String names(Module[] modules) {
		StringBuffer names = new StringBuffer();
		for (int i = 0; i < modules.length; i++) {
			names.append(i == 0 ? "" : ", ").append(modules[i].getId()).append(' ').append(modules[i].getName());
		}
		return names.toString();
	}

	@Test
	public void sessionListsWindowTypesAndFunctionsUntilShutdown() throws Exception {
		KQIAggregatorOMServer server = new KQIAggregatorOMServer();
		server.init(null, new String[0]);
		server.start();
		KQIAggregationLocal session = (KQIAggregationLocal) SessionRegistrar.getSessionRegistrar().lookupSession(
				"KQIAGG", "DEFAULT");
		assertEquals("1 Last 24 hours, 2 Same hour last 7 days", names(session.getWindowTypeModules()));
		assertEquals("1 AVG, 2 MAX, 3 MIN", names(session.getAggregationFunctionModules()));
		// The default window type is id 2, not the first one listed.
		assertEquals("Same hour last 7 days", session.getDefaultWindowType().getName());
		assertEquals("AVG", session.getDefaultAggregationFunction().getName());

		server.shutdown();
		// After shutdown the lookup must throw OMException; a normal return fails the test.
		try {
			SessionRegistrar.getSessionRegistrar().lookupSession("KQIAGG", "default");
			fail("KQIAGG still registered");
		} catch (OMException e) {
			// gone with the server
		}
	}
}
