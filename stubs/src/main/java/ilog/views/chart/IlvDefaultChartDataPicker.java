/*
 * Replaces ilog.views.chart.IlvDefaultChartDataPicker of the commercial ILOG JViews chart library,
 * which no registry serves (README "Stand-ins"): where and how far to look for a data point.
 */
package ilog.views.chart;

/**
 * A pick position in the coordinates of the chart area and the largest distance, in pixels, of the
 * point to find.
 */
public class IlvDefaultChartDataPicker {

	private final int x;

	private final int y;

	private final int maxDistance;

	public IlvDefaultChartDataPicker(int x, int y, int maxDistance) {
		this.x = x;
		this.y = y;
		this.maxDistance = maxDistance;
	}

	public int getPickX() {
		return x;
	}

	public int getPickY() {
		return y;
	}

	public int getPickDistance() {
		return maxDistance;
	}
}
