package com.caldazo.sm.kqims.om.kqimodel;

import com.caldazo.om.common.EntityKey;
import com.caldazo.om.common.EntityValue;
import com.caldazo.sm.kqims.om.kqimodel.support.RollupFormula;
import com.caldazo.sm.rm.dom.type.ResourceTypeKey;

/**
 * Base of the KQI model values: the model's names and category, the data source type whose
 * adapters compute it, the resource type and rollup level id of its values, their unit
 * (KqiUnitTypes code) and weight unit, its objective (violation threshold, warning level in
 * percent of it, KqiOperatorTypes code), its temporal window (WindowType code), what the SLA
 * editors may do with it, and its rollup. The key is given by the KQI model server when the model
 * is created.
 */
public abstract class KqiModelValue implements EntityValue {

	/**
	 * The models are stored serialised. A changed serialVersionUID or an incompatible field change
	 * makes the stored definitions of this class and its subclasses unreadable.
	 */
	private static final long serialVersionUID = 1L;

	private KqiModelKey entityKey;
	private String modelName;
	private String friendlyName;
	private String description;
	private String category;
	private int version;
	private String dataSourceType;
	private ResourceTypeKey resourceTypeKey;
	private Integer rollupId;
	private Integer unit;
	/**
	 * Defaults to 0 (no weight unit), so a model without weights needs no setter call.
	 */
	private Integer weightUnit = Integer.valueOf(0);
	private double violationThreshold;
	/**
	 * Percent of the violation threshold: a threshold of 200 with a level of 90 gives 180.
	 */
	private int warningLevel;
	/**
	 * A KqiOperatorTypes code. The setter does not check it.
	 */
	private int operatorType;
	private int windowType;
	private boolean aggregate;
	private boolean combinable;
	private boolean contractable;
	private RollupFormula rollupComputation;

	/** The key, null until the model is created. */
	public EntityKey getEntityKey() {
		return entityKey;
	}

	/**
	 * The KQI model server sets this before serialising the model, so the stored definition
	 * carries its own key.
	 */
	public void setEntityKey(KqiModelKey entityKey) {
		this.entityKey = entityKey;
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

	public void setVersion(int version) {
		this.version = version;
	}

	/** The name of the data source type. */
	public String getDataSourceType() {
		return dataSourceType;
	}

	public void setDataSourceType(String dataSourceType) {
		this.dataSourceType = dataSourceType;
	}

	public ResourceTypeKey extractResourceTypeKey() {
		return resourceTypeKey;
	}

	/**
	 * createKqiModel rejects a null key and a type that RTCache does not know.
	 */
	public void setResourceTypeKey(ResourceTypeKey resourceTypeKey) {
		this.resourceTypeKey = resourceTypeKey;
	}

	/** The id of the rollup level of the model's own values. */
	public Integer getRollupId() {
		return rollupId;
	}

	/**
	 * createKqiModel rejects a null id and an id for which the resource type has no rollup level.
	 */
	public void setRollupId(Integer rollupId) {
		this.rollupId = rollupId;
	}

	public Integer getUnit() {
		return unit;
	}

	public void setUnit(Integer unit) {
		this.unit = unit;
	}

	/**
	 * @return the unit of the model's weights (a unit type id; 0 or less: none)
	 */
	public Integer getWeightUnit() {
		return weightUnit;
	}

	public void setWeightUnit(Integer weightUnit) {
		this.weightUnit = weightUnit;
	}

	public double getViolationThreshold() {
		return violationThreshold;
	}

	public void setViolationThreshold(double violationThreshold) {
		this.violationThreshold = violationThreshold;
	}

	public int getWarningLevel() {
		return warningLevel;
	}

	public void setWarningLevel(int warningLevel) {
		this.warningLevel = warningLevel;
	}

	public int getOperatorType() {
		return operatorType;
	}

	public void setOperatorType(int operatorType) {
		this.operatorType = operatorType;
	}

	public int getWindowType() {
		return windowType;
	}

	public void setWindowType(int windowType) {
		this.windowType = windowType;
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

	public boolean isContractable() {
		return contractable;
	}

	public void setContractable(boolean contractable) {
		this.contractable = contractable;
	}

	/** The rollup, or null when the model's values are not rolled up. */
	public RollupFormula extractRollupComputation() {
		return rollupComputation;
	}

	public void storeRollupComputation(RollupFormula rollupComputation) {
		this.rollupComputation = rollupComputation;
	}
}
