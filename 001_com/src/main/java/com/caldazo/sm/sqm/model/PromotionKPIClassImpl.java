package com.caldazo.sm.sqm.model;

/**
 * A KPI class whose indicators are published (a promoted model).
 */
public class PromotionKPIClassImpl extends KPIClassImpl {

	public PromotionKPIClassImpl() {
		// Every instance starts promoted.
		setPromoted(true);
	}
}
