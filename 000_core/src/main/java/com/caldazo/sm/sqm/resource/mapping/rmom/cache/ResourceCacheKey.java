package com.caldazo.sm.sqm.resource.mapping.rmom.cache;

import java.io.Externalizable;
import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectOutput;

/**
 * The number of resources of one resource type and rollup level in the cache, as kept in the
 * cache size file; equal for the same type and level.
 */
public class ResourceCacheKey implements Externalizable {

	private static final long serialVersionUID = 1L;

	private String resourceType;

	private int rollupId;

	private int size;

	/**
	 * Externalizable needs this public no-argument constructor to recreate the object before
	 * readExternal.
	 */
	public ResourceCacheKey() {
	}

	ResourceCacheKey(String resourceType, int rollupId, int size) {
		this.resourceType = resourceType;
		this.rollupId = rollupId;
		this.size = size;
	}

	String getType() {
		return resourceType;
	}

	int getRollupId() {
		return rollupId;
	}

	int getSize() {
		return size;
	}

	/**
	 * Written in the order readExternal reads; writeUTF can't write a null type.
	 */
	public void writeExternal(ObjectOutput out) throws IOException {
		out.writeUTF(resourceType);
		out.writeInt(rollupId);
		out.writeInt(size);
	}

	public void readExternal(ObjectInput in) throws IOException {
		resourceType = in.readUTF();
		rollupId = in.readInt();
		size = in.readInt();
	}

	/**
	 * Size is not compared, so a set holds one count per type and level.
	 */
	public boolean equals(Object o) {
		return o instanceof ResourceCacheKey && ((ResourceCacheKey) o).resourceType.equals(resourceType)
				&& ((ResourceCacheKey) o).rollupId == rollupId;
	}

	/**
	 * Matches equals: type and level only.
	 */
	public int hashCode() {
		return resourceType.hashCode() * 31 + rollupId;
	}
}
