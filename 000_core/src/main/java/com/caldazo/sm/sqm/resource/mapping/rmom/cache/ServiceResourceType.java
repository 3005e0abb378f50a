package com.caldazo.sm.sqm.resource.mapping.rmom.cache;

import com.caldazo.sm.rm.cache.spi.CachedResourceType;
import com.caldazo.sm.rm.dom.type.support.RollupLevel;
import com.caldazo.sm.shared.interfaces.resource.Resource;
import com.caldazo.sm.shared.interfaces.resource.ResourceType;

/**
 * A resource type of the resource cache: its rollup levels, its total resource (the resource of
 * its level 100) and, for a composite type, the base type of each dimension. The resource manager
 * gives no dimension a time zone or a GI.
 */
public class ServiceResourceType implements ResourceType {

	private final CachedResourceType type;

	private final ResourceType[] baseTypes;

	private final ServiceResource total;

	ServiceResourceType(CachedResourceType type, ServiceResourceType[] baseTypes) {
		this.type = type;
		// A simple type is its own single dimension, so getBaseResourceTypes never returns null.
		this.baseTypes = baseTypes == null ? new ResourceType[] { this } : baseTypes;
		RollupLevel all = null;
		RollupLevel[] levels = type.getLevels();
		// Takes the level with id 100; if several have it, the last one wins; if none has it, the
		// total resource has a null level.
		for (int i = 0; i < levels.length; i++) {
			if (levels[i].getLevel() == 100) {
				all = levels[i];
			}
		}
		// The total resource has no value and, like every ServiceResource, no parent until one is
		// set.
		total = new ServiceResource(type.getTotalResourceKey(), type.getTotalResourceName(), this, all, null);
	}

	public String getName() {
		return type.getName();
	}

	public RollupLevel[] getRollupLevels() {
		return type.getLevels();
	}

	public RollupLevel findRollupLevelById(int id) {
		return type.findRollupLevel(id);
	}

	public Resource getTotalResource() {
		return total;
	}

	public boolean isCompositeType() {
		return type.isComposite();
	}

	public ResourceType[] getBaseResourceTypes() {
		return baseTypes;
	}

	/**
	 * -1 because no dimension has a time zone or a GI.
	 */
	public int getTZIndex() {
		return -1;
	}

	public int getGIIndex() {
		return -1;
	}

	public String toString() {
		return type.getName();
	}
}
