/*
 * Replaces ilog.views.chart.IlvChartInteractor of the commercial ILOG JViews chart library, which
 * no registry serves (README "Stand-ins"): a handler of the mouse events of a chart's area.
 */
package ilog.views.chart;

import java.awt.Graphics;
import java.awt.event.MouseEvent;

/**
 * Gets the mouse events of the chart area (coordinates of the area) that it asks for.
 */
public abstract class IlvChartInteractor {

	private IlvChart chart;

	void setChart(IlvChart chart) {
		this.chart = chart;
	}

	public IlvChart getChart() {
		return chart;
	}

	/**
	 * Hands the event on to processMouseEvent.
	 */
	public void dispatch(MouseEvent event) {
		processMouseEvent(event);
	}

	public void processMouseEvent(MouseEvent event) {
	}

	/**
	 * Draws over the chart area once it is painted.
	 */
	public void paintOverlay(Graphics g) {
	}
}
