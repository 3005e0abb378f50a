/*
 * Starts the test middleware and an SLA server whose only publisher is EmailPublisher, using the
 * mail settings copied from the shipped configuration. It adds a contact without an address. The
 * test saves an SLA with an e-mail action, sends one violating KQI and checks the single SEN that
 * arrives on EVALEMAIL. It then renders that SEN through the mail template and checks the result.
 */
package com.caldazo.slm.sla.eval.publisher.email;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.io.BufferedReader;
import java.io.FileReader;
import java.util.Date;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

import com.caldazo.bootstrap.TestMiddleware;
import com.caldazo.sen.spi.SENConnection;
import com.caldazo.slm.sla.eval.kqiaggregation.TestKqiHistory;
import com.caldazo.slm.sla.eval.mailtemplate.SlaMailContentHandler;
import com.caldazo.slm.sla.eval.mailtemplate.SlaMailContext;
import com.caldazo.slm.sla.eval.sen.SlaStateSEN;
import com.caldazo.slm.sla.eval.sen.SlaStateSENFactory;
import com.caldazo.slm.sla.slam.server.SlaServer;
import com.caldazo.slm.sla.slam.server.TestSlaServer;
import com.caldazo.slm.sla.slam.service.spi.session.SlaManagementLocal;
import com.caldazo.slm.sla.slam.service.spi.transfer.Lifecycle;
import com.caldazo.slm.sla.slam.service.spi.transfer.Sla;
import com.caldazo.slm.sla.slam.service.spi.transfer.action.EmailAction;
import com.caldazo.slm.sla.slam.service.spi.transfer.action.EmailActionContact;
import com.caldazo.sm.kqims.kqifeed.SendKqi;
import com.caldazo.sm.kqims.om.kqi.KQISnapshot;

/**
 * The e-mail publisher in the SLA server: a violated clause with an e-mail action at level 20 for
 * the contacts NOC (noc@acme.example) and NoMail (no address) of ACME sends one SEN on EVALEMAIL,
 * to NOC, which the mail template of the shipped settings renders.
 */
public class EmailPublisherTest {

	/**
	 * A single server is shared by every test of the class and lives from the class setup to its
	 * teardown.
	 */
	private static SlaServer server;

	@BeforeClass
	public static void start() throws Exception {
		TestMiddleware.start();
		// Copies only the sla.mail. lines of the shipped settings, so the mail is rendered with
		// the shipped template.
		StringBuffer mail = new StringBuffer();
		BufferedReader settings = new BufferedReader(new FileReader("config/service/dom/slam.properties"));
		for (String line = settings.readLine(); line != null; line = settings.readLine()) {
			if (line.startsWith("sla.mail.")) {
				mail.append(line).append('\n');
			}
		}
		settings.close();
		// EmailPublisher is the only publisher, and the batch flush period and sleep are both set
		// to 100.
		TestSlaServer.configure("sla-email", "com.caldazo.slm.sla.eval.cache.flush=15\n"
				+ "com.caldazo.slm.sla.eval.publisher.1=com.caldazo.slm.sla.eval.publisher.email.EmailPublisher\n"
				+ "com.caldazo.slm.sla.eval.batch.flush.period=100\ncom.caldazo.slm.sla.eval.batch.default.sleep=100\n"
				+ mail);
		// Adds the contact NoMail with a null address; stop deletes it again.
		TestKqiHistory.update("insert into slm_party_contact values (1, 'NoMail', null)", new Object[0]);
		server = new SlaServer();
		server.init(null, new String[0]);
		server.start();
	}

	@AfterClass
	public static void stop() throws Exception {
		// Stops the server before the middleware, then removes the inserted contact.
		server.shutdown();
		TestMiddleware.stop();
		TestKqiHistory.update("delete from slm_party_contact where name = 'NoMail'", new Object[0]);
	}

	@Test
	public void violationMailsTheContactWithAddress() throws Exception {
		final LinkedBlockingQueue sens = new LinkedBlockingQueue();
		SENConnection connection = TestSlaServer.listen("EVALEMAIL", SlaStateSENFactory.class, sens);

		SlaManagementLocal slas = TestSlaServer.lookup();
		Sla sla = TestSlaServer.sla(8901, 89, "Mail", Lifecycle.MONITORED, "Reachability", "CELL-003");
		EmailAction action = new EmailAction();
		action.addContact(new EmailActionContact("ACME", "NoMail"));
		action.addContact(new EmailActionContact("ACME", "NOC"));
		sla.getActionList().addAction(20, action);
		slas.saveSla(sla);
		try {
			TestSlaServer.waitMonitored(slas, 8901, true);
			// The current minute rounded down, minus one hour; the KQI covers the 15 minutes that
			// follow it.
			long t0 = System.currentTimeMillis() / 60000 * 60000 - 3600000;
			SendKqi.send(new KQISnapshot[] { SendKqi.kqi("CellAvailability", "Cell", "CELL-003", 1, 0.97, new Date(t0),
					new Date(t0 + 900000)) });
			SlaStateSEN sen = (SlaStateSEN) sens.poll(30, TimeUnit.SECONDS);
			// Only NOC is named, because NoMail has no address.
			assertEquals("NOC <noc@acme.example>", sen.getMailRecipients().getDirectContactNames());
			assertEquals(20, sen.getClauseElmState());
			// No second SEN may arrive within 2 s: one violation produces one mail.
			assertNull(sens.poll(2, TimeUnit.SECONDS));

			// Renders the state template for the received SEN and its recipients; the checks cover
			// the subject, the To line, the KQI with its confidence and the resource with its
			// type.
			String text = SlaMailContentHandler.getInstance().generate("state",
					new SlaMailContext(sen, sen.getMailRecipients(), null));
			assertTrue(text, text.startsWith("Subject: SLA Mail of ACME: major\n"));
			assertTrue(text, text.indexOf("To: NOC <noc@acme.example>\n") > 0);
			assertTrue(text, text.indexOf("KQI:           CellAvailability = 0.97 (confidence 1.0)\n") > 0);
			assertTrue(text, text.indexOf("Resource:      CELL-003 (Cell)\n") > 0);
		} finally {
			// Runs even on failure, so the listener and the SLA do not outlive the test.
			connection.shutdown();
			slas.deleteSla(8901);
		}
	}
}
