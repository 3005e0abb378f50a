package com.caldazo.sm.kqims.om.kqimodel;

import java.util.List;

import com.caldazo.sm.kqims.om.kqimodel.support.InstantiationMethod;
import com.caldazo.sm.kqims.om.kqimodel.support.PersistenceInfo;

/**
 * A KQI model computed by the adapters: by the formula of its name ("Custom" for a column of a
 * publisher context, "Expression" for a formula over other models, else a builder formula) over
 * its inputs ("|"-separated: "name=model" for builder formulas, "name;model;aggregation" for
 * Expression models), with the aliases resolved, its template, time slice offset and window, and
 * how it is instantiated, persisted and promoted.
 */
public class SimpleKqiModelValue extends KqiModelValue {

	/**
	 * Serialised with the stored model definition, like the base class.
	 */
	private static final long serialVersionUID = 1L;

	private String formulaName;
	private String inputs;
	private String resolvedAliases;
	private String templateModelName;
	private Integer timeSliceOffSet;
	private Integer windowSize;
	/**
	 * Starts as FALSE, but the setter accepts null. isPromoted can then return null, and unboxing
	 * it throws.
	 */
	private Boolean promoted = Boolean.FALSE;
	private PersistenceInfo persistenceInfo;
	private InstantiationMethod instantiationMethod;
	private List<String> instantiationTags;

	public String getFormulaName() {
		return formulaName;
	}

	public void setFormulaName(String formulaName) {
		this.formulaName = formulaName;
	}

	public String getInputs() {
		return inputs;
	}

	public void setInputs(String inputs) {
		// For example "a=ModelA|b=ModelB" for a builder formula, or "x;ModelA;Sum|y;ModelB;Mean"
		// for an Expression model.
		this.inputs = inputs;
	}

	public String getResolvedAliases() {
		return resolvedAliases;
	}

	public void setResolvedAliases(String resolvedAliases) {
		// ';'-separated name=expression pairs. PersistenceInfoReader takes the weight alias from
		// here.
		this.resolvedAliases = resolvedAliases;
	}

	public String getTemplateModelName() {
		return templateModelName;
	}

	public void setTemplateModelName(String templateModelName) {
		this.templateModelName = templateModelName;
	}

	public Integer getTimeSliceOffSet() {
		return timeSliceOffSet;
	}

	public void setTimeSliceOffSet(Integer timeSliceOffSet) {
		this.timeSliceOffSet = timeSliceOffSet;
	}

	public Integer getWindowSize() {
		return windowSize;
	}

	public void setWindowSize(Integer windowSize) {
		this.windowSize = windowSize;
	}

	public Boolean isPromoted() {
		return promoted;
	}

	public void setPromoted(Boolean promoted) {
		this.promoted = promoted;
	}

	public PersistenceInfo extractPersistenceInfo() {
		return persistenceInfo;
	}

	public void setPersistenceInfo(PersistenceInfo persistenceInfo) {
		this.persistenceInfo = persistenceInfo;
	}

	public InstantiationMethod extractInstantiationMethod() {
		return instantiationMethod;
	}

	public void setInstantiationMethod(InstantiationMethod instantiationMethod) {
		this.instantiationMethod = instantiationMethod;
	}

	/** The tags of the resources that get an instance of the model, or null for all. */
	public List<String> extractInstantiationTags() {
		return instantiationTags;
	}

	public void setInstantiationTags(List<String> instantiationTags) {
		this.instantiationTags = instantiationTags;
	}
}
