package com.ibm.sa.sqm.slo.service;

import java.io.Serializable;

import com.caldazo.sm.kqims.om.kqimodel.support.AggregationAlgorithm;

/**
 * A service level objective: the KQI model and rollup level it watches on a resource type (for a
 * composite type, the resources of one dimension), how the values of a resource are aggregated
 * before the rules are applied (ordinal 0: each value is evaluated at once) and its rules.
 */
public class Slo implements Serializable {

	private static final long serialVersionUID = 1L;

	private final int id;
	private final String name;
	private final String modelname;
	private final String resourceTypeName;
	/**
	 * Holds the id of the rollup level, not its position.
	 */
	private final int rollupLevel;
	private final int dimension;
	private final AggregationAlgorithm aa;
	/**
	 * Kept and returned as given, not copied, so every holder of this SLO shares the same array.
	 */
	private final SloRule[] rules;

	public Slo(int id, String name, String modelname, String resourceTypeName, int rollupLevel, int dimension,
			AggregationAlgorithm aa, SloRule[] rules) {
		this.id = id;
		this.name = name;
		this.modelname = modelname;
		this.resourceTypeName = resourceTypeName;
		this.rollupLevel = rollupLevel;
		this.dimension = dimension;
		this.aa = aa;
		this.rules = rules;
	}

	public int getId() {
		return id;
	}

	public String getName() {
		return name;
	}

	public String getModelname() {
		return modelname;
	}

	public String getResourceTypeName() {
		return resourceTypeName;
	}

	/** The id of the rollup level. */
	public int getRollupLevel() {
		return rollupLevel;
	}

	public int getDimension() {
		return dimension;
	}

	public AggregationAlgorithm getAa() {
		return aa;
	}

	/**
	 * The array itself, not a copy; changing an entry changes the SLO.
	 */
	public SloRule[] getRules() {
		return rules;
	}
}
