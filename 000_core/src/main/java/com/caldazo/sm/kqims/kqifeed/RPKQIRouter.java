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
import com.caldazo.om.support.discovery.SessionLocatorImpl;
import com.caldazo.sm.kqims.kqifeed.spi.CPHandler;
import com.caldazo.sm.kqims.om.kqi.KQISnapshot;
import com.caldazo.sm.rm.dom.resource.ResourceValue;
import com.caldazo.sm.rm.dom.resource.session.ResourceManagementSession;

/**
 * Hands the KQI values that a feeder replays from the history to the handlers subscribed to
 * their model, resources and rollup level. The history holds the keys of the resources, not their
 * names: the names of the subscribers are looked up in the resource manager (resources, else
 * groups) at {@link #initialize()}.
 */
public class RPKQIRouter {

	private static final CTLogger logger = LoggingManager.getLogger(RPKQIRouter.class);

	private final Session session;

	/** each subscription: model, resource names, resource type, rollup id, handler */
	private final List subscribers = new ArrayList();

	/** model name:rollup id:resource keys (each followed by ",") -> handlers */
	private final Map routes = new HashMap();

	/** model key (modelpkuid) -> model name, of every model of sa_hst_kqimodel */
	private final Map models = new HashMap();

	/**
	 * Maps a model name to the number of KQI values handed on since the last initialize.
	 */
	private final Map routed = new HashMap();

	private int unrouted;

	/** whether the last initialize read the subscribers' keys and the model names */
	private boolean initialized;

	private Date start;

	private Date end;

	public RPKQIRouter(Session session) {
		this.session = session;
	}

	public void setReportInterval(Date start, Date end) {
		this.start = start;
		this.end = end;
		// A new interval drops the subscriptions, so they must be added again before initialize.
		subscribers.clear();
	}

	/**
	 * @param resource the names of the resources, one per dimension, separated by ","
	 */
	public void addSubscriber(String model, String resource, String resourceType, int rollupId, CPHandler handler) {
		subscribers.add(new Object[] { model, resource, resourceType, Integer.valueOf(rollupId), handler });
	}

	/**
	 * Reads the names of the KQI models, the keys of the subscribers' resources, and clears the
	 * counts; {@link #isInitialized()} tells whether that could be done.
	 */
	public void initialize() {
		// Cleared first, so a failed initialize leaves isInitialized false and the feeder returns
		// -1 without routing.
		initialized = false;
		models.clear();
		routes.clear();
		routed.clear();
		unrouted = 0;
		GenericPoolConnection connection = null;
		try {
			ResourceManagementSession resources = (ResourceManagementSession) SessionLocatorImpl.getSessionLocator()
					.lookupSession("RESOURCES", "Management", "DEFAULT");
			for (int i = 0; i < subscribers.size(); i++) {
				Object[] s = (Object[]) subscribers.get(i);
				// Route key: for model M, rollup 2 and resource keys 17 and 42 it is "M:2:17,42,".
				// It must be built exactly as in route.
				StringBuffer key = new StringBuffer(s[0] + ":" + s[3] + ":");
				String[] names = ((String) s[1]).split(",");
				for (int j = 0; j < names.length; j++) {
					ResourceValue resource = resources.getResource(names[j], (String) s[2], null);
					if (resource == null) {
						resource = resources.getResourceGroup(names[j], (String) s[2], null);
					}
					// A name found as neither resource nor group adds "null,". No replayed key
					// contains that, so such a subscription gets nothing.
					key.append(resource == null ? null : resource.getResourceKey()).append(',');
				}
				List handlers = (List) routes.get(key.toString());
				if (handlers == null) {
					handlers = new ArrayList();
					routes.put(key.toString(), handlers);
				}
				// Several handlers may share a route. A handler added twice gets each value twice.
				handlers.add(s[4]);
			}
			// Model names are read after the resource lookups. A failure in either leaves
			// initialized false.
			connection = session.getConnection(PoolType.read);
			Statement statement = connection.getStatement();
			ResultSet rows = statement.executeQuery("SELECT modelpkuid, modelname FROM sa_hst_kqimodel");
			while (rows.next()) {
				models.put(rows.getString(1), rows.getString(2));
			}
			statement.close();
			initialized = true;
		} catch (Exception e) {
			logger.error(e);
		} finally {
			if (connection != null) {
				connection.release();
			}
		}
	}

	public boolean isInitialized() {
		return initialized;
	}

	/**
	 * Hands the KQI of the model of that key to the subscribers of its resources and rollup level.
	 */
	public void route(String modelKey, KQISnapshot kqi) {
		String model = (String) models.get(modelKey);
		StringBuffer key = new StringBuffer(model + ":" + kqi.getRollupId() + ":");
		Integer[] ids = kqi.getResourceId();
		// Stops at the first null id, so dimensions after a gap are left out of the key.
		for (int i = 0; i < ids.length && ids[i] != null; i++) {
			key.append(ids[i]).append(',');
		}
		// A model key missing from sa_hst_kqimodel makes the value count as unrouted.
		List handlers = model == null ? null : (List) routes.get(key.toString());
		if (handlers == null) {
			unrouted++;
			return;
		}
		// The history row carries only the model key. The name is set here, before the handlers
		// see the value.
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
		// Nothing is built unless debug 1 is on.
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
