/*
 * Stand-in for the connector of the report tool, which is not part of this repository: finds the
 * reports through the report catalogue session REPORT of the report tool stand-in
 * (com.caldazo.sm.report.server.ReportServer) and opens a report's page, with its parameters, in
 * the browser of the desktop (CTExternalBrowser: the command com.caldazo.browser.cmd on Linux)
 * (README "Drilldown, history and report stand-ins").
 */
package com.caldazo.sm.report.client.reportclient;

import java.io.IOException;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import com.caldazo.config.ConfigurationManagerFactory;
import com.caldazo.config.url.URLPropertiesConfiguration;
import com.caldazo.gui.browser.CTExternalBrowser;
import com.caldazo.lang.CTException;
import com.caldazo.log.manager.LoggingManager;
import com.caldazo.log.spi.CTLogger;
import com.caldazo.om.common.EntityKey;
import com.caldazo.om.exceptions.OMException;
import com.caldazo.om.support.discovery.SessionLocatorImpl;
import com.caldazo.sm.report.om.ReportKey;
import com.caldazo.sm.report.om.ReportValue;
import com.caldazo.sm.report.server.ReportCatalogSession;

/**
 * The report connector of the client: one a process.
 */
public final class CTReportManager {

	private static CTReportManager instance;

	private final CTLogger log = LoggingManager.getLogger(CTReportManager.class);

	private ReportCatalogSession session;

	private CTReportManager() {
	}

	public static synchronized CTReportManager getReportManager() {
		if (instance == null) {
			instance = new CTReportManager();
		}
		return instance;
	}

	/**
	 * @return the setting com.caldazo.reporttool.enabled of connector/businessobjects (true when
	 *         it is missing)
	 */
	public boolean isEnabled() {
		try {
			URLPropertiesConfiguration conf = (URLPropertiesConfiguration) ConfigurationManagerFactory.getInstance()
					.lookup("connector", "businessobjects");
			return Boolean.parseBoolean(conf.getProperty("com.caldazo.reporttool.enabled", "true"));
		} catch (CTException e) {
			return true;
		}
	}

	/**
	 * Lets the session go; the next call looks it up again.
	 */
	public synchronized void shutdown() {
		session = null;
	}

	/**
	 * A session that doesn't answer any more is looked up again.
	 */
	private synchronized ReportCatalogSession session() throws OMException {
		if (session == null || !session.ping()) {
			session = (ReportCatalogSession) SessionLocatorImpl.getSessionLocator().lookupSession(
					ReportCatalogSession.ENTITY_TYPE, "Management", "DEFAULT");
		}
		return session;
	}

	/**
	 * @return the reports on objects of that type for the entity (a KQI model): key to name
	 */
	public Map getAssocReport(Object context, String objectType, EntityKey key) throws OMException {
		return session().getReports(objectType, String.valueOf(key.getPrimaryKey()));
	}

	/**
	 * @return the entity's default report; null if it has none
	 */
	public ReportValue getDefaultReport(String objectType, EntityKey key) throws OMException {
		return session().getDefaultReport(objectType, String.valueOf(key.getPrimaryKey()));
	}

	/**
	 * @return every report: key (ReportKey) to name
	 */
	public Map getAllReports(Object context) throws OMException {
		return session().getReports("KQI", null);
	}

	/**
	 * Puts the entity (a KQI model) on those reports only (ReportKeys), with that default report
	 * (null: none).
	 */
	public void setAssocReports(String objectType, EntityKey key, Collection reports, ReportKey defaultReport)
			throws OMException {
		session().setReports(objectType, String.valueOf(key.getPrimaryKey()),
				(ReportKey[]) reports.toArray(new ReportKey[reports.size()]), defaultReport);
	}

	public void viewReport(ReportKey key, String name) throws ReportConnectorException {
		Map params = new HashMap();
		params.put("Report.ReportName", name);
		viewReport(key, params);
	}

	/**
	 * Opens the report's page with the parameters in the browser.
	 */
	public void viewReport(ReportKey key, Map params) throws ReportConnectorException {
		String url = null;
		try {
			StringBuffer address = new StringBuffer(session().getReportURL(key));
			char separator = '?';
			for (Iterator entries = params.entrySet().iterator(); entries.hasNext();) {
				Map.Entry entry = (Map.Entry) entries.next();
				address.append(separator).append(URLEncoder.encode(String.valueOf(entry.getKey()), StandardCharsets.UTF_8))
						.append('=').append(URLEncoder.encode(String.valueOf(entry.getValue()), StandardCharsets.UTF_8));
				separator = '&';
			}
			url = address.toString();
			if (log.isDebug1On()) {
				log.debug1("Opening report " + url);
			}
			CTExternalBrowser.getInstance().displayURL(url);
		} catch (OMException e) {
			throw new ReportConnectorException("The report " + key + " can't be found", e);
		} catch (IOException e) {
			throw new ReportConnectorException("The report can't be opened: " + url, e);
		}
	}
}
