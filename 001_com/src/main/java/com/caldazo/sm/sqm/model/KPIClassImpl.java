package com.caldazo.sm.sqm.model;

import com.caldazo.sm.shared.interfaces.kpi.KPIClass;

/**
 * The class of KPIs read from a publisher context: the context, the column holding the value and
 * the expression of the weight. A rollup KPI is the copy of a KPI class at a higher rollup level,
 * computed by the adapter.
 */
public class KPIClassImpl extends IndicatorClassImpl implements KPIClass {

	/**
	 * The context, its value column and the weight expression stay null until set.
	 */
	private String contextName;
	private String contextColumnName;
	private String weightFormula;
	/**
	 * Defaults to false: a KPI read from its context, not a rollup copy.
	 */
	private boolean rollupKpi;

	public String getContextName() {
		return contextName;
	}

	public void setContextName(String contextName) {
		this.contextName = contextName;
	}

	public String getContextColumnName() {
		return contextColumnName;
	}

	public void setContextColumnName(String contextColumnName) {
		this.contextColumnName = contextColumnName;
	}

	public String getWeightFormula() {
		return weightFormula;
	}

	public void setWeightFormula(String weightFormula) {
		this.weightFormula = weightFormula;
	}

	public void setRollupKpi(boolean rollupKpi) {
		this.rollupKpi = rollupKpi;
	}
}
