/*
 * Replaces ilog.views.chart.IlvGrid of the commercial ILOG JViews chart library, which no registry
 * serves (README "Stand-ins"): the grid lines of an axis, drawn by the JFreeChart plot.
 */
package ilog.views.chart;

import java.awt.Color;
import java.awt.Stroke;

import org.jfree.chart.plot.XYPlot;

/**
 * Major and minor grid lines along the x or the y axis.
 */
public class IlvGrid {

	private static Color defaultColor = Color.lightGray;

	private final XYPlot plot;

	private final boolean x;

	IlvGrid(XYPlot plot, boolean x) {
		this.plot = plot;
		this.x = x;
		if (x) {
			plot.setDomainGridlinePaint(defaultColor);
			plot.setDomainMinorGridlinePaint(defaultColor);
		} else {
			plot.setRangeGridlinePaint(defaultColor);
			plot.setRangeMinorGridlinePaint(defaultColor);
		}
	}

	/**
	 * The colour of the grids made from now on (a chart makes its grids when first asked for them).
	 */
	public static void setDefaultGridColor(Color color) {
		defaultColor = color;
	}

	public void setMajorStroke(Stroke stroke) {
		if (x) {
			plot.setDomainGridlineStroke(stroke);
		} else {
			plot.setRangeGridlineStroke(stroke);
		}
	}

	public void setMinorStroke(Stroke stroke) {
		if (x) {
			plot.setDomainMinorGridlineStroke(stroke);
		} else {
			plot.setRangeMinorGridlineStroke(stroke);
		}
	}

	public void setMajorLineVisible(boolean visible) {
		if (x) {
			plot.setDomainGridlinesVisible(visible);
		} else {
			plot.setRangeGridlinesVisible(visible);
		}
	}

	public void setMinorLineVisible(boolean visible) {
		if (x) {
			plot.setDomainMinorGridlinesVisible(visible);
		} else {
			plot.setRangeMinorGridlinesVisible(visible);
		}
	}
}
