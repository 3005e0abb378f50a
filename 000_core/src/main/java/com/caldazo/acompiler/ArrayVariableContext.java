package com.caldazo.acompiler;

/**
 * The variables a formula is evaluated over: the handles of a builder, in the order they were
 * added. A formula compiled by one builder refers to its variables by position, so it may be
 * evaluated on the context of another builder that added the same names in the same order.
 */
public class ArrayVariableContext {

	private final DoubleVariableHandle[] handles;

	ArrayVariableContext(DoubleVariableHandle[] handles) {
		this.handles = handles;
	}

	double getValue(int index) {
		DoubleVariableHandle handle = handles[index];
		// Type 2 is read as a primitive double, with no boxing.
		if (handle.getType() == 2) {
			return handle.getDoubleValue();
		}
		// Any other type must give a Number. A null or non-Number fails here with an exception.
		return ((Number) handle.getDouble()).doubleValue();
	}
}
