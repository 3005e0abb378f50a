/*
 * Replaces ilog.views.chart.interactor.IlvChartPanInteractor of the commercial ILOG JViews chart
 * library, which no registry serves (README "Stand-ins"): moves the visible range with the mouse.
 */
package ilog.views.chart.interactor;

import ilog.views.chart.IlvChartInteractor;
import ilog.views.chart.IlvDataInterval;

import java.awt.event.MouseEvent;

/**
 * Dragging moves the visible ranges of the axes that may be panned.
 */
public class IlvChartPanInteractor extends IlvChartInteractor {

	private boolean xPan = true;

	private boolean yPan = true;

	private int lastX;

	private int lastY;

	public void setXPanAllowed(boolean allowed) {
		xPan = allowed;
	}

	public void setYPanAllowed(boolean allowed) {
		yPan = allowed;
	}

	public void processMouseEvent(MouseEvent event) {
		if (event.getID() == MouseEvent.MOUSE_DRAGGED) {
			if (xPan) {
				pan(true, getChart().toDataX(lastX) - getChart().toDataX(event.getX()));
			}
			if (yPan) {
				pan(false, getChart().toDataY(lastY) - getChart().toDataY(event.getY()));
			}
		}
		lastX = event.getX();
		lastY = event.getY();
	}

	private void pan(boolean x, double delta) {
		IlvDataInterval range = x ? getChart().getXAxis().getVisibleRange() : getChart().getYAxis(0).getVisibleRange();
		range.setMin(range.getMin() + delta);
		range.setMax(range.getMax() + delta);
		if (x) {
			getChart().getXAxis().setVisibleRange(range);
		} else {
			getChart().getYAxis(0).setVisibleRange(range);
		}
	}
}
