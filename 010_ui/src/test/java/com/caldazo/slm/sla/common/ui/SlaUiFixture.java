/*
 * Prepares, once per JVM, what the SLA UI tests run against: configuration files under the
 * configuration directory, the middleware, three servers and five KQI models. start is
 * synchronized and guarded by started, so every test class may call it; the desktop is ensured on
 * each call.
 */
package com.caldazo.slm.sla.common.ui;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.sql.Connection;
import java.sql.PreparedStatement;

import com.caldazo.bootstrap.TestMiddleware;
import com.caldazo.config.ConfigurationManagerFactory;
import com.caldazo.db.jdbc.connection.GenericConnection;
import com.caldazo.gui.desktop.DesktopFixture;
import com.caldazo.om.support.discovery.SessionLocatorImpl;
import com.caldazo.service.registrar.SessionRegistrar;
import com.caldazo.slm.sla.common.spi.util.kqiaggregation.service.session.KQIAggregatorRemote;
import com.caldazo.sm.kqims.om.kqimodel.SimpleKqiModelValue;
import com.caldazo.sm.kqims.om.kqimodel.sessions.KqiModelManagementSession;
import com.caldazo.sm.kqims.om.kqimodel.support.RollupFormula;
import com.caldazo.sm.rm.dom.type.ResourceTypeKey;
import com.valvalia.sqm.svc.model.server.ServiceModelServer;

/**
 * What an SLA editing client has around it, started once per test JVM: the desktop, the
 * middleware, the KQI aggregation session (KQIAGG), the resource manager stand-in with the sample
 * resources and a type Host (web01, web02 and the group db01 at level Host), the KQI model server
 * with the models UiTest* (PostgreSQL of config/db/setup) and the service model stand-in with the
 * model UiTestService (category Gold, element Web: UiTestRespTime and the models containing
 * "avail").
 */
public final class SlaUiFixture {

	/**
	 * Set only at the end of a complete start, so a failed start is retried in full by the next
	 * call.
	 */
	private static boolean started;

	private SlaUiFixture() {
	}

	public static synchronized void start() throws Exception {
		// Runs before the guard, so each caller gets the desktop even when setup was already done.
		DesktopFixture.desktop();
		if (started) {
			return;
		}
		File config = new File(System.getProperty(ConfigurationManagerFactory.CONFIG_DIR));
		// The base resource file with appended lines: levels 901 (Host) and 902 ((all)), the type
		// Host over both, the group db01 and the resources web01 and web02, all at level 901.
		String resources = new String(Files.readAllBytes(Paths.get("config/rm/resources.txt")))
				+ "level|901|1|Host|Host|rm_host\nlevel|902|100|(all)|All hosts|rm_host_all\n"
				+ "type|Host|901,902|9000|All hosts\ngroup|9101|db01|Host|901|Database hosts\n"
				+ "resource|9001|web01|Host|901|Web host 1\nresource|9002|web02|Host|901|Web host 2\n";
		File data = new File(config, "rm/uitest.txt");
		DesktopFixture.write(data, resources);
		// Backslashes are turned into slashes because a backslash is an escape character in a
		// properties file.
		DesktopFixture.write(new File(config, "service/dom/rm.properties"), "rm.data.file=" + data.getPath().replace('\\', '/') + "\n");
		DesktopFixture.write(new File(config, "servicemodel/default.properties"), "UiTestService.elements=Web\n"
				+ "UiTestService.category=Gold\nUiTestService.Web.filters=name:UiTestRespTime,regex:avail\n");

		// The files are written before the middleware and the servers start.
		TestMiddleware.start();
		SessionRegistrar.getSessionRegistrar().registerSession(new KQIAggregatorRemote());
		com.caldazo.sm.rm.server.ServiceStarter resourceManager = new com.caldazo.sm.rm.server.ServiceStarter();
		resourceManager.init(null, new String[0]);
		resourceManager.start();
		// Removes UiTest models left from an earlier run before the KQI model server starts and
		// the five models are created again.
		execute("DELETE FROM sa_hst_kqimodel WHERE modelname LIKE 'UiTest%'");
		com.caldazo.sm.kqims.server.kqimodel.ServiceStarter kqiServer = new com.caldazo.sm.kqims.server.kqimodel.ServiceStarter();
		kqiServer.init(null, new String[0]);
		kqiServer.start();
		ServiceModelServer models = new ServiceModelServer();
		models.init(null, new String[0]);
		models.start();

		KqiModelManagementSession session = (KqiModelManagementSession) SessionLocatorImpl.getSessionLocator()
				.lookupSession("KQIMODEL", "Management", "DEFAULT");
		session.createKqiModel(model("UiTestRespTime", "Cell", 1, new int[] { 1, 2, 3 }, 4, 0.95, 10, 0));
		session.createKqiModel(model("UiTestWebAvail", "Cell", 1, null, 4, 0.995, 5, 0));
		session.createKqiModel(model("UiTestDbAvail", "Cell", 1, null, 4, 0.99, 5, 0));
		// The one model of type Host: level 901, rollup over levels 901 and 902, threshold 80 and
		// operator 1, while the others use operator 0.
		session.createKqiModel(model("UiTestHostLoad", "Host", 901, new int[] { 901, 902 }, 19, 80, 10, 1));
		session.createKqiModel(model("UiTestCellService", "CellService", 21, null, 4, 0.9, 5, 0));
		started = true;
	}

	/**
	 * Builds a contractable model whose friendly name is the name plus " (test)"; a rollup formula
	 * is stored only when rollup levels are given, as a single row.
	 */
	private static SimpleKqiModelValue model(String name, String type, int level, int[] rollup, int unit,
			double violation, int warning, int operator) {
		SimpleKqiModelValue model = new SimpleKqiModelValue();
		model.setModelName(name);
		model.setFriendlyName(name + " (test)");
		model.setDescription("Test model " + name);
		model.setDataSourceType("uitest");
		model.setResourceTypeKey(new ResourceTypeKey(type));
		model.setRollupId(Integer.valueOf(level));
		model.setUnit(Integer.valueOf(unit));
		model.setViolationThreshold(violation);
		model.setWarningLevel(warning);
		model.setOperatorType(operator);
		model.setContractable(true);
		if (rollup != null) {
			RollupFormula formula = new RollupFormula();
			formula.setRollupLevelIds(new int[][] { rollup });
			model.storeRollupComputation(formula);
		}
		return model;
	}

	/**
	 * Runs one update on the default connection; the statement and then the connection are closed
	 * in finally blocks, also when the update throws.
	 */
	private static void execute(String sql) throws Exception {
		GenericConnection connection = GenericConnection.open("default");
		try {
			Connection c = connection.getConnection();
			PreparedStatement statement = c.prepareStatement(sql);
			try {
				statement.executeUpdate();
			} finally {
				statement.close();
			}
		} finally {
			connection.close();
		}
	}
}
