package com.caldazo.sm.historical.drilldown.dom.query;

import java.io.Serializable;

/**
 * A condition of a query on the KQI history: attribute, operator (0 equal, 4 at least, 5 at most)
 * and value.
 */
public class ClauseValue implements Serializable {

	private static final long serialVersionUID = 1L;

	private String attribute;

	/**
	 * Expected to be 0 (equal), 4 (at least) or 5 (at most). An int field defaults to 0, so an
	 * operator never set means equal.
	 */
	private int operatorType;

	private Object value;

	public String getAttribute() {
		return attribute;
	}

	public void setAttribute(String attribute) {
		this.attribute = attribute;
	}

	public int getOperatorType() {
		return operatorType;
	}

	public void setOperatorType(int operatorType) {
		this.operatorType = operatorType;
	}

	public Object getValue() {
		return value;
	}

	public void setValue(Object value) {
		this.value = value;
	}
}
