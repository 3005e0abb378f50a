package com.caldazo.sm.kqims.service.kqimodel.ui;

import com.caldazo.sm.kqims.om.kqimodel.CombinedKqiModelValue;
import com.caldazo.sm.kqims.om.kqimodel.KqiModelValue;
import com.caldazo.sm.kqims.om.kqimodel.support.RollupFormula;

/**
 * A KQI model as the client keeps it: names, category, the resource type (by name) and rollup
 * level id of its values, their unit (KqiUnitTypes code) and weight unit, its objective (the
 * violation threshold, the warning level in percent of it, the operator: KqiOperatorTypes code)
 * and its rollup.
 */
public class CachedKQIModel {

	private Object modelKey;
	private String modelName;
	private String friendlyName;
	private String description;
	private String category;
	private int version;
	private String resourceType;
	private int rollupLevel;
	private int unitType;
	private int weightUnitType;
	private int operatorType;
	private double violation;
	/**
	 * The warning level is in percent of the violation threshold: 80 with a threshold of 200
	 * stands for 160.
	 */
	private int warningLevel;
	private int windowType;
	private boolean aggregate;
	private boolean combinable;
	private boolean combined;
	private boolean contractable;
	private RollupFormula rollupFormula;

	/**
	 * Leaves every field at its default: null key, names and formula, and zero for the ids, codes
	 * and threshold.
	 */
	public CachedKQIModel() {
	}

	/**
	 * The client's view of a model of the KQI model server.
	 */
	public CachedKQIModel(KqiModelValue model) {
		modelKey = model.getEntityKey();
		modelName = model.getModelName();
		friendlyName = model.getFriendlyName();
		description = model.getDescription();
		category = model.getCategory();
		version = model.getVersion();
		// Null when the model has no resource type key; the key's primary key is the type name.
		resourceType = model.extractResourceTypeKey() == null ? null
				: (String) model.extractResourceTypeKey().getPrimaryKey();
		// A missing rollup id becomes 0, a missing unit -1 (KqiUnitTypes.INVALID) and a missing
		// weight unit 0, which WeightUnit shows as "n/a".
		rollupLevel = model.getRollupId() == null ? 0 : model.getRollupId().intValue();
		unitType = model.getUnit() == null ? -1 : model.getUnit().intValue();
		weightUnitType = model.getWeightUnit() == null ? 0 : model.getWeightUnit().intValue();
		operatorType = model.getOperatorType();
		violation = model.getViolationThreshold();
		warningLevel = model.getWarningLevel();
		windowType = model.getWindowType();
		aggregate = model.isAggregate();
		combinable = model.isCombinable();
		// Set from the runtime class of the server's value, not from a flag of the model;
		// setCombined can change it later.
		combined = model instanceof CombinedKqiModelValue;
		contractable = model.isContractable();
		// May be null; isHasDrilldown then always answers false.
		rollupFormula = model.extractRollupComputation();
	}

	public Object getModelKey() {
		return modelKey;
	}

	public String getModelName() {
		return modelName;
	}

	public void setModelName(String modelName) {
		this.modelName = modelName;
	}

	public String getFriendlyName() {
		return friendlyName;
	}

	public void setFriendlyName(String friendlyName) {
		this.friendlyName = friendlyName;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public String getCategory() {
		return category;
	}

	public void setCategory(String category) {
		this.category = category;
	}

	public int getVersion() {
		return version;
	}

	public String getResourceType() {
		return resourceType;
	}

	/** The id of the rollup level of the model's own values. */
	public int getRollupLevel() {
		return rollupLevel;
	}

	public int getUnitType() {
		return unitType;
	}

	public void setUnitType(int unitType) {
		this.unitType = unitType;
	}

	public int getWeightUnitType() {
		return weightUnitType;
	}

	public int getOperatorType() {
		return operatorType;
	}

	public void setOperatorType(int operatorType) {
		this.operatorType = operatorType;
	}

	public double getViolation() {
		return violation;
	}

	public void setViolation(double violation) {
		this.violation = violation;
	}

	public int getWarningLevel() {
		return warningLevel;
	}

	public void setWarningLevel(int warningLevel) {
		this.warningLevel = warningLevel;
	}

	public int getWindowType() {
		return windowType;
	}

	public boolean isAggregate() {
		return aggregate;
	}

	public void setAggregate(boolean aggregate) {
		this.aggregate = aggregate;
	}

	public boolean isCombinable() {
		return combinable;
	}

	public void setCombinable(boolean combinable) {
		this.combinable = combinable;
	}

	public boolean isCombined() {
		return combined;
	}

	public void setCombined(boolean combined) {
		this.combined = combined;
	}

	public boolean isContractable() {
		return contractable;
	}

	public void setContractable(boolean contractable) {
		this.contractable = contractable;
	}

	public RollupFormula getRollupFormula() {
		return rollupFormula;
	}

	/**
	 * True when the values of that rollup level were rolled up from a lower level with
	 * drill-down links kept (a level above the first of a rollup path); SQL rollups keep none.
	 */
	public Boolean isHasDrilldown(int rollupLevelId) {
		// The drill-down flag alone is not enough, because SQL rollups keep no drill-down links.
		if (rollupFormula == null || !rollupFormula.isWithDrilldown()
				|| RollupFormula.Type.SQL.equals(rollupFormula.getType())) {
			return Boolean.FALSE;
		}
		int[][] paths = rollupFormula.getRollupLevelIds();
		for (int i = 0; i < paths.length; i++) {
			// j starts at 1 because the first level of every path is the model's own level, which
			// isn't rolled up from another; with paths {{10,20,30}}, 20 and 30 give true, 10
			// false.
			for (int j = 1; j < paths[i].length; j++) {
				if (paths[i][j] == rollupLevelId) {
					return Boolean.TRUE;
				}
			}
		}
		return Boolean.FALSE;
	}
}
