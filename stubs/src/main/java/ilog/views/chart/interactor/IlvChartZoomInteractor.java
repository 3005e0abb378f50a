/*
 * Replaces ilog.views.chart.interactor.IlvChartZoomInteractor of the commercial ILOG JViews chart
 * library, which no registry serves (README "Stand-ins"): zooms on a rectangle dragged with the
 * mouse.
 */
package ilog.views.chart.interactor;

import ilog.views.chart.IlvChart;
import ilog.views.chart.IlvChartInteractor;
import ilog.views.chart.IlvDataInterval;

import java.awt.Color;
import java.awt.Cursor;
import java.awt.Graphics;
import java.awt.Rectangle;
import java.awt.event.MouseEvent;

import javax.swing.SwingUtilities;

/**
 * Dragging with the left button draws a ghost rectangle; releasing it shows that rectangle's ranges
 * (zoom in), or, with Shift held where zooming out is allowed, widens the visible ranges by the
 * ratio of the area to the rectangle (zoom out).
 */
public class IlvChartZoomInteractor extends IlvChartInteractor {

	private boolean zoomOutAllowed = false;

	private boolean xZoom = true;

	private boolean yZoom = true;

	private Color ghostColor = Color.black;

	private int startX;

	private int startY;

	private Rectangle ghost;

	private boolean zoomingOut;

	public void setZoomOutAllowed(boolean allowed) {
		zoomOutAllowed = allowed;
	}

	public void setXZoomAllowed(boolean allowed) {
		xZoom = allowed;
	}

	public void setYZoomAllowed(boolean allowed) {
		yZoom = allowed;
	}

	public void setGhostColor(Color color) {
		ghostColor = color;
	}

	public Color getGhostColor() {
		return ghostColor;
	}

	public Cursor getZoomInCursor() {
		return Cursor.getPredefinedCursor(Cursor.CROSSHAIR_CURSOR);
	}

	public Cursor getZoomOutCursor() {
		return Cursor.getPredefinedCursor(Cursor.CROSSHAIR_CURSOR);
	}

	public boolean isZoomingOut() {
		return zoomingOut;
	}

	public Rectangle getGhostBounds() {
		return ghost == null ? new Rectangle() : new Rectangle(ghost);
	}

	protected void drawGhost(Graphics g) {
		Rectangle r = getGhostBounds();
		g.setColor(ghostColor);
		g.drawRect(r.x, r.y, r.width, r.height);
	}

	public void paintOverlay(Graphics g) {
		if (ghost != null) {
			drawGhost(g);
		}
	}

	public void processMouseEvent(MouseEvent event) {
		IlvChart chart = getChart();
		switch (event.getID()) {
		case MouseEvent.MOUSE_PRESSED:
			if (SwingUtilities.isLeftMouseButton(event)) {
				startX = event.getX();
				startY = event.getY();
				zoomingOut = zoomOutAllowed && event.isShiftDown();
				ghost = new Rectangle(startX, startY, 0, 0);
				Cursor cursor = zoomingOut ? getZoomOutCursor() : getZoomInCursor();
				if (cursor != null) {
					chart.getChartArea().setCursor(cursor);
				}
			}
			break;
		case MouseEvent.MOUSE_DRAGGED:
			if (ghost != null) {
				Rectangle area = chart.getChartArea().getPlotRect();
				int x = xZoom ? Math.min(startX, event.getX()) : area.x;
				int y = yZoom ? Math.min(startY, event.getY()) : area.y;
				int w = xZoom ? Math.abs(event.getX() - startX) : area.width;
				int h = yZoom ? Math.abs(event.getY() - startY) : area.height;
				ghost = new Rectangle(x, y, w, h);
				chart.getChartArea().repaint();
			}
			break;
		case MouseEvent.MOUSE_RELEASED:
			if (ghost != null) {
				Rectangle r = ghost;
				ghost = null;
				chart.getChartArea().setCursor(null);
				if (r.width > 3 || r.height > 3) {
					zoom(chart, r);
				}
				chart.getChartArea().repaint();
			}
			break;
		default:
			break;
		}
	}

	private void zoom(IlvChart chart, Rectangle r) {
		Rectangle area = chart.getChartArea().getPlotRect();
		if (xZoom && r.width > 3) {
			IlvDataInterval range = new IlvDataInterval(chart.toDataX(r.x), chart.toDataX(r.x + r.width));
			if (zoomingOut) {
				range = widen(chart.getXAxis().getVisibleRange(), (double) area.width / r.width);
			}
			chart.getXAxis().setVisibleRange(range);
		}
		if (yZoom && r.height > 3) {
			IlvDataInterval range = new IlvDataInterval(chart.toDataY(r.y + r.height), chart.toDataY(r.y));
			if (zoomingOut) {
				range = widen(chart.getYAxis(0).getVisibleRange(), (double) area.height / r.height);
			}
			chart.getYAxis(0).setVisibleRange(range);
		}
	}

	private static IlvDataInterval widen(IlvDataInterval range, double factor) {
		double middle = (range.getMin() + range.getMax()) / 2;
		double half = range.getLength() * factor / 2;
		return new IlvDataInterval(middle - half, middle + half);
	}
}
