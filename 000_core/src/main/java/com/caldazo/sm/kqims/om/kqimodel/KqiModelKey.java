package com.caldazo.sm.kqims.om.kqimodel;

import com.caldazo.om.common.EntityKey;

/**
 * Entity key of a KQI model: the id (PKUID) that the KQI model server gave it.
 */
public class KqiModelKey implements EntityKey {

	private static final long serialVersionUID = 1L;

	private final String pkuid;

	public KqiModelKey(String pkuid) {
		this.pkuid = pkuid;
	}

	/** The id, a String. */
	public Object getPrimaryKey() {
		return pkuid;
	}

	/**
	 * The id must not be null because equals and hashCode dereference it. Two keys are equal when
	 * their ids are equal.
	 */
	public boolean equals(Object o) {
		return o instanceof KqiModelKey && pkuid.equals(((KqiModelKey) o).pkuid);
	}

	public int hashCode() {
		return pkuid.hashCode();
	}

	public String toString() {
		return pkuid;
	}
}
