package com.caldazo.sm.shared.enums.formula;

/**
 * Type of an attribute a formula calculates.
 */
public enum AttributeType {
	/**
	 * The sole constant: real values are the only type an attribute can have.
	 */
	Real
}
