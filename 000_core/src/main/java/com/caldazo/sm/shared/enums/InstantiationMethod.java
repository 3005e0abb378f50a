package com.caldazo.sm.shared.enums;

/**
 * How the indicators of a class are instantiated, by code (the index of the constant): None is
 * no valid method; AtomicResource gives an indicator per resource the data names.
 */
public enum InstantiationMethod {
	None, AtomicResource;

	/** The method of that code; None for an unknown code. */
	public static InstantiationMethod getInstantiationMethod(int code) {
		InstantiationMethod[] all = values();
		// Negative codes and codes past the last constant give None rather than throwing; for
		// example 1 gives AtomicResource.
		return code >= 0 && code < all.length ? all[code] : None;
	}
}
