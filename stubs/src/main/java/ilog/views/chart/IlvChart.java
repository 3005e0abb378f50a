/*
 * Replaces ilog.views.chart.IlvChart of the commercial ILOG JViews chart library, which no registry
 * serves (README "Stand-ins"): a chart component with its axes, scales, grids, renderers,
 * decorations, legend and mouse interactors. The drawing is handed to JFreeChart: an XYPlot with a
 * number axis a side, a dataset and an XYLineAndShapeRenderer a renderer, value markers for the
 * threshold decorations, shown in a ChartPanel (the chart area).
 */
package ilog.views.chart;

import ilog.views.chart.data.IlvDefaultDataSet;
import ilog.views.chart.data.IlvDefaultDataSource;
import ilog.views.chart.graphic.IlvDataRenderingHint;
import ilog.views.chart.renderer.IlvPolylineChartRenderer;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Graphics;
import java.awt.Insets;
import java.awt.Paint;
import java.awt.Rectangle;
import java.awt.Stroke;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.geom.Rectangle2D;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JComponent;

import org.jfree.chart.ChartPanel;
import org.jfree.chart.JFreeChart;
import org.jfree.chart.axis.NumberAxis;
import org.jfree.chart.plot.XYPlot;
import org.jfree.chart.renderer.xy.XYLineAndShapeRenderer;
import org.jfree.data.xy.AbstractXYDataset;

/**
 * A chart of polylines; mouse positions are in the coordinates of the chart area.
 */
public class IlvChart extends JComponent {

	private static final long serialVersionUID = 1L;

	private final NumberAxis xAxis = new NumberAxis();

	private final NumberAxis yAxis = new NumberAxis();

	private final XYPlot plot = new XYPlot(null, xAxis, yAxis, null);

	private final JFreeChart chart = new JFreeChart(null, JFreeChart.DEFAULT_TITLE_FONT, plot, false);

	private final Area area;

	private final IlvAxis ilvXAxis = new IlvAxis(this, xAxis, true);

	private final IlvAxis ilvYAxis = new IlvAxis(this, yAxis, false);

	private final IlvScale xScale = new IlvScale(xAxis, ilvXAxis);

	private final IlvScale yScale = new IlvScale(yAxis, ilvYAxis);

	private IlvGrid xGrid;

	private IlvGrid yGrid;

	private final List<IlvPolylineChartRenderer> renderers = new ArrayList<IlvPolylineChartRenderer>();

	private final List<IlvChartDecoration> decorations = new ArrayList<IlvChartDecoration>();

	private final List<IlvChartInteractor> interactors = new ArrayList<IlvChartInteractor>();

	private IlvDefaultDataSource dataSource;

	private IlvLegend legend;

	private int drawnRenderers = 0;

	public IlvChart() {
		setLayout(new BorderLayout());
		xAxis.setAutoRangeIncludesZero(false);
		yAxis.setAutoRangeIncludesZero(false);
		chart.setBackgroundPaint(Color.white);
		area = new Area(this, chart);
		add(area, BorderLayout.CENTER);
	}

	/**
	 * The area where the data are drawn: a JFreeChart ChartPanel.
	 */
	public static class Area extends ChartPanel {

		private static final long serialVersionUID = 1L;

		private final IlvChart owner;

		Area(IlvChart owner, JFreeChart chart) {
			super(chart, false, false, false, false, false);
			this.owner = owner;
			setPopupMenu(null);
			// the border of the area (room left around the chart) in the colour of the chart
			setBackground(Color.white);
			setMinimumDrawWidth(0);
			setMinimumDrawHeight(0);
			setMaximumDrawWidth(10000);
			setMaximumDrawHeight(10000);
			MouseAdapter forward = new MouseAdapter() {
				public void mousePressed(MouseEvent e) {
					Area.this.owner.dispatch(e);
				}

				public void mouseReleased(MouseEvent e) {
					Area.this.owner.dispatch(e);
				}

				public void mouseClicked(MouseEvent e) {
					Area.this.owner.dispatch(e);
				}

				public void mouseDragged(MouseEvent e) {
					Area.this.owner.dispatch(e);
				}
			};
			addMouseListener(forward);
			addMouseMotionListener(forward);
		}

		public void setBackgroundPaint(Paint paint) {
			owner.plot.setBackgroundPaint(paint);
		}

		/**
		 * @return the rectangle where the chart is drawn, axes included: this area less its
		 *         border, in the coordinates of this area
		 */
		public Rectangle getDrawRect() {
			Insets insets = getInsets();
			return new Rectangle(insets.left, insets.top, getWidth() - insets.left - insets.right, getHeight()
					- insets.top - insets.bottom);
		}

		/**
		 * @return the rectangle of the data, in the coordinates of this area
		 */
		public Rectangle getPlotRect() {
			return getScreenDataArea().getBounds();
		}

		public void paintComponent(Graphics g) {
			super.paintComponent(g);
			for (IlvChartInteractor interactor : new ArrayList<IlvChartInteractor>(owner.interactors)) {
				interactor.paintOverlay(g);
			}
		}
	}

	public XYPlot getPlot() {
		return plot;
	}

	public Area getChartArea() {
		return area;
	}

	public void setAntiAliasing(boolean on) {
		chart.setAntiAlias(on);
	}

	public void setAntiAliasingText(boolean on) {
		chart.setTextAntiAlias(on);
	}

	public IlvAxis getXAxis() {
		return ilvXAxis;
	}

	/**
	 * One y axis: every index gives it.
	 */
	public IlvAxis getYAxis(int index) {
		return ilvYAxis;
	}

	public IlvScale getXScale() {
		return xScale;
	}

	/**
	 * Every index gives the one y scale, unlike JViews, which keeps a scale for each y axis.
	 */
	public IlvScale getYScale(int index) {
		return yScale;
	}

	public IlvGrid getXGrid() {
		if (xGrid == null) {
			xGrid = new IlvGrid(plot, true);
		}
		return xGrid;
	}

	/**
	 * Every index gives the one y grid, made on first call, unlike JViews, which keeps a grid for
	 * each y axis.
	 */
	public IlvGrid getYGrid(int index) {
		if (yGrid == null) {
			yGrid = new IlvGrid(plot, false);
		}
		return yGrid;
	}

	/**
	 * The chart's own data source; only its renderers draw data.
	 */
	public void setDataSource(IlvDefaultDataSource dataSource) {
		this.dataSource = dataSource;
	}

	public IlvDefaultDataSource getDataSource() {
		return dataSource;
	}

	public void addRenderer(IlvPolylineChartRenderer renderer) {
		renderers.add(renderer);
		renderer.setChart(this);
		renderersChanged();
	}

	public void addInteractor(IlvChartInteractor interactor) {
		interactor.setChart(this);
		interactors.add(interactor);
	}

	public void addDecoration(IlvChartDecoration decoration) {
		decoration.setChart(this);
		decorations.add(decoration);
		decorationsChanged();
	}

	public void removeDecoration(IlvChartDecoration decoration) {
		decorations.remove(decoration);
		decoration.setChart(null);
		decorationsChanged();
	}

	/**
	 * @return a copy of the list of decorations
	 */
	public List getDecorations() {
		return new ArrayList<IlvChartDecoration>(decorations);
	}

	/**
	 * @param position "South..." (below the chart), "North...", "East..." or "West..."
	 */
	public void addLegend(IlvLegend legend, String position) {
		this.legend = legend;
		String where = BorderLayout.SOUTH;
		if (position.startsWith("North")) {
			where = BorderLayout.NORTH;
		} else if (position.startsWith("East")) {
			where = BorderLayout.EAST;
		} else if (position.startsWith("West")) {
			where = BorderLayout.WEST;
		}
		add(legend, where);
		renderersChanged();
	}

	public void dispose() {
		renderers.clear();
		decorations.clear();
		interactors.clear();
		renderersChanged();
		decorationsChanged();
	}

	/**
	 * @return the point of the renderers' data sets nearest to the pick position, within its
	 *         distance; null if none
	 */
	public IlvDisplayPoint getNearestPoint(IlvDefaultChartDataPicker picker) {
		Rectangle2D data = area.getScreenDataArea();
		IlvDisplayPoint nearest = null;
		double best = picker.getPickDistance();
		for (int r = 0; r < renderers.size(); r++) {
			IlvDefaultDataSource source = renderers.get(r).getDataSource();
			for (int s = 0; s < source.getDataSetCount(); s++) {
				IlvDefaultDataSet set = source.getDataSet(s);
				for (int i = 0; i < set.getDataCount(); i++) {
					if (Double.isNaN(set.getYData(i))) {
						continue;
					}
					double dx = xAxis.valueToJava2D(set.getXData(i), data, plot.getDomainAxisEdge()) - picker.getPickX();
					double dy = yAxis.valueToJava2D(set.getYData(i), data, plot.getRangeAxisEdge()) - picker.getPickY();
					double distance = Math.sqrt(dx * dx + dy * dy);
					if (distance <= best) {
						best = distance;
						nearest = new IlvDisplayPoint(set, i);
					}
				}
			}
		}
		return nearest;
	}

	/**
	 * @return the x value at a horizontal position of the chart area
	 */
	public double toDataX(int x) {
		return xAxis.java2DToValue(x, area.getScreenDataArea(), plot.getDomainAxisEdge());
	}

	/**
	 * @return the y value at a vertical position of the chart area
	 */
	public double toDataY(int y) {
		return yAxis.java2DToValue(y, area.getScreenDataArea(), plot.getRangeAxisEdge());
	}

	public IlvDataWindow getDataWindow() {
		return new IlvDataWindow(ilvXAxis.getVisibleRange(), ilvYAxis.getVisibleRange());
	}

	/**
	 * @return the range of the x (or y) values of every data set of the renderers
	 */
	IlvDataInterval getDataRange(boolean x) {
		IlvDataInterval range = new IlvDataInterval();
		for (int r = 0; r < renderers.size(); r++) {
			IlvDefaultDataSource source = renderers.get(r).getDataSource();
			for (int s = 0; s < source.getDataSetCount(); s++) {
				IlvDataInterval set = x ? source.getDataSet(s).getXRange() : source.getDataSet(s).getYRange();
				range.add(set.getMin());
				range.add(set.getMax());
			}
		}
		return range;
	}

	void dispatch(MouseEvent event) {
		for (IlvChartInteractor interactor : new ArrayList<IlvChartInteractor>(interactors)) {
			interactor.dispatch(event);
		}
	}

	/**
	 * Draws the visible decorations anew.
	 */
	public void decorationsChanged() {
		plot.clearDomainMarkers();
		plot.clearRangeMarkers();
		for (int i = 0; i < decorations.size(); i++) {
			if (decorations.get(i).isVisible()) {
				decorations.get(i).draw(this);
			}
		}
	}

	/**
	 * Hands each renderer's data sets to the plot anew and fills the legend.
	 */
	public void renderersChanged() {
		for (int i = 0; i < drawnRenderers; i++) {
			plot.setDataset(i, null);
			plot.setRenderer(i, null);
		}
		List<String> names = new ArrayList<String>();
		List<IlvStyle> styles = new ArrayList<IlvStyle>();
		for (int i = 0; i < renderers.size(); i++) {
			IlvPolylineChartRenderer renderer = renderers.get(i);
			plot.setDataset(i, new RendererDataset(renderer.getDataSource()));
			plot.setRenderer(i, new PolylineRenderer(renderer));
			if (renderer.isVisibleInLegend()) {
				for (int s = 0; s < renderer.getDataSource().getDataSetCount(); s++) {
					names.add(renderer.getDataSource().getDataSet(s).getName());
					styles.add(renderer.getStyle(s));
				}
			}
		}
		drawnRenderers = renderers.size();
		if (legend != null) {
			legend.setEntries(names, styles);
		}
	}

	/**
	 * The data sets of a data source as the series of a JFreeChart dataset.
	 */
	private static final class RendererDataset extends AbstractXYDataset {

		private static final long serialVersionUID = 1L;

		private final IlvDefaultDataSource source;

		RendererDataset(IlvDefaultDataSource source) {
			this.source = source;
		}

		public int getSeriesCount() {
			return source.getDataSetCount();
		}

		public Comparable getSeriesKey(int series) {
			return Integer.valueOf(series);
		}

		public int getItemCount(int series) {
			return source.getDataSet(series).getDataCount();
		}

		public Number getX(int series, int item) {
			return Double.valueOf(getXValue(series, item));
		}

		public Number getY(int series, int item) {
			return Double.valueOf(getYValue(series, item));
		}

		public double getXValue(int series, int item) {
			return source.getDataSet(series).getXData(item);
		}

		public double getYValue(int series, int item) {
			return source.getDataSet(series).getYData(item);
		}
	}

	/**
	 * Draws the series as lines (no marks on the points) in the renderer's styles, point by point as
	 * its rendering hint says: the line that ends at a point takes the point's style and is not
	 * drawn where the style's stroke is off.
	 */
	private static final class PolylineRenderer extends XYLineAndShapeRenderer {

		private static final long serialVersionUID = 1L;

		private final IlvPolylineChartRenderer renderer;

		private int lastSeries = -1;

		private int lastItem = -1;

		private IlvStyle lastStyle;

		PolylineRenderer(IlvPolylineChartRenderer renderer) {
			super(true, false);
			this.renderer = renderer;
		}

		private IlvStyle style(int series, int item) {
			if (series != lastSeries || item != lastItem) {
				IlvStyle style = renderer.getStyle(series);
				IlvDataRenderingHint hint = renderer.getRenderingHint();
				if (hint != null) {
					style = hint.getStyle(new IlvDisplayPoint(renderer.getDataSource().getDataSet(series), item), style);
				}
				lastSeries = series;
				lastItem = item;
				lastStyle = style;
			}
			return lastStyle;
		}

		public Paint getItemPaint(int series, int item) {
			return style(series, item).getStrokePaint();
		}

		public Stroke getItemStroke(int series, int item) {
			return style(series, item).getStroke();
		}

		public boolean getItemLineVisible(int series, int item) {
			return style(series, item).isStrokeOn();
		}
	}
}
