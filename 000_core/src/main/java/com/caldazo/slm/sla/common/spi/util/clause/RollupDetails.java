package com.caldazo.slm.sla.common.spi.util.clause;

import com.caldazo.sm.rm.cache.spi.CachedResourceType;
import com.caldazo.sm.rm.dom.type.support.RollupLevel;

/**
 * Where the values of a clause's KQI model are: its resource type and the rollup levels of that
 * type it has values for.
 */
public interface RollupDetails {

	/**
	 * The type whose rollup levels getRollupLevels returns; every level there belongs to this
	 * type.
	 */
	CachedResourceType getResourceType();

	/**
	 * @return the levels of the resource type the model has values for
	 */
	RollupLevel[] getRollupLevels();
}
