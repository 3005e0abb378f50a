/*
 * Replaces ilog.views.chart.graphic.IlvDataRenderingHint of the commercial ILOG JViews chart
 * library, which no registry serves (README "Stand-ins"): the style of each point of a renderer.
 */
package ilog.views.chart.graphic;

import ilog.views.chart.IlvDisplayPoint;
import ilog.views.chart.IlvStyle;

/**
 * Gives the style of one data point (the line that ends at it and its mark).
 */
public interface IlvDataRenderingHint {

	IlvStyle getStyle(IlvDisplayPoint point, IlvStyle defaultStyle);
}
