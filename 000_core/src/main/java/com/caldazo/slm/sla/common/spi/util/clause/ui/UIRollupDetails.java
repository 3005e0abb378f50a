package com.caldazo.slm.sla.common.spi.util.clause.ui;

import java.util.ArrayList;

import com.caldazo.slm.sla.common.spi.util.clause.RollupDetails;
import com.caldazo.sm.kqims.service.kqimodel.ui.CachedKQIModel;
import com.caldazo.sm.rm.cache.RTCache;
import com.caldazo.sm.rm.cache.spi.CachedResourceType;
import com.caldazo.sm.rm.dom.type.support.RollupLevel;

/**
 * The rollup details of a KQI model of the client's cache: the model's own level and the levels
 * its rollup formula rolls its values up to, in the resource type of the client's RTCache.
 */
public class UIRollupDetails implements RollupDetails {

	private final CachedResourceType resourceType;

	private final RollupLevel[] levels;

	/**
	 * The model's own level comes first, then the formula's levels in the order the formula gives
	 * them. Ids this resource type doesn't know are dropped, and each level is kept once.
	 */
	public UIRollupDetails(CachedKQIModel model) {
		// Must be set before any add call, since add looks every id up in this type.
		resourceType = RTCache.getInstance().getResourceType(model.getResourceType());
		ArrayList<RollupLevel> found = new ArrayList<RollupLevel>();
		add(found, model.getRollupLevel());
		if (model.getRollupFormula() != null) {
			int[] ids = model.getRollupFormula().getDistinctRollupLevelIds();
			for (int i = 0; i < ids.length; i++) {
				add(found, ids[i]);
			}
		}
		levels = found.toArray(new RollupLevel[found.size()]);
	}

	private void add(ArrayList<RollupLevel> found, int id) {
		RollupLevel level = resourceType.findRollupLevel(id);
		if (level != null && !found.contains(level)) {
			found.add(level);
		}
	}

	public CachedResourceType getResourceType() {
		return resourceType;
	}

	public RollupLevel[] getRollupLevels() {
		return levels;
	}
}
