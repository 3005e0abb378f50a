package com.caldazo.sm.kqims.om.kqimodel.util;

import java.util.ArrayList;

import com.caldazo.sm.kqims.om.kqimodel.CombinedKqiModelValue;
import com.caldazo.sm.rm.cache.RTCache;
import com.caldazo.sm.rm.cache.spi.CachedResourceType;
import com.caldazo.sm.rm.dom.type.support.RollupLevel;

/**
 * Rollup helpers of the KQI model wizard. A level is above another of its resource type when, in
 * every dimension, its base level is as high or higher, and higher in one (levels of a simple
 * type are their own base level); a rollup path goes from a level through the levels directly
 * above each other up to a level that has none above it.
 */
public final class KQIWizardUtil {

	private static final KQIWizardUtil instance = new KQIWizardUtil();

	private KQIWizardUtil() {
	}

	public static KQIWizardUtil getInstance() {
		return instance;
	}

	/**
	 * @return every rollup path (level ids, the given level first) from the level of that id up;
	 *         none when the type or the level is unknown or nothing is above the level
	 */
	public int[][] buildAllPossiblePaths(String resourceType, Integer rollupId) {
		ArrayList<int[]> paths = new ArrayList<int[]>();
		CachedResourceType type = getType(resourceType);
		// start stays null when RTCache can't be loaded, the type or id is missing, or the id is a
		// level of another type; the result is then empty, not null.
		RollupLevel start = type == null || rollupId == null ? null : type.findRollupLevel(rollupId.intValue());
		if (start != null) {
			ArrayList<RollupLevel> path = new ArrayList<RollupLevel>();
			path.add(start);
			addPaths(type, path, paths);
		}
		return paths.toArray(new int[paths.size()][]);
	}

	/**
	 * @return true when some level of the model's resource type is above the model's level
	 */
	public boolean isRollupPossible(CombinedKqiModelValue model) {
		if (model.extractResourceTypeKey() == null) {
			return false;
		}
		return buildAllPossiblePaths((String) model.extractResourceTypeKey().getPrimaryKey(), model.getRollupId()).length > 0;
	}

	private static CachedResourceType getType(String name) {
		RTCache cache = RTCache.getInstance();
		return cache == null ? null : cache.getResourceType(name);
	}

	private static void addPaths(CachedResourceType type, ArrayList<RollupLevel> path, ArrayList<int[]> paths) {
		RollupLevel last = path.get(path.size() - 1);
		RollupLevel[] levels = type.getLevels();
		boolean extended = false;
		for (int i = 0; i < levels.length; i++) {
			// Each level directly above the last one of the path starts a longer path, so a level
			// with two levels directly above it branches into two paths.
			if (isDirectlyAbove(levels, levels[i], last)) {
				ArrayList<RollupLevel> longer = new ArrayList<RollupLevel>(path);
				longer.add(levels[i]);
				addPaths(type, longer, paths);
				extended = true;
			}
		}
		// Only a path that can't grow any further is kept, and a lone start level is no path: with
		// A below B and C, and both of those below D, A gives A-B-D and A-C-D.
		if (!extended && path.size() > 1) {
			int[] ids = new int[path.size()];
			for (int i = 0; i < ids.length; i++) {
				ids[i] = path.get(i).getId();
			}
			paths.add(ids);
		}
	}

	private static boolean isDirectlyAbove(RollupLevel[] levels, RollupLevel upper, RollupLevel lower) {
		if (!isAbove(upper, lower)) {
			return false;
		}
		for (int i = 0; i < levels.length; i++) {
			// A level strictly between the two means upper is not directly above lower; without
			// this check, paths would skip levels.
			if (isAbove(levels[i], lower) && isAbove(upper, levels[i])) {
				return false;
			}
		}
		return true;
	}

	private static boolean isAbove(RollupLevel upper, RollupLevel lower) {
		RollupLevel[] u = bases(upper);
		RollupLevel[] l = bases(lower);
		boolean higher = false;
		// Dimensions are compared index by index, up to the shorter base list. Being equal in all
		// of them gives false, so no level is above itself, and each step of a path climbs, which
		// ends the recursion.
		for (int i = 0; i < u.length && i < l.length; i++) {
			if (u[i].getLevel() < l[i].getLevel()) {
				return false;
			}
			higher |= u[i].getLevel() > l[i].getLevel();
		}
		return higher;
	}

	private static RollupLevel[] bases(RollupLevel level) {
		// A level without base levels stands for itself, as the single dimension of a simple type.
		return level.getBaseLevels() == null ? new RollupLevel[] { level } : level.getBaseLevels();
	}
}
