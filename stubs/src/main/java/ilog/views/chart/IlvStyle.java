/*
 * Replaces ilog.views.chart.IlvStyle of the commercial ILOG JViews chart library, which no
 * registry serves (README "Stand-ins"): how a line is drawn.
 */
package ilog.views.chart;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Paint;
import java.awt.Stroke;

/**
 * Stroke, stroke paint and fill paint of a drawing; the setters return a changed copy.
 */
public class IlvStyle {

	private final Stroke stroke;

	private final Paint strokePaint;

	private final Paint fillPaint;

	private final boolean strokeOn;

	public IlvStyle(Stroke stroke, Paint strokePaint) {
		this(stroke, strokePaint, null, true);
	}

	public IlvStyle(float lineWidth, Color strokeColor) {
		this(new BasicStroke(lineWidth), strokeColor, null, true);
	}

	public IlvStyle(Color strokeColor, Color fillColor) {
		this(new BasicStroke(1.0f), strokeColor, fillColor, true);
	}

	private IlvStyle(Stroke stroke, Paint strokePaint, Paint fillPaint, boolean strokeOn) {
		this.stroke = stroke;
		this.strokePaint = strokePaint;
		this.fillPaint = fillPaint;
		this.strokeOn = strokeOn;
	}

	public IlvStyle setStrokePaint(Color paint) {
		return new IlvStyle(stroke, paint, fillPaint, strokeOn);
	}

	public IlvStyle setStrokeOn(boolean on) {
		return new IlvStyle(stroke, strokePaint, fillPaint, on);
	}

	public Stroke getStroke() {
		return stroke;
	}

	public Paint getStrokePaint() {
		return strokePaint;
	}

	public Paint getFillPaint() {
		return fillPaint;
	}

	public boolean isStrokeOn() {
		return strokeOn;
	}
}
