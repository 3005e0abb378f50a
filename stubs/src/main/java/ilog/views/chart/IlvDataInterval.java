/*
 * Replaces ilog.views.chart.IlvDataInterval of the commercial ILOG JViews chart library, which no
 * registry serves (README "Stand-ins"): an interval of data values.
 */
package ilog.views.chart;

/**
 * An interval [min, max] of data values; empty while min is above max.
 */
public class IlvDataInterval {

	private double min;

	private double max;

	/**
	 * An empty interval.
	 */
	public IlvDataInterval() {
		this(Double.POSITIVE_INFINITY, Double.NEGATIVE_INFINITY);
	}

	public IlvDataInterval(double min, double max) {
		this.min = min;
		this.max = max;
	}

	public double getMin() {
		return min;
	}

	public double getMax() {
		return max;
	}

	public void setMin(double min) {
		this.min = min;
	}

	public void setMax(double max) {
		this.max = max;
	}

	public double getLength() {
		return isEmpty() ? 0 : max - min;
	}

	public boolean isEmpty() {
		return !(min <= max);
	}

	/**
	 * Widens the interval to hold the value; a value that is not a finite number is left out.
	 */
	public void add(double value) {
		if (Double.isNaN(value) || Double.isInfinite(value)) {
			return;
		}
		if (isEmpty()) {
			min = value;
			max = value;
		} else {
			min = Math.min(min, value);
			max = Math.max(max, value);
		}
	}

	public String toString() {
		return "[" + min + ", " + max + "]";
	}
}
