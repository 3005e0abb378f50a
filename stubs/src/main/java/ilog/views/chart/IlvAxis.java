/*
 * Replaces ilog.views.chart.IlvAxis of the commercial ILOG JViews chart library, which no registry
 * serves (README "Stand-ins"): the data range and the visible range of an axis, kept on a JFreeChart
 * axis.
 */
package ilog.views.chart;

import org.jfree.chart.axis.ValueAxis;

/**
 * An axis of a chart. Its data range is the range of the chart's data unless set; its visible range
 * is what the JFreeChart axis shows.
 */
public class IlvAxis {

	private final IlvChart chart;

	private final ValueAxis axis;

	private final boolean xAxis;

	private double dataMin = Double.NaN;

	private double dataMax = Double.NaN;

	IlvAxis(IlvChart chart, ValueAxis axis, boolean xAxis) {
		this.chart = chart;
		this.axis = axis;
		this.xAxis = xAxis;
	}

	public boolean isXAxis() {
		return xAxis;
	}

	public double getDataMin() {
		return Double.isNaN(dataMin) ? chart.getDataRange(xAxis).getMin() : dataMin;
	}

	public double getDataMax() {
		return Double.isNaN(dataMax) ? chart.getDataRange(xAxis).getMax() : dataMax;
	}

	public void setDataMin(double min) {
		dataMin = min;
		setVisibleRange(new IlvDataInterval(min, Double.isNaN(dataMax) ? axis.getUpperBound() : dataMax));
	}

	public void setDataMax(double max) {
		dataMax = max;
		setVisibleRange(new IlvDataInterval(Double.isNaN(dataMin) ? axis.getLowerBound() : dataMin, max));
	}

	/**
	 * @return a copy of the visible range; empty while the chart has no data
	 */
	public IlvDataInterval getVisibleRange() {
		if (Double.isNaN(dataMin) && Double.isNaN(dataMax) && chart.getDataRange(xAxis).isEmpty()) {
			return new IlvDataInterval();
		}
		return new IlvDataInterval(axis.getLowerBound(), axis.getUpperBound());
	}

	/**
	 * An empty or flat interval leaves the visible range as it is.
	 */
	public void setVisibleRange(IlvDataInterval range) {
		if (range.getMin() < range.getMax()) {
			axis.setRange(range.getMin(), range.getMax());
		}
	}

	public double getVisibleMin() {
		return axis.getLowerBound();
	}

	public void setVisibleMin(double min) {
		setVisibleRange(new IlvDataInterval(min, axis.getUpperBound()));
	}
}
