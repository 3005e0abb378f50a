/*
 * Replaces ilog.views.chart.IlvDisplayPoint of the commercial ILOG JViews chart library, which no
 * registry serves (README "Stand-ins"): a data point as drawn.
 */
package ilog.views.chart;

import ilog.views.chart.data.IlvDefaultDataSet;

/**
 * A point of a data set: its index and its data values.
 */
public class IlvDisplayPoint {

	private final IlvDefaultDataSet dataSet;

	private final int index;

	public IlvDisplayPoint(IlvDefaultDataSet dataSet, int index) {
		this.dataSet = dataSet;
		this.index = index;
	}

	public IlvDefaultDataSet getDataSet() {
		return dataSet;
	}

	public int getIndex() {
		return index;
	}

	public double getXData() {
		return dataSet.getXData(index);
	}

	public double getYData() {
		return dataSet.getYData(index);
	}
}
