/*
 * Value object naming the KQI history an adaptive rule aggregates. The six identity fields are
 * fixed at construction, while the two bounds can be set later and then take part in equality.
 * windowType and aggFn hold the ids that WindowType and AggregationFunction carry.
 */
package com.caldazo.slm.sla.common.spi.util.kqiaggregation.service.transfer;

import java.io.Serializable;
import java.util.Arrays;

/**
 * What an adaptive rule aggregates: the KQIs of a model, resources and rollup level, over a
 * window type, with a function and bounds.
 */
public class Aggregation implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * The array is stored as given and compared by content, so changing it afterwards changes this
	 * object's equality and hash.
	 */
	private final String[] resourceName;

	private final String resourceType;

	private final String modelName;

	private final int rollupId;

	private final int windowType;

	private final int aggFn;

	private Double lowerBound;

	private Double upperBound;

	public Aggregation(String[] resourceName, String resourceType, String modelName, int rollupId, int windowType,
			int aggFn) {
		this.resourceName = resourceName;
		this.resourceType = resourceType;
		this.modelName = modelName;
		this.rollupId = rollupId;
		this.windowType = windowType;
		this.aggFn = aggFn;
	}

	public String[] getResourceName() {
		return resourceName;
	}

	public String getResourceType() {
		return resourceType;
	}

	public String getModelName() {
		return modelName;
	}

	public int getRollupId() {
		return rollupId;
	}

	public int getWindowType() {
		return windowType;
	}

	public int getAggFn() {
		return aggFn;
	}

	public Double getLowerBound() {
		return lowerBound;
	}

	public void setLowerBound(Double lowerBound) {
		this.lowerBound = lowerBound;
	}

	public Double getUpperBound() {
		return upperBound;
	}

	public void setUpperBound(Double upperBound) {
		this.upperBound = upperBound;
	}

	public boolean equals(Object o) {
		if (!(o instanceof Aggregation)) {
			return false;
		}
		Aggregation a = (Aggregation) o;
		// Arrays are compared element by element and other objects through equal, which treats two
		// nulls as equal. The bounds count, so the same aggregation with different bounds is not
		// equal.
		return Arrays.equals(resourceName, a.resourceName) && equal(resourceType, a.resourceType)
				&& equal(modelName, a.modelName) && rollupId == a.rollupId && windowType == a.windowType
				&& aggFn == a.aggFn && equal(lowerBound, a.lowerBound) && equal(upperBound, a.upperBound);
	}

	private static boolean equal(Object a, Object b) {
		return a == null ? b == null : a.equals(b);
	}

	public int hashCode() {
		// resourceType and the bounds are left out, which keeps the hash consistent with equals.
		// For example, null resourceName and modelName with rollup 2, window 2 and function 1 give
		// 0*31 + 0 + 14 + 6 + 1 = 21.
		return Arrays.hashCode(resourceName) * 31 + (modelName == null ? 0 : modelName.hashCode()) + rollupId * 7
				+ windowType * 3 + aggFn;
	}

	public String toString() {
		return modelName + ":" + rollupId + ":" + Arrays.toString(resourceName) + ":" + resourceType + " window "
				+ windowType + " function " + aggFn + " [" + lowerBound + ", " + upperBound + "]";
	}
}
