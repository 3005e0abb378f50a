package com.caldazo.sm.sqm.rollup;

import com.caldazo.log.manager.LoggingManager;
import com.caldazo.log.spi.CTLogger;
import com.caldazo.sm.rm.dom.type.support.RollupLevel;
import com.caldazo.sm.shared.interfaces.resource.ResourceType;

/**
 * Matches the dimensions of a source resource type and rollup level to those of a target: for
 * each target dimension, the source dimension of the same base type whose resources are taken
 * (as they are, or their group at the target level). A target dimension at level 100 takes the
 * total resource and needs no source dimension.
 */
class RTMatcher {
	private static CTLogger trace = LoggingManager.getLogger(RTMatcher.class);

	private int[] downIndex;
	private RollupLevel[] childLevels;

	/**
	 * @param up a target level may lie above its source level (values are grouped)
	 * @param down a target level may lie below its source level
	 * @param aggregate several source values may land on one target (an aggregation is given);
	 *            without, every source dimension must reach the target unchanged
	 * @return false, with the reason logged, when the types can't be matched
	 */
	boolean init(ResourceType from, RollupLevel fromL, ResourceType to, RollupLevel toL, boolean up, boolean down,
			boolean aggregate) {
		// A non-composite type counts as one dimension, so the same loop handles both kinds.
		ResourceType[] fromTypes = from.isCompositeType() ? from.getBaseResourceTypes() : new ResourceType[] {from};
		childLevels = from.isCompositeType() ? fromL.getBaseLevels() : new RollupLevel[] {fromL};
		ResourceType[] toTypes = to.isCompositeType() ? to.getBaseResourceTypes() : new ResourceType[] {to};
		RollupLevel[] toLevels = to.isCompositeType() ? toL.getBaseLevels() : new RollupLevel[] {toL};
		// Each call overwrites the results. After a failure they hold whatever was set before it.
		downIndex = new int[toTypes.length];
		boolean[] used = new boolean[fromTypes.length];
		for (int i = 0; i < toTypes.length; i++) {
			// The total level needs no source. Its downIndex entry stays 0 and names no source
			// dimension.
			if (toLevels[i].getLevel() == 100) {
				continue;
			}
			int j = 0;
			// Takes the first unused source of the same type. Each source serves at most one
			// target, so two targets of one type take two distinct sources, in order.
			while (j < fromTypes.length && (used[j] || !fromTypes[j].equals(toTypes[i]))) {
				j++;
			}
			if (j == fromTypes.length) {
				return fail(from, fromL, to, toL, "no source dimension of type " + toTypes[i].getName());
			}
			used[j] = true;
			downIndex[i] = j;
			int source = childLevels[j].getLevel();
			int target = toLevels[i].getLevel();
			// The same level id is taken unchanged. Any other level needs an aggregation and an
			// allowed direction.
			if (childLevels[j].getId() != toLevels[i].getId()) {
				if (!aggregate) {
					return fail(from, fromL, to, toL, "level " + toLevels[i].getName() + " needs an aggregation");
				}
				// A higher level number means grouping upward: source 10 to target 50 needs up.
				// Two different levels with the same number never map.
				if ((target > source && !up) || (target < source && !down) || target == source) {
					return fail(from, fromL, to, toL, "level " + childLevels[j].getName() + " can't map to "
							+ toLevels[i].getName());
				}
			}
		}
		// A source dimension that no target takes would be summed away, which only an aggregation
		// allows.
		for (int j = 0; j < used.length; j++) {
			if (!used[j] && !aggregate) {
				return fail(from, fromL, to, toL, "dimension " + fromTypes[j].getName() + " needs an aggregation");
			}
		}
		return true;
	}

	private boolean fail(ResourceType from, RollupLevel fromL, ResourceType to, RollupLevel toL, String reason) {
		trace.error("Can't map " + from.getName() + "/" + fromL.getName() + " to " + to.getName() + "/"
				+ toL.getName() + ": " + reason);
		return false;
	}

	/** For each target dimension, the index of its source dimension. */
	int[] getDownIndex() {
		return downIndex;
	}

	/** The source level of each source dimension. */
	RollupLevel[] getChildLevels() {
		return childLevels;
	}
}
