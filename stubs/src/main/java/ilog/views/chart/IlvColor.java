/*
 * Replaces ilog.views.chart.IlvColor of the commercial ILOG JViews chart library, which no
 * registry serves (README "Stand-ins"): the named colours the charts use.
 */
package ilog.views.chart;

import java.awt.Color;

/**
 * Named colours.
 */
public final class IlvColor {

	public static final Color orange = new Color(255, 165, 0);

	public static final Color indianRed = new Color(205, 92, 92);

	public static final Color lightBlue = new Color(173, 216, 230);

	private IlvColor() {
	}
}
