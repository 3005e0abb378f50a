package com.caldazo.slm.sla.common.spi.transfer;

import java.io.Serializable;

/**
 * The threshold of a condition: a fixed value, or the value of a threshold variable of the SLA.
 */
public class ThresholdValue implements Serializable {

	private static final long serialVersionUID = 1L;

	private final String name;

	private Double value;

	public ThresholdValue(String name, Double value) {
		this.name = name;
		this.value = value;
	}

	/**
	 * @return the name of the variable; null for a fixed value
	 */
	public String getName() {
		return name;
	}

	public boolean isVariable() {
		return name != null;
	}

	public Double getValue() {
		return value;
	}

	public void setValue(Double value) {
		this.value = value;
	}
}
