/*
 * Stand-in for the resource manager, which is not part of this repository: the resource types,
 * resources and groups that it serves, read from a small data file (README "Stand-ins").
 */
package com.caldazo.sm.rm.server;

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;

import com.caldazo.sm.rm.cache.spi.CachedResourceType;
import com.caldazo.sm.rm.dom.group.ResourceGroupValue;
import com.caldazo.sm.rm.dom.resource.ResourceValue;
import com.caldazo.sm.rm.dom.type.ResourceTypeKey;
import com.caldazo.sm.rm.dom.type.support.RollupLevel;

/**
 * The data of the resource manager stand-in. The file holds one record a line, fields separated
 * by '|' ('#' starts a comment line):
 * <pre>
 * level|id|level (100: total)|name|label|table[|base level ids, ',' separated, of a composite type]
 * type|name|level ids|total resource key|total resource name[|base types|roles]
 * group|key|name|type|level id|description[|parent group]
 * resource|key|name|type|level id|description[|group]
 * </pre>
 * Levels come before the types that list them, types before their resources.
 */
public final class ResourceData {

	private final HashMap<Integer, RollupLevel> levels = new HashMap<Integer, RollupLevel>();

	private final LinkedHashMap<String, CachedResourceType> types = new LinkedHashMap<String, CachedResourceType>();

	private final ArrayList<ResourceValue> resources = new ArrayList<ResourceValue>();

	/** The group name of each resource or group that is in a group. */
	private final HashMap<ResourceValue, String> groups = new HashMap<ResourceValue, String>();

	public ResourceData(String file) throws IOException {
		BufferedReader in = new BufferedReader(new InputStreamReader(new FileInputStream(file), "UTF-8"));
		try {
			int n = 0;
			for (String line = in.readLine(); line != null; line = in.readLine()) {
				n++;
				line = line.trim();
				if (line.length() == 0 || line.startsWith("#")) {
					continue;
				}
				try {
					read(line.split("\\|", -1));
				} catch (RuntimeException e) {
					throw new IOException(file + ":" + n + ": bad record " + line, e);
				}
			}
		} finally {
			in.close();
		}
	}

	private void read(String[] f) {
		if ("level".equals(f[0])) {
			RollupLevel[] bases = null;
			if (f.length > 6) {
				String[] ids = f[6].split(",");
				bases = new RollupLevel[ids.length];
				for (int i = 0; i < ids.length; i++) {
					bases[i] = level(ids[i]);
				}
			}
			RollupLevel level = new RollupLevel(Integer.parseInt(f[1]), Integer.parseInt(f[2]), f[3], f[4], f[5], bases);
			levels.put(Integer.valueOf(level.getId()), level);
		} else if ("type".equals(f[0])) {
			String[] ids = f[2].split(",");
			RollupLevel[] typeLevels = new RollupLevel[ids.length];
			for (int i = 0; i < ids.length; i++) {
				typeLevels[i] = level(ids[i]);
			}
			CachedResourceType[] bases = null;
			String[] roles = null;
			if (f.length > 5) {
				String[] names = f[5].split(",");
				bases = new CachedResourceType[names.length];
				for (int i = 0; i < names.length; i++) {
					bases[i] = type(names[i]);
				}
				roles = f[6].split(",");
			}
			types.put(f[1], new CachedResourceType(new ResourceTypeKey(f[1]), f[1], typeLevels, Integer.valueOf(f[3]),
					f[4], bases, roles));
		} else if ("group".equals(f[0]) || "resource".equals(f[0])) {
			Integer key = Integer.valueOf(f[1]);
			type(f[3]);
			int level = level(f[4]).getId();
			ResourceValue value = "group".equals(f[0]) ? new ResourceGroupValue(key, f[2], f[5], f[3], level)
					: new ResourceValue(key, f[2], f[5], f[3], level);
			resources.add(value);
			if (f.length > 6 && f[6].length() > 0) {
				groups.put(value, f[6]);
			}
		} else {
			throw new IllegalArgumentException("unknown record " + f[0]);
		}
	}

	private RollupLevel level(String id) {
		RollupLevel level = levels.get(Integer.valueOf(id.trim()));
		if (level == null) {
			throw new IllegalArgumentException("unknown rollup level " + id);
		}
		return level;
	}

	private CachedResourceType type(String name) {
		CachedResourceType type = types.get(name.trim());
		if (type == null) {
			throw new IllegalArgumentException("unknown resource type " + name);
		}
		return type;
	}

	public CachedResourceType[] getResourceTypes() {
		return types.values().toArray(new CachedResourceType[types.size()]);
	}

	/**
	 * @param group true for a group, false for a resource
	 * @param levelName the name of the rollup level, or null for any
	 * @return the resource or group of that name and type, or null
	 */
	public ResourceValue find(boolean group, String name, String type, String levelName) {
		for (int i = 0; i < resources.size(); i++) {
			ResourceValue r = resources.get(i);
			if (r.isGroup().booleanValue() == group && r.getUserLabel().equals(name) && r.getResourceType().equals(type)
					&& (levelName == null || levels.get(Integer.valueOf(r.getRollupLevel())).getName().equals(levelName))) {
				return r;
			}
		}
		return null;
	}

	/**
	 * @param kinds 1: resources, 2: groups, 3: both
	 * @return the resources or groups of the type at the rollup levels
	 */
	public ResourceValue[] query(String type, int[] rollupIds, int kinds) {
		ArrayList<ResourceValue> found = new ArrayList<ResourceValue>();
		for (int i = 0; i < resources.size(); i++) {
			ResourceValue r = resources.get(i);
			int kind = r.isGroup().booleanValue() ? 2 : 1;
			if ((kinds & kind) == 0 || !r.getResourceType().equals(type)) {
				continue;
			}
			for (int j = 0; j < rollupIds.length; j++) {
				if (rollupIds[j] == r.getRollupLevel()) {
					found.add(r);
					break;
				}
			}
		}
		return found.toArray(new ResourceValue[found.size()]);
	}

	/**
	 * @return the resources and groups in the group
	 */
	public ResourceValue[] getMembers(ResourceGroupValue group) {
		ArrayList<ResourceValue> members = new ArrayList<ResourceValue>();
		for (int i = 0; i < resources.size(); i++) {
			ResourceValue r = resources.get(i);
			if (r.getResourceType().equals(group.getResourceType()) && group.getUserLabel().equals(groups.get(r))) {
				members.add(r);
			}
		}
		return members.toArray(new ResourceValue[members.size()]);
	}
}
