/*
 * Replaces ilog.views.chart.graphic.IlvThresholdIndicator of the commercial ILOG JViews chart
 * library, which no registry serves (README "Stand-ins"): a line across the chart at one value of
 * an axis, with its text, drawn as a JFreeChart value marker.
 */
package ilog.views.chart.graphic;

import ilog.views.chart.IlvChart;
import ilog.views.chart.IlvChartDecoration;
import ilog.views.chart.IlvDataWindow;
import ilog.views.chart.IlvDoublePoint;
import ilog.views.chart.IlvLabelRenderer;
import ilog.views.chart.IlvStyle;

import java.awt.Color;

import org.jfree.chart.plot.ValueMarker;
import org.jfree.chart.ui.Layer;
import org.jfree.chart.ui.RectangleAnchor;
import org.jfree.chart.ui.RectangleInsets;
import org.jfree.chart.ui.TextAnchor;

/**
 * A threshold line: vertical at an x value (axis index -1) or horizontal at a y value (axis 0).
 */
public class IlvThresholdIndicator extends IlvChartDecoration {

	private final int axisIndex;

	private final double value;

	private final String text;

	private IlvStyle style = new IlvStyle(1.0f, Color.black);

	private IlvLabelRenderer labelRenderer = new IlvLabelRenderer();

	/**
	 * @param labels texts of the axis annotation (not drawn here)
	 */
	public IlvThresholdIndicator(int axisIndex, double value, String text, String[] labels) {
		this.axisIndex = axisIndex;
		this.value = value;
		this.text = text;
	}

	public int getAxisIndex() {
		return axisIndex;
	}

	public double getValue() {
		return value;
	}

	public String getText() {
		return text;
	}

	public void setStyle(IlvStyle style) {
		this.style = style;
		changed();
	}

	public IlvLabelRenderer getLabelRenderer() {
		return labelRenderer;
	}

	public void setLabelRenderer(IlvLabelRenderer labelRenderer) {
		this.labelRenderer = labelRenderer;
		changed();
	}

	/**
	 * The annotation on the axis; the line and its text are drawn either way.
	 */
	public void setAnnotationVisible(boolean visible) {
	}

	/**
	 * Where the text goes, as an offset in pixels from its place at the start of the line.
	 */
	protected IlvDoublePoint computeLabelLocation(IlvDataWindow dataWindow) {
		return new IlvDoublePoint(0, 0);
	}

	public void draw(IlvChart chart) {
		ValueMarker marker = new ValueMarker(value, style.getStrokePaint(), style.getStroke());
		if (text != null && text.length() > 0) {
			IlvDoublePoint offset = computeLabelLocation(chart.getDataWindow());
			marker.setLabel(text);
			marker.setLabelFont(labelRenderer.getFont());
			marker.setLabelPaint(Color.black);
			marker.setLabelOffset(new RectangleInsets(2 + offset.y, 4 + offset.x, 2 - offset.y, 4 - offset.x));
			marker.setLabelAnchor(RectangleAnchor.TOP_LEFT);
			marker.setLabelTextAnchor(axisIndex < 0 ? TextAnchor.TOP_LEFT : TextAnchor.BOTTOM_LEFT);
		}
		Layer layer = getDrawOrder() > 0 ? Layer.FOREGROUND : Layer.BACKGROUND;
		if (axisIndex < 0) {
			chart.getPlot().addDomainMarker(marker, layer);
		} else {
			chart.getPlot().addRangeMarker(marker, layer);
		}
	}
}
