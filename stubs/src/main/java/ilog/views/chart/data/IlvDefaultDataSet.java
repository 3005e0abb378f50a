/*
 * Replaces ilog.views.chart.data.IlvDefaultDataSet of the commercial ILOG JViews chart library,
 * which no registry serves (README "Stand-ins"): a named series of (x, y) points.
 */
package ilog.views.chart.data;

import ilog.views.chart.IlvDataInterval;

/**
 * A series of points; a y value of NaN is a gap.
 */
public class IlvDefaultDataSet {

	private String name;

	private double[] xValues = new double[0];

	private double[] yValues = new double[0];

	private int count = 0;

	public IlvDefaultDataSet(String name) {
		this.name = name;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	/**
	 * Takes the first count values of both arrays.
	 */
	public void setData(double[] x, double[] y, int count) {
		this.xValues = x;
		this.yValues = y;
		this.count = count;
	}

	public int getDataCount() {
		return count;
	}

	public double getXData(int index) {
		return xValues[index];
	}

	public double getYData(int index) {
		return yValues[index];
	}

	public IlvDataInterval getXRange() {
		return range(xValues);
	}

	/**
	 * @return the range of the y values that are numbers; empty if there is none
	 */
	public IlvDataInterval getYRange() {
		return range(yValues);
	}

	private IlvDataInterval range(double[] values) {
		IlvDataInterval range = new IlvDataInterval();
		for (int i = 0; i < count; i++) {
			range.add(values[i]);
		}
		return range;
	}

	public void dispose() {
		xValues = new double[0];
		yValues = new double[0];
		count = 0;
	}
}
