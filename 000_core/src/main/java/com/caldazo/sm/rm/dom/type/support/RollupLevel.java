package com.caldazo.sm.rm.dom.type.support;

import java.io.Serializable;

/**
 * A rollup level of a resource type: its id, its level in the hierarchy (100 is the level of the
 * total resource, "(all)"), its names and the table holding its resources. A level of a composite
 * type has one base level per dimension; a level of a simple type has none (null).
 * Levels are equal when their ids are.
 */
public class RollupLevel implements Serializable {

	private static final long serialVersionUID = 1L;

	private final int id;
	private final int level;
	private final String name;
	private final String displayLabel;
	private final String tableName;
	/**
	 * One base level per dimension of a composite type, in dimension order; null for a simple
	 * type. The array is held as given.
	 */
	private final RollupLevel[] baseLevels;

	public RollupLevel(int id, int level, String name, String displayLabel, String tableName, RollupLevel[] baseLevels) {
		this.id = id;
		this.level = level;
		this.name = name;
		this.displayLabel = displayLabel;
		this.tableName = tableName;
		this.baseLevels = baseLevels;
	}

	public int getId() {
		return id;
	}

	public int getLevel() {
		return level;
	}

	public String getName() {
		return name;
	}

	public String getDisplayLabel() {
		return displayLabel;
	}

	public String getTableName() {
		return tableName;
	}

	public RollupLevel[] getBaseLevels() {
		return baseLevels;
	}

	/**
	 * Only the id counts: levels with the same id but different names or tables are equal, in line
	 * with hashCode.
	 */
	public boolean equals(Object o) {
		return o instanceof RollupLevel && ((RollupLevel) o).id == id;
	}

	public int hashCode() {
		return id;
	}

	public String toString() {
		return name;
	}
}
