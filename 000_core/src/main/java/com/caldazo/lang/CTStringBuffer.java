/*
 * Wraps a StringBuilder; append returns this, so calls can be chained before toString.
 */
package com.caldazo.lang;

/**
 * String builder of the program.
 */
public final class CTStringBuffer {

	private final StringBuilder buffer = new StringBuilder();

	public CTStringBuffer append(Object value) {
		buffer.append(value);
		return this;
	}

	public String toString() {
		return buffer.toString();
	}
}
