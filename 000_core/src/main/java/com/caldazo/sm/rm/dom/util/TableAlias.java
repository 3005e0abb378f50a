package com.caldazo.sm.rm.dom.util;

import java.util.Map;

import com.caldazo.sm.rm.dom.type.support.RollupLevel;

/**
 * The SQL alias of the resource table of one dimension of a query. Aliases are equal when their
 * dimension and table are, so a new TableAlias finds the one registered for a dimension. The
 * resources of a level table are identified by its column resourcekey.
 */
public class TableAlias {

	private final int dimension;
	private final String table;
	private String alias;

	public TableAlias(int dimension, String table) {
		this.dimension = dimension;
		this.table = table;
	}

	/**
	 * Names this alias after the dimension and the level, unlike every alias of the map.
	 */
	public void setAlias(int dimension, Map aliases, RollupLevel level) {
		String name = "r" + dimension + "_" + level.getId();
		alias = name;
		// Tries r<dimension>_<levelId>, then adds _1, _2 and so on until no other alias of the map
		// has the name; for example r0_7, then r0_7_1.
		for (int n = 1; isTaken(aliases); n++) {
			alias = name + "_" + n;
		}
	}

	private boolean isTaken(Map aliases) {
		for (Object other : aliases.values()) {
			// This alias may already be in the map; skipping it keeps it from clashing with its
			// own name.
			if (other != this && alias.equals(((TableAlias) other).alias)) {
				return true;
			}
		}
		return false;
	}

	public String getAlias() {
		return alias;
	}

	public String getIdColumnName() {
		return alias + ".resourcekey";
	}

	public boolean equals(Object o) {
		if (!(o instanceof TableAlias)) {
			return false;
		}
		TableAlias other = (TableAlias) o;
		// The alias name takes no part, so equality and hash stay the same after setAlias.
		return other.dimension == dimension && other.table.equals(table);
	}

	public int hashCode() {
		return dimension * 31 + table.hashCode();
	}
}
