package com.caldazo.service.transfer;

import com.caldazo.service.spi.transfer.EntityKey;

/**
 * Entity key of a type and a primary key. Two keys are equal when both their type and their
 * primary key are equal, so a key sent back by a client finds its entity.
 */
public class GenericEntityKey implements EntityKey {

	private static final long serialVersionUID = 1L;

	private String entityType;

	private Object primaryKey;

	/**
	 * Fields are set through the setters; until then both are null.
	 */
	public GenericEntityKey() {
	}

	public String getEntityType() {
		return entityType;
	}

	public void setEntityType(String entityType) {
		this.entityType = entityType;
	}

	public Object getPrimaryKey() {
		return primaryKey;
	}

	public void setPrimaryKey(Object primaryKey) {
		this.primaryKey = primaryKey;
	}

	public boolean equals(Object o) {
		if (!(o instanceof GenericEntityKey)) {
			return false;
		}
		GenericEntityKey other = (GenericEntityKey) o;
		return same(entityType, other.entityType) && same(primaryKey, other.primaryKey);
	}

	private static boolean same(Object a, Object b) {
		// A null only equals null.
		return a == null ? b == null : a.equals(b);
	}

	public int hashCode() {
		// Agrees with equals: equal type and key give equal hashes, and a null counts as 0.
		return (entityType == null ? 0 : entityType.hashCode()) * 31 + (primaryKey == null ? 0 : primaryKey.hashCode());
	}

	public String toString() {
		// Gives "type:key", with "null" for a part that is missing.
		return entityType + ":" + primaryKey;
	}
}
