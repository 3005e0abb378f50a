// Stand-in for the mail sender, a server absent from this repository: takes the SLA state SENs with
// recipients that the e-mail publisher of the SLA server sends on EVALEMAIL, fills the mail template of
// its settings with each (SlaMailContentHandler, SlaMailContext) and, there being no mail server, writes
// each mail to a file of its outbox folder.
package com.caldazo.mail.server;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.util.HashMap;
import java.util.Map;

import com.caldazo.bootstrap.DefaultProcessController;
import com.caldazo.bootstrap.spi.ProcessController;
import com.caldazo.config.ConfigurationManagerFactory;
import com.caldazo.config.url.URLPropertiesConfiguration;
import com.caldazo.sen.SENConnectionFactory;
import com.caldazo.sen.spi.SEN;
import com.caldazo.sen.spi.SENConnection;
import com.caldazo.sen.spi.SENListener;
import com.caldazo.service.server.GenericOMServer;
import com.caldazo.slm.sla.eval.mailtemplate.SlaMailContentHandler;
import com.caldazo.slm.sla.eval.mailtemplate.SlaMailContext;
import com.caldazo.slm.sla.eval.sen.SlaStateSEN;
import com.caldazo.slm.sla.eval.sen.SlaStateSENConnection;
import com.caldazo.slm.sla.eval.sen.SlaStateSENFactory;

/**
 * Settings service/dom/mailsender: mail.template (the template of the SLA mails), mail.outbox (the
 * folder of the mails written).
 */
public class MailSender extends GenericOMServer implements SENListener {

	private SENConnection connection;

	private String template;

	private File outbox;

	private int sent;

	public void init(ProcessController controller, String[] args) throws Exception {
		super.init(controller, args);
		URLPropertiesConfiguration conf = (URLPropertiesConfiguration) ConfigurationManagerFactory.getInstance().lookup(
				"service/dom", "mailsender");
		template = conf.getProperty("mail.template", "state");
		outbox = new File(conf.getProperty("mail.outbox", "target/mail"));
		outbox.mkdirs();
		Map params = new HashMap();
		params.put("param1", "EVALEMAIL");
		params.put("param2", SlaStateSENFactory.class.getName());
		connection = SENConnectionFactory.getSENConnectionFactory().makeSENConnection(
				SlaStateSENConnection.class.getName(), params);
		connection.subscribe(this);
	}

	public void start() throws Exception {
		connection.startup();
	}

	public void shutdown() {
		if (connection != null) {
			connection.shutdown();
		}
	}

	public void onSEN(SEN sen) {
		SlaStateSEN state = (SlaStateSEN) sen;
		String mail = SlaMailContentHandler.getInstance().generate(template,
				new SlaMailContext(state, state.getMailRecipients(), null));
		File file = new File(outbox, System.currentTimeMillis() + "-" + (++sent) + ".txt");
		try {
			Writer out = new OutputStreamWriter(new FileOutputStream(file), "UTF-8");
			try {
				out.write(mail);
			} finally {
				out.close();
			}
			System.out.println("Mail to " + state.getMailRecipients().getDirectContactNames() + ": " + file);
		} catch (IOException e) {
			logger.error("The mail " + file + " can't be written", e);
		}
	}

	public void startPackage() {
	}

	public void endPackage() {
	}

	public static void main(String[] args) {
		DefaultProcessController.main(new MailSender(), args);
	}
}
