package com.caldazo.slm.sla.common.spi.util.clause;

import com.caldazo.sm.rm.cache.RTCache;
import com.caldazo.sm.rm.cache.spi.CachedResourceType;
import com.caldazo.sm.rm.dom.type.support.RollupLevel;

/**
 * Helpers about the clauses of SLAs.
 */
public final class ClauseProvisioningHelper {

	private ClauseProvisioningHelper() {
	}

	/**
	 * @return the name of the rollup level at that index of the levels of the resource type, or
	 *         null when the type or the index is unknown
	 */
	public static String getRollupName(int rollupIndex, String resourceType) {
		RTCache cache = RTCache.getInstance();
		CachedResourceType type = cache == null ? null : cache.getResourceType(resourceType);
		if (type == null) {
			return null;
		}
		RollupLevel[] levels = type.getLevels();
		return rollupIndex >= 0 && rollupIndex < levels.length ? levels[rollupIndex].getName() : null;
	}
}
