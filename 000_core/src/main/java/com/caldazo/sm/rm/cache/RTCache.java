package com.caldazo.sm.rm.cache;

import java.util.HashMap;

import com.caldazo.log.manager.LoggingManager;
import com.caldazo.log.spi.CTLogger;
import com.caldazo.om.exceptions.OMException;
import com.caldazo.om.support.discovery.SessionLocatorImpl;
import com.caldazo.sm.rm.cache.spi.CachedResourceType;
import com.caldazo.sm.rm.dom.type.session.RTManagementSession;
import com.caldazo.sm.rm.dom.type.support.RollupLevel;

/**
 * The resource types of the resource manager and their rollup levels, read once per process from
 * its resource type session (RESOURCETYPE, Management). Servers load it with {@link #init()};
 * clients load it at the first {@link #getInstance()}.
 */
public final class RTCache {

	private static final CTLogger logger = LoggingManager.getLogger(RTCache.class);

	/**
	 * Replaced as a whole by init and never changed after construction, so an older instance a
	 * caller still holds stays consistent.
	 */
	private static RTCache instance = null;

	private final HashMap<String, CachedResourceType> types = new HashMap<String, CachedResourceType>();

	private final HashMap<Integer, RollupLevel> levels = new HashMap<Integer, RollupLevel>();

	private RTCache(CachedResourceType[] resourceTypes) {
		for (int i = 0; i < resourceTypes.length; i++) {
			types.put(resourceTypes[i].getName(), resourceTypes[i]);
			RollupLevel[] l = resourceTypes[i].getLevels();
			for (int j = 0; j < l.length; j++) {
				// Level ids are taken as unique across all types; a repeated id, like a repeated
				// type name, keeps the entry read last.
				levels.put(Integer.valueOf(l[j].getId()), l[j]);
			}
		}
	}

	/**
	 * Loads the resource types from the resource manager, in place of those loaded before.
	 *
	 * @throws OMException if the resource manager can't be reached
	 */
	public static synchronized void init() throws OMException {
		RTManagementSession session = (RTManagementSession) SessionLocatorImpl.getSessionLocator().lookupSession(
				"RESOURCETYPE", "Management", "DEFAULT");
		// The new cache is built completely before it is assigned, so a failing read leaves the
		// previous instance in place.
		instance = new RTCache(session.getResourceTypes());
		logger.trace(1, Integer.valueOf(instance.types.size()));
	}

	/**
	 * @return the cache, loaded now if it wasn't yet; null when the resource manager can't be
	 *         reached
	 */
	public static synchronized RTCache getInstance() {
		if (instance == null) {
			try {
				// A failed load is logged and null is returned; instance stays null, so the next
				// call tries again.
				init();
			} catch (OMException e) {
				logger.error(2, e);
			}
		}
		return instance;
	}

	/**
	 * @return the resource type of that name, or null
	 */
	public CachedResourceType getResourceType(String name) {
		// The lookups need no lock, because the maps are filled only in the constructor.
		return types.get(name);
	}

	/**
	 * @return the rollup level of that id (of any resource type), or null
	 */
	public RollupLevel getRollupLevel(int id) {
		return levels.get(Integer.valueOf(id));
	}

	public RollupLevel getRollupLevel(Integer id) {
		return id == null ? null : levels.get(id);
	}
}
