/*
 * Replaces ilog.views.chart.IlvDataWindow of the commercial ILOG JViews chart library, which no
 * registry serves (README "Stand-ins"): the visible data ranges of a chart.
 */
package ilog.views.chart;

/**
 * The visible x and y ranges of a chart.
 */
public class IlvDataWindow {

	public final IlvDataInterval xRange;

	public final IlvDataInterval yRange;

	public IlvDataWindow(IlvDataInterval xRange, IlvDataInterval yRange) {
		this.xRange = xRange;
		this.yRange = yRange;
	}
}
