package com.caldazo.slm.sla.common.spi.transfer;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collection;

/**
 * A resource (or a group taken as one resource) that a clause element is about.
 */
public class SlaResource implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * What the name of a resource names.
	 */
	public enum Type {
		RESOURCE, GROUPASRESOURCE
	}

	private final Type type;

	private final String name;

	/**
	 * An index into the levels of the base type; ClauseProvisioningHelper takes an index out of
	 * range, such as -1, as no level.
	 */
	private final int rollupIndex;

	/**
	 * Returned as is by getChildren, which is the only way children get added.
	 */
	private final Collection<SlaResource> children = new ArrayList<SlaResource>();

	private SlaResource(Type type, String name, int rollupIndex) {
		this.type = type;
		this.name = name;
		this.rollupIndex = rollupIndex;
	}

	/**
	 * @param rollupIndex the index of the rollup level of the resource in its resource type
	 */
	public static SlaResource makeClauseResource(Type type, String name, int rollupIndex) {
		return new SlaResource(type, name, rollupIndex);
	}

	public Type getType() {
		return type;
	}

	public String getName() {
		return name;
	}

	public int getRollupIndex() {
		return rollupIndex;
	}

	/**
	 * @return the resources a resource variable stands for; empty for a plain resource
	 */
	public Collection<SlaResource> getChildren() {
		return children;
	}

	public String toString() {
		return name;
	}
}
