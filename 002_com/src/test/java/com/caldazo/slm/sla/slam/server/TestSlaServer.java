package com.caldazo.slm.sla.slam.server;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.nio.file.Files;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Queue;

import com.caldazo.bootstrap.MiddlewareSettings;
import com.caldazo.db.jdbc.connection.GenericConnection;
import com.caldazo.sen.SENConnectionFactory;
import com.caldazo.sen.spi.SEN;
import com.caldazo.sen.spi.SENConnection;
import com.caldazo.sen.spi.SENListener;
import com.caldazo.service.registrar.SessionRegistrar;
import com.caldazo.slm.sla.common.spi.transfer.ClauseElement;
import com.caldazo.slm.sla.common.spi.transfer.Condition;
import com.caldazo.slm.sla.common.spi.transfer.Operator;
import com.caldazo.slm.sla.common.spi.transfer.Rule;
import com.caldazo.slm.sla.common.spi.transfer.SlaResource;
import com.caldazo.slm.sla.common.spi.transfer.ThresholdValue;
import com.caldazo.slm.sla.common.spi.util.DebugCodes;
import com.caldazo.slm.sla.eval.sen.SlaStateSENConnection;
import com.caldazo.slm.sla.slam.service.spi.session.SlaManagementLocal;
import com.caldazo.slm.sla.slam.service.spi.transfer.Lifecycle;
import com.caldazo.slm.sla.slam.service.spi.transfer.Sla;
import com.caldazo.slm.sla.slam.service.spi.transfer.SlaClause;
import com.caldazo.slm.sla.slam.service.spi.transfer.action.AlarmAction;
import com.caldazo.sm.rm.dom.type.support.RollupLevel;

/**
 * Settings and processes of the SLA server tests: the settings under target/test-config/&lt;name&gt;
 * (the database and service model settings of config/, the evaluator's given here, its caches in
 * that folder), the server run as its main does, in a JVM of its own on the test's middleware.
 * Needs the database of config/db/setup (sample SLA Gold, version 1001).
 */
public final class TestSlaServer {

	public static final String PUBLISHERS = "com.caldazo.slm.sla.eval.publisher.1=com.caldazo.slm.sla.eval.publisher.status.StatusPublisher\n"
			+ "com.caldazo.slm.sla.eval.publisher.2=com.caldazo.slm.sla.eval.publisher.alarm.AlarmPublisher\n"
			+ "com.caldazo.slm.sla.eval.publisherveto.1=com.caldazo.slm.sla.eval.publisher.veto.TerminatingSLAVeto\n"
			+ "com.caldazo.slm.sla.eval.batch.flush.period=100\ncom.caldazo.slm.sla.eval.batch.default.sleep=100\n";

	private TestSlaServer() {
	}

	/**
	 * Subscribes to the topic of the SLA server's SENs (made by the factory) and puts each SEN into
	 * the queue.
	 *
	 * @return the started connection
	 */
	public static SENConnection listen(String topic, Class factory, final Queue sens) throws Exception {
		Map params = new HashMap();
		params.put("param1", topic);
		params.put("param2", factory.getName());
		SENConnection connection = SENConnectionFactory.getSENConnectionFactory().makeSENConnection(
				SlaStateSENConnection.class.getName(), params);
		connection.subscribe(new SENListener() {
			public void onSEN(SEN sen) {
				sens.add(sen);
			}

			public void startPackage() {
			}

			public void endPackage() {
			}
		});
		connection.startup();
		return connection;
	}

	/**
	 * Writes the settings and points the configuration of this JVM there.
	 *
	 * @param slam the evaluator settings, after the cache file (the folder's slaeval.cache)
	 * @return the folder
	 */
	public static File configure(String name, String slam) throws IOException {
		File config = new File("target/test-config/" + name);
		String[] copied = { "db/default.properties", "db/drilldown.properties", "servicemodel/default.properties" };
		for (int i = 0; i < copied.length; i++) {
			File to = new File(config, copied[i]);
			to.getParentFile().mkdirs();
			to.delete();
			Files.copy(new File("config", copied[i]).toPath(), to.toPath());
		}
		write(new File(config, "service/dom/slam.properties"), "com.caldazo.slm.sla.eval.cache.file="
				+ new File(config, "slaeval.cache").getAbsolutePath() + "\n" + slam);
		write(new File(config, "service/dom/kqiagg.properties"), "com.caldazo.slm.kqiaggregation.cache.file="
				+ new File(config, "kqiagg.cache").getAbsolutePath() + "\n");
		System.setProperty("caldazo.config.dir", config.getPath());
		return config;
	}

	/**
	 * Starts the main of the server (SlaServer, ReportServer) in a new JVM on the settings of the
	 * folder; its output goes to server.log there.
	 */
	public static Process start(File config, Class main) throws IOException {
		List command = new ArrayList();
		command.add(System.getProperty("java.home") + "/bin/java");
		command.add("-cp");
		command.add(System.getProperty("java.class.path"));
		command.add("-Djava.rmi.server.ignoreStubClasses=true");
		command.add("-Dcaldazo.config.dir=" + config.getAbsolutePath());
		command.add("-D" + MiddlewareSettings.RMI_PORT + "=" + System.getProperty(MiddlewareSettings.RMI_PORT));
		command.add("-D" + MiddlewareSettings.JMS_URL + "=" + System.getProperty(MiddlewareSettings.JMS_URL));
		command.add(main.getName());
		ProcessBuilder builder = new ProcessBuilder(command);
		builder.redirectErrorStream(true);
		builder.redirectOutput(new File(config, "server.log"));
		return builder.start();
	}

	/**
	 * Waits up to 60 s for the SLA management session of the server.
	 */
	public static SlaManagementLocal lookup() throws Exception {
		for (int i = 0;; i++) {
			try {
				return (SlaManagementLocal) SessionRegistrar.getSessionRegistrar().lookupSession("sla.management",
						"default");
			} catch (Exception e) {
				if (i == 600) {
					throw e;
				}
				Thread.sleep(100);
			}
		}
	}

	/**
	 * Stops the server as Ctrl-C does and waits for its end.
	 */
	public static void stop(Process server) throws InterruptedException {
		server.destroy();
		server.waitFor();
	}

	/**
	 * @return the rows of the query, each its columns joined by "|"
	 */
	public static List query(String sql, Object[] args) throws Exception {
		GenericConnection connection = GenericConnection.open("default");
		try {
			Connection c = connection.getConnection();
			PreparedStatement statement = c.prepareStatement(sql);
			for (int i = 0; i < args.length; i++) {
				statement.setObject(i + 1, args[i]);
			}
			ResultSet rows = statement.executeQuery();
			List result = new ArrayList();
			while (rows.next()) {
				StringBuffer row = new StringBuffer();
				for (int i = 1; i <= rows.getMetaData().getColumnCount(); i++) {
					row.append(i == 1 ? "" : "|").append(rows.getString(i));
				}
				result.add(row.toString());
			}
			statement.close();
			return result;
		} finally {
			connection.close();
		}
	}

	/**
	 * @return a version of SLA slaId of ACME with one clause on the cells' KQI CellAvailability (value
	 *         &lt; 0.99 gives 20 at any time, with an alarm), for the resource at rollup level 1
	 */
	public static Sla sla(long versionId, long slaId, String name, Lifecycle lifecycle, String clauseName,
			String resource) {
		Sla sla = new Sla();
		sla.setVersionId(versionId);
		sla.setId(slaId);
		sla.setName(name);
		sla.setCustomer("ACME");
		sla.setServiceName("WebHosting");
		sla.setLifecycle(lifecycle);
		SlaClause clause = new SlaClause();
		clause.setId(versionId * 10);
		clause.setName(clauseName);
		clause.setKqiModelName("CellAvailability");
		clause.setResourceType("Cell");
		clause.setSource("Access");
		clause.addElement(new ClauseElement(versionId * 10 + 1, new SlaResource[] { SlaResource.makeClauseResource(
				SlaResource.Type.RESOURCE, resource, 0) }, new RollupLevel(1, 1, "Cell", "Cell", null, null), 0));
		clause.addRule(new Rule(versionId * 10 + 2, new Condition(Operator.LT, new ThresholdValue(null, Double
				.valueOf(0.99))), "ALWAYS", 20));
		sla.addClause(clause);
		sla.getActionList().addAction(20, new AlarmAction());
		return sla;
	}

	/**
	 * Waits up to 30 s for the evaluator of the session to monitor the version, or to stop.
	 */
	public static void waitMonitored(SlaManagementLocal slas, long versionId, boolean monitored) throws Exception {
		for (int i = 0; (slas.debug(DebugCodes.DEBUG_SLA_STATES, Long.valueOf(versionId)).startsWith("SLA ")) != monitored; i++) {
			if (i == 300) {
				throw new AssertionError("version " + versionId + " monitored: " + !monitored);
			}
			Thread.sleep(100);
		}
	}

	static void write(File file, String text) throws IOException {
		file.getParentFile().mkdirs();
		FileWriter out = new FileWriter(file);
		try {
			out.write(text);
		} finally {
			out.close();
		}
	}
}
