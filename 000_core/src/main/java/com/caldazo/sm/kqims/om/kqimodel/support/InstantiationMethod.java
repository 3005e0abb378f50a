package com.caldazo.sm.kqims.om.kqimodel.support;

import java.io.Serializable;

/**
 * How instances of a KQI model are created, as stored with the model; the value is the code of
 * com.caldazo.sm.shared.enums.InstantiationMethod.
 */
public class InstantiationMethod implements Serializable {

	private static final long serialVersionUID = 1L;

	private final int instantiationValue;

	public InstantiationMethod(int instantiationValue) {
		// Any int is accepted. No equals is defined, so compare getInstantiationValue instead of
		// instances.
		this.instantiationValue = instantiationValue;
	}

	public int getInstantiationValue() {
		return instantiationValue;
	}
}
