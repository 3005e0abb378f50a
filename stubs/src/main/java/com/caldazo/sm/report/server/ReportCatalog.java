/*
 * Stand-in for the report tool, which is not part of this repository: its catalogue of reports,
 * read from the settings service/dom/report at each call (README "Drilldown, history and report
 * stand-ins").
 */
package com.caldazo.sm.report.server;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.rmi.RemoteException;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import com.caldazo.config.ConfigurationManagerFactory;
import com.caldazo.config.url.URLPropertiesConfiguration;
import com.caldazo.db.jdbc.connection.GenericConnection;
import com.caldazo.lang.CTException;
import com.caldazo.om.discovery.ServerDN;
import com.caldazo.om.exceptions.OMException;
import com.caldazo.om.exceptions.OMIllegalStateException;
import com.caldazo.om.exceptions.ObjectNotFoundException;
import com.caldazo.service.session.GenericSessionLocal;
import com.caldazo.service.session.GenericSessionRemote;
import com.caldazo.service.spi.session.Session;
import com.caldazo.sm.report.om.ReportKey;
import com.caldazo.sm.report.om.ReportValue;

/**
 * The reports of the settings: report.ids lists them; report.&lt;id&gt;.name, .type (1 a report of
 * the client viewer, 2 a web report), .models (the KQI models it is on, comma separated, * for all)
 * and .default (the models whose default report it is, the same way); the first that fits is the
 * default. Every report is on KQIs.
 */
public class ReportCatalog extends GenericSessionRemote implements ReportCatalogRemote {

	private static final long serialVersionUID = 1L;

	private static final String MODEL = "select modelname from sa_hst_kqimodel where modelpkuid = ?";

	private static final String MODELS = "select modelname from sa_hst_kqimodel order by modelname";

	private final String address;

	/**
	 * @param address the address of the report pages, http://host:port/report/
	 */
	public ReportCatalog(String address) throws RemoteException {
		super(ReportCatalogSession.ENTITY_TYPE + ".Management", ServerDN.getServerDN());
		this.address = address;
	}

	public Session makeProxy() throws RemoteException {
		try {
			return new LocalSession(sessionURN, this);
		} catch (com.caldazo.service.OMIllegalArgumentException e) {
			throw new RemoteException("No proxy for " + sessionURN, e);
		}
	}

	static URLPropertiesConfiguration settings() throws OMException {
		try {
			return (URLPropertiesConfiguration) ConfigurationManagerFactory.getInstance().lookup("service/dom", "report");
		} catch (CTException e) {
			throw new OMIllegalStateException("No report settings service/dom/report", e);
		}
	}

	private static List<String> list(String value) {
		return Arrays.asList(value.trim().split("\\s*,\\s*"));
	}

	/**
	 * @return whether the setting report.&lt;id&gt;.&lt;key&gt; names the model or is *
	 */
	private static boolean lists(URLPropertiesConfiguration settings, String id, String key, String model) {
		List<String> models = list(settings.getProperty("report." + id + "." + key, ""));
		return models.contains(model) || models.contains("*");
	}

	/**
	 * @return the name of the model of that id; null if there is none
	 */
	private static String getModelName(String modelPK) throws OMException {
		GenericConnection connection = null;
		try {
			connection = GenericConnection.open("default");
			PreparedStatement ps = connection.getConnection().prepareStatement(MODEL);
			ps.setString(1, modelPK);
			ResultSet rs = ps.executeQuery();
			return rs.next() ? rs.getString(1) : null;
		} catch (SQLException e) {
			throw new OMIllegalStateException("The KQI models can't be read", e);
		} finally {
			if (connection != null) {
				connection.close();
			}
		}
	}

	private static ReportKey key(URLPropertiesConfiguration settings, String id) {
		return new ReportKey(id, Integer.parseInt(settings.getProperty("report." + id + ".type", "2")));
	}

	public Map<ReportKey, String> getReports(String objectType, String modelPK) throws OMException {
		Map<ReportKey, String> reports = new LinkedHashMap<ReportKey, String>();
		if (!"KQI".equals(objectType)) {
			return reports;
		}
		String model = modelPK == null ? null : getModelName(modelPK);
		if (modelPK != null && model == null) {
			return reports;
		}
		URLPropertiesConfiguration settings = settings();
		List<String> ids = list(settings.getProperty("report.ids", ""));
		for (int i = 0; i < ids.size(); i++) {
			if (model == null || lists(settings, ids.get(i), "models", model)) {
				reports.put(key(settings, ids.get(i)), settings.getProperty("report." + ids.get(i) + ".name"));
			}
		}
		return reports;
	}

	public ReportValue getDefaultReport(String objectType, String modelPK) throws OMException {
		String model = getModelName(modelPK);
		if (!"KQI".equals(objectType) || model == null) {
			return null;
		}
		URLPropertiesConfiguration settings = settings();
		List<String> ids = list(settings.getProperty("report.ids", ""));
		for (int i = 0; i < ids.size(); i++) {
			if (lists(settings, ids.get(i), "default", model)) {
				return new ReportValue(key(settings, ids.get(i)), settings.getProperty("report." + ids.get(i) + ".name"));
			}
		}
		return null;
	}

	public String getReportURL(ReportKey key) throws OMException {
		if (!list(settings().getProperty("report.ids", "")).contains(key.getPrimaryKey())) {
			throw new ObjectNotFoundException("No report " + key.getPrimaryKey());
		}
		return address + key.getPrimaryKey();
	}

	/**
	 * Rewrites the lines report.&lt;id&gt;.models and .default of the settings file (a * that no longer
	 * holds becomes the list of the KQI models).
	 */
	public synchronized void setReports(String objectType, String modelPK, ReportKey[] reports, ReportKey defaultReport)
			throws OMException {
		String model = getModelName(modelPK);
		if (!"KQI".equals(objectType) || model == null) {
			throw new ObjectNotFoundException("No KQI model " + modelPK);
		}
		URLPropertiesConfiguration settings = settings();
		List<String> on = new ArrayList<String>();
		for (int i = 0; i < reports.length; i++) {
			on.add((String) reports[i].getPrimaryKey());
		}
		Map<String, String> values = new HashMap<String, String>();
		List<String> ids = list(settings.getProperty("report.ids", ""));
		for (int i = 0; i < ids.size(); i++) {
			String id = ids.get(i);
			values.put("report." + id + ".models", set(settings, id, "models", model, on.contains(id)));
			values.put("report." + id + ".default", set(settings, id, "default", model,
					defaultReport != null && id.equals(defaultReport.getPrimaryKey())));
		}
		File file = new File(new File(System.getProperty(ConfigurationManagerFactory.CONFIG_DIR, "config"), "service/dom"),
				"report.properties");
		try {
			List<String> lines = Files.readAllLines(file.toPath(), StandardCharsets.ISO_8859_1);
			for (int i = 0; i < lines.size(); i++) {
				int eq = lines.get(i).indexOf('=');
				String key = eq < 0 ? null : lines.get(i).substring(0, eq).trim();
				if (values.containsKey(key)) {
					lines.set(i, key + "=" + values.remove(key));
				}
			}
			for (Map.Entry<String, String> entry : values.entrySet()) {
				lines.add(entry.getKey() + "=" + entry.getValue());
			}
			Files.write(file.toPath(), lines, StandardCharsets.ISO_8859_1);
		} catch (IOException e) {
			throw new OMIllegalStateException("The report settings can't be written: " + file, e);
		}
	}

	/**
	 * @return the list report.&lt;id&gt;.&lt;key&gt; with or without the model
	 */
	private static String set(URLPropertiesConfiguration settings, String id, String key, String model, boolean with)
			throws OMException {
		List<String> models = new ArrayList<String>(list(settings.getProperty("report." + id + "." + key, "")));
		models.remove("");
		if (models.contains("*")) {
			if (with) {
				return "*";
			}
			models = getModelNames();
		}
		models.remove(model);
		if (with) {
			models.add(model);
		}
		return String.join(",", models);
	}

	private static List<String> getModelNames() throws OMException {
		GenericConnection connection = null;
		try {
			connection = GenericConnection.open("default");
			ResultSet rs = connection.getConnection().prepareStatement(MODELS).executeQuery();
			List<String> names = new ArrayList<String>();
			while (rs.next()) {
				names.add(rs.getString(1));
			}
			return names;
		} catch (SQLException e) {
			throw new OMIllegalStateException("The KQI models can't be read", e);
		} finally {
			if (connection != null) {
				connection.close();
			}
		}
	}

	/**
	 * Client-side proxy of the session.
	 */
	public static class LocalSession extends GenericSessionLocal implements ReportCatalogSession {

		private static final long serialVersionUID = 1L;

		public LocalSession(String sessionURN, ReportCatalogRemote session)
				throws com.caldazo.service.OMIllegalArgumentException {
			super(sessionURN, session);
		}

		private ReportCatalogRemote remote() {
			return (ReportCatalogRemote) session;
		}

		private OMException failed(RemoteException e) {
			return new OMIllegalStateException(getSessionURN() + ": remote call failed", e);
		}

		public Map<ReportKey, String> getReports(String objectType, String modelPK) throws OMException {
			try {
				return remote().getReports(objectType, modelPK);
			} catch (RemoteException e) {
				throw failed(e);
			}
		}

		public ReportValue getDefaultReport(String objectType, String modelPK) throws OMException {
			try {
				return remote().getDefaultReport(objectType, modelPK);
			} catch (RemoteException e) {
				throw failed(e);
			}
		}

		public String getReportURL(ReportKey key) throws OMException {
			try {
				return remote().getReportURL(key);
			} catch (RemoteException e) {
				throw failed(e);
			}
		}

		public void setReports(String objectType, String modelPK, ReportKey[] reports, ReportKey defaultReport)
				throws OMException {
			try {
				remote().setReports(objectType, modelPK, reports, defaultReport);
			} catch (RemoteException e) {
				throw failed(e);
			}
		}
	}
}
