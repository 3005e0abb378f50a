/*
 * Replaces ilog.views.chart.interactor.IlvChartPickInteractor of the commercial ILOG JViews chart
 * library, which no registry serves (README "Stand-ins"): picks data points with the mouse.
 */
package ilog.views.chart.interactor;

import ilog.views.chart.IlvChartInteractor;

import java.awt.event.MouseEvent;

/**
 * Gets each mouse press on the chart area; processMouseEvent finds the point
 * (IlvChart.getNearestPoint).
 */
public class IlvChartPickInteractor extends IlvChartInteractor {

	private int pickingMode;

	public void setPickingMode(int pickingMode) {
		this.pickingMode = pickingMode;
	}

	public int getPickingMode() {
		return pickingMode;
	}

	public void dispatch(MouseEvent event) {
		if (event.getID() == MouseEvent.MOUSE_PRESSED) {
			processMouseEvent(event);
		}
	}
}
