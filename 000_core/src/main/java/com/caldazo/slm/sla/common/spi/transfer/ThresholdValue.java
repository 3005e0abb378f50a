package com.caldazo.slm.sla.common.spi.transfer;

import java.io.Serializable;

import com.caldazo.sm.kqims.om.kqimodel.support.KqiUnitTypes;

/**
 * The threshold of a condition: a fixed value, or the value of a threshold variable of the SLA
 * (with its unit and description).
 */
public class ThresholdValue implements Serializable {

	private static final long serialVersionUID = 1L;

	private final String name;

	private final boolean variable;

	/**
	 * Null only through the first constructor or setValue; a static condition holding such a
	 * threshold throws on getExpression.
	 */
	private Double value;

	private KqiUnitTypes unit;

	private String description;

	public ThresholdValue(String name, Double value) {
		this.name = name;
		this.value = value;
		// Here a value is a variable exactly when it has a name; the other constructor takes the
		// flag apart from the name.
		this.variable = name != null;
	}

	/**
	 * @param value the value in the transfer unit (a percentage as a fraction)
	 * @param isVariable true for a threshold variable of the SLA
	 */
	public ThresholdValue(double value, String name, KqiUnitTypes unit, boolean isVariable) {
		// A percentage arrives as a fraction, so 95 % is passed as 0.95.
		this.value = Double.valueOf(value);
		this.name = name;
		this.unit = unit;
		this.variable = isVariable;
	}

	/**
	 * @return the name of the variable; null for a fixed value
	 */
	public String getName() {
		return name;
	}

	public boolean isVariable() {
		return variable;
	}

	public Double getValue() {
		return value;
	}

	public void setValue(Double value) {
		this.value = value;
	}

	public KqiUnitTypes getUnit() {
		return unit;
	}

	public void setUnit(KqiUnitTypes unit) {
		this.unit = unit;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}
}
