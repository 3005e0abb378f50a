package com.caldazo.sm.sqm.framework;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import javax.jms.JMSException;
import javax.jms.Message;
import javax.jms.MessageConsumer;
import javax.jms.Session;

import com.caldazo.bootstrap.TestMiddleware;
import com.caldazo.config.ConfigurationManagerFactory;
import com.caldazo.db.jdbc.connection.GenericConnection;
import com.caldazo.jms.JmsSupport;
import com.caldazo.om.exceptions.ObjectNotFoundException;
import com.caldazo.om.support.discovery.SessionLocatorImpl;
import com.caldazo.sm.kqims.om.kqimodel.SimpleKqiModelValue;
import com.caldazo.sm.kqims.om.kqimodel.sessions.KqiModelManagementSession;
import com.caldazo.sm.provisioning.kqimodeleditor.ModelLoader;

/**
 * The world of an engines server test, in the test's JVM: a copy of the settings (config/) in a
 * temporary folder with the data source settings of the test and a folder of its own for the
 * kept files, the middleware, the resource manager stand-in and the KQI model server holding the
 * sample models (config/engines/sample/models.properties) and the sample SLO. Needs the database
 * of config/db/setup.
 */
final class Engines {

	/**
	 * Each start replaces this with a new temporary folder.
	 */
	static File home;

	private static com.caldazo.sm.rm.server.ServiceStarter resourceManager;

	private static com.caldazo.sm.kqims.server.kqimodel.ServiceStarter models;

	private static javax.jms.Connection jms;

	private Engines() {
	}

	/**
	 * Starts with a push data source of that id taking the sample cell files (CELLKPI) from
	 * ${home}/in, triggered every second from 3 seconds on.
	 */
	static void startCells(String id) throws Exception {
		// The first trigger is 3 seconds ahead, leaving the test time to register subscribers and
		// drop files before the first batch.
		String first = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(System.currentTimeMillis() + 3000));
		start("datasource.id=" + id + "\ndatasource.type=CellCounters\ndatasource.builder=push\n"
				+ "collector.directory=${home}/in\ntrigger.start=" + first + "\ntrigger.period=1000\n"
				+ "push.context=CELLKPI\npush.datefield=TIME\npublishers=CELLKPI\n"
				+ "publisher.CELLKPI.fields=TIME:date,CELL,ATTEMPTS:double,FAILURES:double,AVAILABILITY:double\n"
				+ "publisher.CELLKPI.resource=CELL\n");
	}

	/**
	 * @param settings the lines of config/engines/test.properties; ${home} stands for the folder of
	 *            the test
	 */
	static void start(String settings) throws Exception {
		home = Files.createTempDirectory("engines").toFile();
		File config = new File(home, "config");
		// "config" is relative, so tests must run from the module folder that holds it. Files.copy
		// fails on an existing target, which the new folder avoids.
		copy(new File("config"), config);
		// ${home} only becomes known once the folder exists, so it is replaced here.
		write(new File(config, "engines/test.properties"), settings.replace("${home}", home.getPath()));
		write(new File(config, "environment/default.properties"), "caldazo.env.SAVARDIR=" + new File(home, "var"));
		// This must be set before the middleware and servers start, so they read the copy and not
		// config/.
		System.setProperty(ConfigurationManagerFactory.CONFIG_DIR, config.getPath());
		TestMiddleware.start();
		resourceManager = new com.caldazo.sm.rm.server.ServiceStarter();
		resourceManager.init(null, new String[0]);
		resourceManager.start();
		models = new com.caldazo.sm.kqims.server.kqimodel.ServiceStarter();
		models.init(null, new String[0]);
		models.start();
		KqiModelManagementSession session = (KqiModelManagementSession) SessionLocatorImpl.getSessionLocator()
				.lookupSession("KQIMODEL", "Management", "DEFAULT");
		InputStream in = new FileInputStream("config/engines/sample/models.properties");
		SimpleKqiModelValue[] sample = ModelLoader.read(in);
		in.close();
		for (int i = 0; i < sample.length; i++) {
			// Only models missing from the database are created, so models kept from earlier runs
			// are left as they are.
			try {
				session.getKqiModel(sample[i].getModelName());
			} catch (ObjectNotFoundException e) {
				session.createKqiModel(sample[i]);
			}
		}
		// SLO 1 and its rule are deleted and inserted again, so every start sees the same SLO. The
		// rule goes first and comes back after the SLO.
		execute("DELETE FROM sqm_slo_rule WHERE sloid = 1");
		execute("DELETE FROM sqm_slo WHERE sloid = 1");
		execute("INSERT INTO sqm_slo VALUES (1, 'CellAvailSLO', 'CellAvail', 'Cell', 1, 0, 'None')");
		// The alarm test expects CELL-001 at 93 under "value < 95".
		execute("INSERT INTO sqm_slo_rule VALUES (1, 1, 'availability', 0, '*', 'value < 98', 'value < 95', null, null)");
	}

	static void stop() {
		JmsSupport.close(jms);
		if (models != null) {
			models.shutdown();
		}
		if (resourceManager != null) {
			resourceManager.shutdown();
		}
		TestMiddleware.stop();
		System.clearProperty(ConfigurationManagerFactory.CONFIG_DIR);
	}

	/**
	 * @return a consumer of the topic, receiving from now on
	 */
	static MessageConsumer listen(String topic) throws JMSException {
		// All consumers share one connection, opened and started at the first listen.
		if (jms == null) {
			jms = JmsSupport.createConnection();
			jms.start();
		}
		Session session = jms.createSession(false, Session.AUTO_ACKNOWLEDGE);
		return session.createConsumer(session.createTopic(topic));
	}

	/**
	 * @return the messages that came within the time, the last one waited for at most that long
	 */
	static List<Message> receive(MessageConsumer consumer, long wait) throws JMSException {
		ArrayList<Message> messages = new ArrayList<Message>();
		// The loop stops at the first wait with no message, so it can run longer than the wait in
		// total.
		for (Message m = consumer.receive(wait); m != null; m = consumer.receive(wait)) {
			messages.add(m);
		}
		return messages;
	}

	static void execute(String sql) throws SQLException {
		query(sql);
	}

	/**
	 * @return the rows of a query (or nothing for an update), each value as text
	 */
	static List<String> query(String sql) throws SQLException {
		ArrayList<String> rows = new ArrayList<String>();
		GenericConnection connection = GenericConnection.open("default");
		try {
			Connection c = connection.getConnection();
			PreparedStatement statement = c.prepareStatement(sql);
			try {
				// This is true only when the statement gives a result set. An update gives an
				// empty list.
				if (statement.execute()) {
					ResultSet rs = statement.getResultSet();
					while (rs.next()) {
						StringBuffer row = new StringBuffer();
						for (int i = 1; i <= rs.getMetaData().getColumnCount(); i++) {
							row.append(i == 1 ? "" : " ").append(rs.getString(i));
						}
						rows.add(row.toString());
					}
				}
			} finally {
				statement.close();
			}
		} finally {
			connection.close();
		}
		return rows;
	}

	/**
	 * Waits until the condition holds, for at most 20 seconds.
	 */
	static boolean waitFor(Condition condition) throws Exception {
		// 200 checks, 100 ms apart, make the 20 seconds.
		for (int i = 0; i < 200; i++) {
			if (condition.holds()) {
				return true;
			}
			Thread.sleep(100);
		}
		return false;
	}

	interface Condition {
		boolean holds() throws Exception;
	}

	static void write(File file, String text) throws IOException {
		// Missing parent folders are made first. FileWriter uses the platform charset.
		file.getParentFile().mkdirs();
		FileWriter out = new FileWriter(file);
		out.write(text);
		out.close();
	}

	private static void copy(File from, File to) throws IOException {
		if (from.isDirectory()) {
			to.mkdirs();
			String[] names = from.list();
			for (int i = 0; i < names.length; i++) {
				copy(new File(from, names[i]), new File(to, names[i]));
			}
		} else {
			Files.copy(from.toPath(), to.toPath());
		}
	}
}
