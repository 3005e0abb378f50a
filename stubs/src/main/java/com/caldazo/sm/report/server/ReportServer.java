/*
 * Stand-in for the report tool, which is not part of this repository: the process that serves the
 * report pages over HTTP and registers the report catalogue session REPORT (README "Drilldown,
 * history and report stand-ins").
 */
package com.caldazo.sm.report.server;

import java.net.InetSocketAddress;

import com.caldazo.bootstrap.DefaultProcessController;
import com.caldazo.bootstrap.spi.ProcessController;
import com.caldazo.config.url.URLPropertiesConfiguration;
import com.caldazo.om.exceptions.OMException;
import com.caldazo.om.server.GenericOMServer;
import com.caldazo.om.support.discovery.SessionRegistryImpl;
import com.sun.net.httpserver.HttpServer;

/**
 * The report tool stand-in: report pages on report.http.host and report.http.port of the settings
 * service/dom/report (port 0: any free port).
 */
public class ReportServer extends GenericOMServer {

	private HttpServer http;

	private ReportCatalog catalog;

	private String address;

	public void init(ProcessController controller, String[] args) throws Exception {
		super.init(controller, args);
		URLPropertiesConfiguration settings = ReportCatalog.settings();
		String host = settings.getProperty("report.http.host", "localhost");
		http = HttpServer.create(new InetSocketAddress(host, Integer.parseInt(settings.getProperty("report.http.port",
				"8095"))), 0);
		http.createContext("/report/", new ReportPage());
		address = "http://" + host + ":" + http.getAddress().getPort() + "/report/";
		catalog = new ReportCatalog(address);
	}

	public void start() throws Exception {
		super.start();
		http.start();
		SessionRegistryImpl.getSessionRegistry().registerDefaultSession(catalog);
		System.err.println("Report tool stand-in ready: " + address);
	}

	public void shutdown() {
		try {
			SessionRegistryImpl.getSessionRegistry().unregisterSession(catalog);
		} catch (OMException e) {
			logger.warn(e);
		}
		http.stop(0);
		super.shutdown();
	}

	public static void main(String[] args) {
		DefaultProcessController.main(new ReportServer(), args);
	}
}
