package com.caldazo.sm.shared.interfaces.resource;

import com.caldazo.sm.rm.dom.type.support.RollupLevel;

/**
 * A resource type as the adapters know it: its rollup levels and total resource, and for a
 * composite type its base types (one per dimension). The time zone and the geographic id of a
 * resource tuple are those of the dimension of index getTZIndex / getGIIndex (-1: none).
 */
public interface ResourceType {

	String getName();

	RollupLevel[] getRollupLevels();

	/** The level of that id, or null. */
	RollupLevel findRollupLevelById(int id);

	Resource getTotalResource();

	boolean isCompositeType();

	ResourceType[] getBaseResourceTypes();

	/**
	 * Index of the dimension whose resource gives a tuple's time zone; -1 when none does.
	 */
	int getTZIndex();

	/**
	 * Index of the dimension giving the geographic id; -1 when none does.
	 */
	int getGIIndex();
}
