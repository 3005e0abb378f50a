package com.caldazo.acompiler;

/**
 * A variable of a formula. The compiled formula keeps the handle, not its value, and reads it on
 * every evaluation: getDoubleValue() for handles of type 2 (double), else getDouble() as a Number.
 */
public interface DoubleVariableHandle {

	Object getDouble();

	double getDoubleValue();

	/**
	 * 2 selects getDoubleValue; any other type reads getDouble as a Number.
	 */
	int getType();
}
