/*
 * Replaces ilog.views.chart.IlvDoublePoint of the commercial ILOG JViews chart library, which no
 * registry serves (README "Stand-ins"): a point in display coordinates.
 */
package ilog.views.chart;

/**
 * A point with double coordinates.
 */
public class IlvDoublePoint {

	public double x;

	public double y;

	public IlvDoublePoint(double x, double y) {
		this.x = x;
		this.y = y;
	}

	public void setLocation(double x, double y) {
		this.x = x;
		this.y = y;
	}
}
