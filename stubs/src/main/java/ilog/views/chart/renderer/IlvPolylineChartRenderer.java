/*
 * Replaces ilog.views.chart.renderer.IlvPolylineChartRenderer of the commercial ILOG JViews chart
 * library, which no registry serves (README "Stand-ins"): draws each data set of a data source as a
 * polyline; IlvChart hands the drawing to a JFreeChart XYLineAndShapeRenderer.
 */
package ilog.views.chart.renderer;

import ilog.views.chart.IlvChart;
import ilog.views.chart.IlvStyle;
import ilog.views.chart.data.IlvDefaultDataSource;
import ilog.views.chart.graphic.IlvDataRenderingHint;

import java.awt.Color;

/**
 * A polyline a data set, in the style of the data set's index (styles repeat), changed point by
 * point by the rendering hint.
 */
public class IlvPolylineChartRenderer {

	private IlvChart chart;

	private IlvDefaultDataSource dataSource = new IlvDefaultDataSource();

	private IlvStyle[] styles = { new IlvStyle(1.0f, Color.blue) };

	private boolean visibleInLegend = true;

	private IlvDataRenderingHint hint;

	public void setChart(IlvChart chart) {
		this.chart = chart;
	}

	public void setDataSource(IlvDefaultDataSource dataSource) {
		this.dataSource = dataSource;
		changed();
	}

	public IlvDefaultDataSource getDataSource() {
		return dataSource;
	}

	public void setStyles(IlvStyle[] styles) {
		this.styles = styles;
		changed();
	}

	public IlvStyle getStyle(int dataSetIndex) {
		return styles[dataSetIndex % styles.length];
	}

	public void setVisibleInLegend(boolean visible) {
		visibleInLegend = visible;
		changed();
	}

	public boolean isVisibleInLegend() {
		return visibleInLegend;
	}

	public void setRenderingHint(IlvDataRenderingHint hint) {
		this.hint = hint;
		changed();
	}

	public IlvDataRenderingHint getRenderingHint() {
		return hint;
	}

	private void changed() {
		if (chart != null) {
			chart.renderersChanged();
		}
	}
}
