package com.caldazo.sm.kqims.kqifeed;

import java.sql.ResultSet;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import com.caldazo.jdbc.connection.GenericPoolConnection;
import com.caldazo.jdbc.pool.PoolType;
import com.caldazo.jdbc.session.Session;
import com.caldazo.log.manager.LoggingManager;
import com.caldazo.log.spi.CTLogger;
import com.caldazo.sm.kqims.kqifeed.spi.CPHandler;
import com.caldazo.sm.kqims.om.kqi.KQISnapshot;

/**
 * Hands the KQI values that a feeder replays from the history to the handlers subscribed to
 * their model. The history holds the keys of the resources, not their names: a subscriber names
 * the resources it wants as "" (every resource of the model), the only form served.
 */
public class RPKQIRouter {

	private static final CTLogger logger = LoggingManager.getLogger(RPKQIRouter.class);

	private final Session session;

	private final Map subscribers = new HashMap();

	/** model key (modelpkuid) -> model name, of every model of sa_hst_kqimodel */
	private final Map models = new HashMap();

	private final Map routed = new HashMap();

	private int unrouted;

	private Date start;

	private Date end;

	public RPKQIRouter(Session session) {
		this.session = session;
	}

	public void setReportInterval(Date start, Date end) {
		this.start = start;
		this.end = end;
		subscribers.clear();
	}

	/**
	 * @param resource "" for every resource of the model
	 */
	public void addSubscriber(String model, String resource, String resourceType, CPHandler handler) {
		String key = model + ":" + resource;
		List handlers = (List) subscribers.get(key);
		if (handlers == null) {
			handlers = new ArrayList();
			subscribers.put(key, handlers);
		}
		handlers.add(handler);
	}

	/**
	 * Reads the names of the KQI models and clears the counts.
	 */
	public void initialize() {
		models.clear();
		routed.clear();
		unrouted = 0;
		GenericPoolConnection connection = null;
		try {
			connection = session.getConnection(PoolType.read);
			Statement statement = connection.getStatement();
			ResultSet rows = statement.executeQuery("SELECT modelpkuid, modelname FROM sa_hst_kqimodel");
			while (rows.next()) {
				models.put(rows.getString(1), rows.getString(2));
			}
			statement.close();
		} catch (Exception e) {
			logger.error(e);
		} finally {
			if (connection != null) {
				connection.release();
			}
		}
	}

	/**
	 * Hands the KQI of the model of that key to its subscribers.
	 */
	public void route(String modelKey, KQISnapshot kqi) {
		String model = (String) models.get(modelKey);
		List handlers = model == null ? null : (List) subscribers.get(model + ":");
		if (handlers == null) {
			unrouted++;
			return;
		}
		kqi.setModelName(model);
		for (int i = 0; i < handlers.size(); i++) {
			((CPHandler) handlers.get(i)).process(kqi);
		}
		Integer count = (Integer) routed.get(model);
		routed.put(model, Integer.valueOf(count == null ? 1 : count.intValue() + 1));
	}

	/**
	 * Logs (debug 1) how many KQI values went to the subscribers of each model, and how many to none.
	 */
	public void printStats() {
		if (!logger.isDebug1On()) {
			return;
		}
		StringBuffer stats = new StringBuffer("KQI values of " + start + " - " + end + ":");
		for (Iterator it = routed.entrySet().iterator(); it.hasNext();) {
			Map.Entry e = (Map.Entry) it.next();
			stats.append(' ').append(e.getKey()).append(' ').append(e.getValue()).append(',');
		}
		stats.append(" without subscriber ").append(unrouted);
		logger.debug1(stats);
	}
}
