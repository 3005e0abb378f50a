/*
 * Stand-in for the report tool, which is not part of this repository: the page of a report, computed
 * from the KQI values that the engines server (kqi_snapshot) and the combiner (combiner_kqi) store
 * (README "Drilldown, history and report stand-ins").
 */
package com.caldazo.sm.report.server;

import java.io.IOException;
import java.io.OutputStream;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.text.DecimalFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import com.caldazo.config.url.URLPropertiesConfiguration;
import com.caldazo.db.jdbc.connection.GenericConnection;
import com.caldazo.log.manager.LoggingManager;
import com.caldazo.log.spi.CTLogger;
import com.caldazo.om.exceptions.OMException;
import com.caldazo.om.exceptions.ObjectNotFoundException;
import com.caldazo.om.support.discovery.SessionLocatorImpl;
import com.caldazo.sm.rm.dom.resource.ResourceValue;
import com.caldazo.sm.rm.dom.resource.session.ResourceManagementSession;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

/**
 * GET /report/&lt;id&gt;?NameOfKQI=..&amp;BeginTime=..&amp;EndTime=..&amp;ResourceName=..&amp;ResourceType=..:
 * the values of the KQI model whose interval lies between the two times (in the pattern of
 * reportTimeFormat, else yyyy-MM-dd HH:mm; EndTime defaults to now, BeginTime to a day before it),
 * of the named resources when the resource manager knows them all (each name a dimension of the
 * resource type, a resource or a group), else of every resource. A report with content "values"
 * lists each value; "summary" gives count, minimum, mean and maximum per resource. Every parameter
 * is shown at the top.
 */
public class ReportPage implements HttpHandler {

	private static final CTLogger logger = LoggingManager.getLogger(ReportPage.class);

	private static final String VALUES = "select k.starttime, k.endtime, k.value, k.weight, k.accuracy, k.resid1,"
			+ " k.resid2, k.resid3, k.resid4 from kqi_snapshot k join sa_hst_kqimodel m on m.modelpkuid = k.modelpkuid"
			+ " where m.modelname = ? and k.starttime >= ? and k.endtime <= ?%s union all select starttime, endtime,"
			+ " value, weight, accuracy, resid1, resid2, resid3, resid4 from combiner_kqi k where modelname = ?"
			+ " and starttime >= ? and endtime <= ?%s order by 2, 6, 7, 8, 9";

	private static final DecimalFormat NUMBER = new DecimalFormat("0.###");

	public void handle(HttpExchange exchange) throws IOException {
		String path = exchange.getRequestURI().getPath();
		String id = path.substring(path.lastIndexOf('/') + 1);
		int status = 200;
		String page;
		try {
			page = render(id, parameters(exchange.getRequestURI().getRawQuery()));
		} catch (ObjectNotFoundException e) {
			status = 404;
			page = "<html><body><p>" + escape(e.getMessage()) + "</p></body></html>";
		} catch (Exception e) {
			logger.error(e);
			status = 500;
			page = "<html><body><p>The report can't be made: " + escape(String.valueOf(e.getMessage()))
					+ "</p></body></html>";
		}
		byte[] bytes = page.getBytes(StandardCharsets.UTF_8);
		exchange.getResponseHeaders().set("Content-Type", "text/html; charset=UTF-8");
		exchange.sendResponseHeaders(status, bytes.length);
		OutputStream out = exchange.getResponseBody();
		out.write(bytes);
		out.close();
	}

	private static Map<String, String> parameters(String query) {
		Map<String, String> parameters = new LinkedHashMap<String, String>();
		if (query == null) {
			return parameters;
		}
		String[] pairs = query.split("&");
		for (int i = 0; i < pairs.length; i++) {
			int equals = pairs[i].indexOf('=');
			if (equals > 0) {
				parameters.put(URLDecoder.decode(pairs[i].substring(0, equals), StandardCharsets.UTF_8),
						URLDecoder.decode(pairs[i].substring(equals + 1), StandardCharsets.UTF_8));
			}
		}
		return parameters;
	}

	private static String escape(String text) {
		return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
	}

	String render(String id, Map<String, String> parameters) throws OMException, SQLException, ParseException {
		URLPropertiesConfiguration settings = ReportCatalog.settings();
		String name = settings.getProperty("report." + id + ".name");
		if (name == null) {
			throw new ObjectNotFoundException("No report " + id);
		}
		StringBuffer page = new StringBuffer("<html><head><title>").append(escape(name))
				.append("</title></head><body><h1>").append(escape(name)).append("</h1><table>");
		for (Map.Entry<String, String> parameter : parameters.entrySet()) {
			page.append("<tr><th>").append(escape(parameter.getKey())).append("</th><td>")
					.append(escape(parameter.getValue())).append("</td></tr>");
		}
		page.append("</table>");
		String model = parameters.get("NameOfKQI");
		if (model == null) {
			return page.append("<p>No KQI model named (NameOfKQI)</p></body></html>").toString();
		}
		String format = parameters.containsKey("reportTimeFormat") ? parameters.get("reportTimeFormat")
				: "yyyy-MM-dd HH:mm";
		SimpleDateFormat dates = new SimpleDateFormat(format);
		Date end = parameters.containsKey("EndTime") ? dates.parse(parameters.get("EndTime")) : new Date();
		Date begin = parameters.containsKey("BeginTime") ? dates.parse(parameters.get("BeginTime"))
				: new Date(end.getTime() - 24 * 3600 * 1000L);
		int[] resources = resolve(parameters.get("ResourceName"), parameters.get("ResourceType"));
		page.append("<p>").append(escape(model)).append(", ").append(escape(dates.format(begin))).append(" - ")
				.append(escape(dates.format(end))).append(", ")
				.append(resources == null ? "every resource" : "resources " + keys(resources)).append("</p>");
		List<Object[]> rows = query(model, begin, end, resources);
		if ("summary".equals(settings.getProperty("report." + id + ".content", "values"))) {
			summary(page, rows);
		} else {
			page.append("<table border=\"1\"><tr><th>Start</th><th>End</th><th>Resources</th><th>Value</th>"
					+ "<th>Weight</th><th>Accuracy</th></tr>");
			for (int i = 0; i < rows.size(); i++) {
				Object[] row = rows.get(i);
				page.append("<tr><td>").append(dates.format((Date) row[0])).append("</td><td>")
						.append(dates.format((Date) row[1])).append("</td><td>").append(row[5]).append("</td><td>")
						.append(number(row[2])).append("</td><td>").append(number(row[3])).append("</td><td>")
						.append(number(row[4])).append("</td></tr>");
			}
			page.append("</table>");
		}
		return page.append("<p>").append(rows.size()).append(" values</p></body></html>").toString();
	}

	private static String number(Object value) {
		return value == null ? "" : NUMBER.format(((Number) value).doubleValue());
	}

	private static String keys(int[] resources) {
		StringBuffer keys = new StringBuffer();
		for (int i = 0; i < resources.length; i++) {
			keys.append(i == 0 ? "" : "/").append(resources[i]);
		}
		return keys.toString();
	}

	/**
	 * Count, minimum, mean and maximum of the values of each resource.
	 */
	private static void summary(StringBuffer page, List<Object[]> rows) {
		TreeMap<String, List<Double>> byResource = new TreeMap<String, List<Double>>();
		for (int i = 0; i < rows.size(); i++) {
			String resources = (String) rows.get(i)[5];
			if (!byResource.containsKey(resources)) {
				byResource.put(resources, new ArrayList<Double>());
			}
			byResource.get(resources).add(Double.valueOf(((Number) rows.get(i)[2]).doubleValue()));
		}
		page.append("<table border=\"1\"><tr><th>Resources</th><th>Count</th><th>Minimum</th><th>Mean</th>"
				+ "<th>Maximum</th></tr>");
		for (Map.Entry<String, List<Double>> entry : byResource.entrySet()) {
			List<Double> values = entry.getValue();
			double min = Double.MAX_VALUE;
			double max = -Double.MAX_VALUE;
			double sum = 0;
			for (int i = 0; i < values.size(); i++) {
				double value = values.get(i).doubleValue();
				min = Math.min(min, value);
				max = Math.max(max, value);
				sum += value;
			}
			page.append("<tr><td>").append(entry.getKey()).append("</td><td>").append(values.size()).append("</td><td>")
					.append(NUMBER.format(min)).append("</td><td>").append(NUMBER.format(sum / values.size()))
					.append("</td><td>").append(NUMBER.format(max)).append("</td></tr>");
		}
		page.append("</table>");
	}

	/**
	 * @return the keys of the named resources or groups; null when there are none or the resource
	 *         manager doesn't know one
	 */
	private static int[] resolve(String names, String type) {
		if (names == null || type == null) {
			return null;
		}
		String[] each = names.split(",");
		int[] keys = new int[each.length];
		try {
			ResourceManagementSession resources = (ResourceManagementSession) SessionLocatorImpl.getSessionLocator()
					.lookupSession("RESOURCES", "Management", "DEFAULT");
			for (int i = 0; i < each.length; i++) {
				ResourceValue resource = resources.getResource(each[i], type, null);
				if (resource == null) {
					resource = resources.getResourceGroup(each[i], type, null);
				}
				if (resource == null) {
					return null;
				}
				keys[i] = resource.getResourceKey().intValue();
			}
		} catch (OMException e) {
			logger.warn("Resources " + names + " not resolved: " + e.getMessage());
			return null;
		}
		return keys;
	}

	/**
	 * @return start, end, value, weight, accuracy and resource keys (a/b) of each value, by end
	 */
	private static List<Object[]> query(String model, Date begin, Date end, int[] resources) throws SQLException {
		StringBuffer where = new StringBuffer();
		for (int i = 0; resources != null && i < resources.length; i++) {
			where.append(" and k.resid").append(i + 1).append(" = ?");
		}
		GenericConnection connection = GenericConnection.open("default");
		try {
			PreparedStatement ps = connection.getConnection().prepareStatement(String.format(VALUES, where, where));
			int p = 1;
			for (int table = 0; table < 2; table++) {
				ps.setString(p++, model);
				ps.setTimestamp(p++, new Timestamp(begin.getTime()));
				ps.setTimestamp(p++, new Timestamp(end.getTime()));
				for (int i = 0; resources != null && i < resources.length; i++) {
					ps.setInt(p++, resources[i]);
				}
			}
			ResultSet rs = ps.executeQuery();
			List<Object[]> rows = new ArrayList<Object[]>();
			while (rs.next()) {
				StringBuffer keys = new StringBuffer();
				for (int i = 6; i <= 9; i++) {
					if (rs.getObject(i) != null) {
						keys.append(keys.length() == 0 ? "" : "/").append(rs.getInt(i));
					}
				}
				rows.add(new Object[] { rs.getTimestamp(1), rs.getTimestamp(2), rs.getObject(3), rs.getObject(4),
						rs.getObject(5), keys.toString() });
			}
			return rows;
		} finally {
			connection.close();
		}
	}
}
