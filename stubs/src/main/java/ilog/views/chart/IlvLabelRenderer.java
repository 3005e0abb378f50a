/*
 * Replaces ilog.views.chart.IlvLabelRenderer of the commercial ILOG JViews chart library, which no
 * registry serves (README "Stand-ins"): the font of a label.
 */
package ilog.views.chart;

import java.awt.Font;

/**
 * Draws a label: here only its font.
 */
public class IlvLabelRenderer {

	private Font font = new Font("SansSerif", Font.PLAIN, 10);

	public void setFont(Font font) {
		this.font = font;
	}

	public Font getFont() {
		return font;
	}
}
