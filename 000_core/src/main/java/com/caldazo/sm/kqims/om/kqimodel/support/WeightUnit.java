package com.caldazo.sm.kqims.om.kqimodel.support;

/**
 * Names of the units of KQI weights. Only the unit id is known here so far: the table of unit
 * names comes with the KQI model classes.
 */
public final class WeightUnit {

	private static final WeightUnit instance = new WeightUnit();

	private WeightUnit() {
	}

	public static WeightUnit getInstance() {
		return instance;
	}

	public String getUnitName(int unit) {
		return String.valueOf(unit);
	}
}
