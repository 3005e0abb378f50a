/*
 * Draws a time-series chart of KQI values, with warning and violation threshold lines, for an
 * array of clause historical entities. initialize filters the entities and builds three data sets.
 * On its first call it attaches two polyline renderers, and later calls swap new data sets into
 * the same data sources. The KQI data set inserts extra points where the KQI line crosses a
 * threshold line between two entities whose clause level changed. ColourChangeHint then colours
 * every point from the shared entities, pMap, intersectionPointsMap and kqiSwitch fields. Mouse
 * presses capture a screen image for saving and post a popup-menu handler, and selecting an entity
 * draws cross-hairs and notifies the registered listeners.
 */
package com.caldazo.sm.gui.monitor.detail.clausehistorical.chart;

import com.caldazo.gui.control.CTMenu;
import com.caldazo.gui.control.CTMenuItem;
import com.caldazo.sm.gui.cache.monitor.util.UnitRenderer;
import com.caldazo.sm.gui.monitor.detail.clausehistorical.ClauseHistoricalEntitySelectable;
import com.caldazo.sm.gui.monitor.detail.clausehistorical.ClauseHistoricalListener;
import com.caldazo.sm.gui.monitor.detail.clausehistorical.ClauseHistoricalPanel;
import com.caldazo.sm.gui.monitor.detail.clausehistorical.entity.ClauseHistoricalEntity;
import com.caldazo.sm.gui.monitor.detail.context.Context;
import com.caldazo.sm.gui.monitor.detail.historical.HistoricalBundle;
import com.caldazo.sm.gui.monitor.detail.historical.entity.HistoricalEntity;
import com.caldazo.sm.gui.monitor.detail.util.ChartUtil;
import com.caldazo.sm.gui.monitor.util.Trace;

import ilog.views.chart.IlvAxis;
import ilog.views.chart.IlvChart;
import ilog.views.chart.IlvChartDecoration;
import ilog.views.chart.IlvChartInteractor;
import ilog.views.chart.IlvColor;
import ilog.views.chart.IlvDataInterval;
import ilog.views.chart.IlvDefaultStepsDefinition;
import ilog.views.chart.IlvDisplayPoint;
import ilog.views.chart.IlvGrid;
import ilog.views.chart.IlvLabelRenderer;
import ilog.views.chart.IlvLegend;
import ilog.views.chart.IlvMultipleTimeUnit;
import ilog.views.chart.IlvStyle;
import ilog.views.chart.IlvTimeStepsDefinition;
import ilog.views.chart.IlvTimeUnit;
import ilog.views.chart.data.IlvDefaultDataSet;
import ilog.views.chart.data.IlvDefaultDataSource;
import ilog.views.chart.graphic.IlvDataRenderingHint;
import ilog.views.chart.graphic.IlvThresholdIndicator;
import ilog.views.chart.interactor.IlvChartPanInteractor;
import ilog.views.chart.interactor.IlvChartPickInteractor;
import ilog.views.chart.interactor.IlvChartZoomInteractor;
import ilog.views.chart.renderer.IlvPolylineChartRenderer;

import java.awt.AWTException;
import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Cursor;
import java.awt.Font;
import java.awt.GradientPaint;
import java.awt.Graphics;
import java.awt.Paint;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Stroke;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.MouseEvent;
import java.awt.image.BufferedImage;
import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.swing.BorderFactory;
import javax.swing.JCheckBox;
import javax.swing.JPopupMenu;
import javax.swing.JSeparator;
import javax.swing.SwingUtilities;
import javax.swing.border.Border;
import javax.swing.border.CompoundBorder;

/**
 * dataSet, violationDataSet and warningDataSet are assigned only by initialize, so dispose,
 * selectEntity and getClauseHistoricalEntity need initialize to have run first.
 */
public class ClauseHistoricalChart extends IlvChart implements ClauseHistoricalEntitySelectable {
	/**
	 * getZoomRange trims ZOOM_PERCENT / 2 = 25 percent of the visible length from each end when
	 * zooming in, which halves the range. Zooming out adds 25 percent at each end instead, so the
	 * range grows by half.
	 */
	private static final int ZOOM_PERCENT = 50;
	/**
	 * Created once by initialize, holding the warning data set at index 0 and the violation data
	 * set at index 1. While it is null, the threshold renderer has not been added yet.
	 */
	private IlvDefaultDataSource levelsDataSource = null;
	/**
	 * Created once by initialize and holds the KQI data set at index 0; its renderer uses
	 * ColourChangeHint.
	 */
	private IlvDefaultDataSource kqiValuesDataSource = null;
	
	HistoricalChartDataSet violationDataSet;
	HistoricalChartDataSet warningDataSet;
	ClauseHistoricalChartDataSet dataSet;
	/**
	 * Filled by addClauseHistoricalListener, which skips equal listeners, and walked by
	 * selectEntity.
	 */
	protected List clauseHistoricalListenerList = null;
	private Context context = null;
	private JPopupMenu popupMenu;

	private IlvThresholdIndicator xHair;
	private IlvThresholdIndicator yHair;
	private JCheckBox kqiSwitch;
	/**
	 * Maps the index of each inserted crossing point in the KQI data set to its colour. Every new
	 * ClauseHistoricalChartDataSet replaces this map, and ColourChangeHint reads it.
	 */
	private Map intersectionPointsMap;
	/**
	 * Holds the filtered array from the latest initialize call; the values stored in pMap are
	 * indices into it.
	 */
	private ClauseHistoricalEntity[] entities = null;
	/**
	 * Maps the index of a KQI data set point to the index of the entity it came from. It is shared
	 * across initialize calls, and each new KQI data set writes its own keys into it.
	 */
	Map pMap= new HashMap();

	/**
	 * Solid one-pixel line for the cross-hairs.
	 */
	private static final Stroke crossHairStroke = new BasicStroke(1.0f,
			BasicStroke.CAP_BUTT, BasicStroke.JOIN_BEVEL, 10.0f);
	/**
	 * Dashed line, two pixels on and two off, used for the major and minor grid lines.
	 */
	private static final Stroke axisStroke = new BasicStroke(1.0f,
			BasicStroke.CAP_BUTT, BasicStroke.JOIN_BEVEL, 10.0f, new float[] {
					2.0f, 2.0f }, 0.0f);

	private static final IlvStyle crossHairStyle = new IlvStyle(crossHairStroke,
			Color.blue);

	/**
	 * Vertical gradient that runs from white at the top to orange 1000 pixels down and stays
	 * orange below that.
	 */
	private static final Paint chartPlotBgPaint = new GradientPaint(0, 0,
			Color.white, 0, 1000, Color.orange);

	private static final Color zoomGhostColour = Color.DARK_GRAY;
	private static final Font scaleTitleFont = new Font("SansSerif", Font.BOLD,
			12);
	private static final Font scaleLabelFont = new Font("SansSerif",
			Font.PLAIN, 10);
	private static final Font thresholdLabelFont = new Font("SansSerif",
			Font.PLAIN, 10);
	/**
	 * Read from the context keys "minKqiValue" and "maxKqiValue" in initialize, and also shown in
	 * the bound line labels.
	 */
	private Number minBounds;
	private Number maxBounds;

	private static final Color graphPlotColor = new Color(128, 255, 0);

	/**
	 * Padding on the top and right of the chart area; getScreenBounds adds it back to the draw
	 * rectangle so the captured image includes it.
	 */
	private static final int CHART_AREA_BORDER_WIDTH = 30;

	/**
	 * Screen capture taken on each mouse press and written out by saveAs. It stays null when no
	 * press has happened or the capture failed.
	 */
	private BufferedImage bufferedImage = null;
	
	private ClauseHistoricalPanel clauseHistoricalPanel = null;
	
	/**
	 * Leaves context and the panel null, so the axis titles fall back to their defaults.
	 * initialize with any kept entity, print, and the kqi checkbox all need the context or panel
	 * supplied by the other constructors.
	 */
	public ClauseHistoricalChart() {
		super();
		initComponent();
	}
	
	public ClauseHistoricalChart(Context context) {
		this.context = context;
		initComponent();
	}
	
	public ClauseHistoricalChart(Context context, ClauseHistoricalPanel clauseHistoricalPanel) {
		this.context = context;
		this.clauseHistoricalPanel = clauseHistoricalPanel;
		initComponent();
	}

	/**
	 * Runs the library's dispose first and then drops the entity arrays of all three data sets.
	 */
	public void dispose() {
		super.dispose();
		dataSet.dispose();
		violationDataSet.dispose();
		warningDataSet.dispose();
	}

	/**
	 * Creates the listener list before anything can register. displayLegend runs last and creates
	 * kqiSwitch, which ColourChangeHint reads while painting.
	 */
	private void initComponent() {
		Border inner = BorderFactory.createEmptyBorder(4, 0, 2, 0);
		Border outer = BorderFactory.createEtchedBorder();
		// The first argument of CompoundBorder is the outer border, so the empty padding sits
		// outside the etched line.
		CompoundBorder cp = new CompoundBorder(inner, outer);

		clauseHistoricalListenerList = new ArrayList();

		setBorder(cp);

		setColours();
		setupXScale();
		setupYScale();
		setupGrid();

		// The picking mode is passed through to the library unchanged.
		addInteractor(createPickInteractor(1));
		addInteractor(createZoomInteractor());

		// With a context present, getPeriodText can return null when the "HistoricalPeriod" key is
		// missing.
		getXScale().setTitle(getPeriodText(context));
		getYScale(0).setTitle(getValueTitle(context));
		getYScale(0).setTitleRotation(270.0);
		getYScale(0).setTitleFont(scaleTitleFont);
		getYScale(0).setLabelFont(scaleLabelFont);
		getXScale().setTitleFont(scaleTitleFont);
		getXScale().setLabelFont(scaleLabelFont);
		getXScale().setLabelOffset(0);

		getChartArea().setOpaque(true);
		getChartArea().setBorder(
				BorderFactory.createEmptyBorder(CHART_AREA_BORDER_WIDTH, 0, 0,
						CHART_AREA_BORDER_WIDTH));

		setAntiAliasing(true);
		setAntiAliasingText(true);

		displayLegend(true);
	}

	/**
	 * Converts the chart area's location to screen coordinates and widens the draw rectangle by
	 * the border padding. For example, a 400 by 300 draw rectangle is captured as 430 by 330.
	 */
	private Rectangle getScreenBounds() {

		IlvChart.Area chartArea = getChartArea();

		Point pt = new Point(chartArea.getLocation());
		SwingUtilities.convertPointToScreen(pt, this);

		Rectangle rect = chartArea.getDrawRect();
		return new Rectangle(pt.x, pt.y, rect.width + CHART_AREA_BORDER_WIDTH,
				rect.height + CHART_AREA_BORDER_WIDTH);
	}

	public IlvChartInteractor createPickInteractor(final int pickingMode) {
		IlvChartPickInteractor interactor = new IlvChartPickInteractor() {
			// Replaces the library's own mouse handling without calling it. A press first captures
			// the chart image, and then every mouse event is handed to chartMouseClicked.
			public void processMouseEvent(final MouseEvent event) {
				if (event.getID() == MouseEvent.MOUSE_PRESSED) {
					try {
						// Cleared first so that a failed capture leaves no earlier image for
						// saveAs to write.
						bufferedImage = null;
						bufferedImage = ChartUtil.captureChartImage(getScreenBounds());
					} catch (AWTException e) {
						Trace.error(e);
					}
				}

				chartMouseClicked(event);
			}
		};

		interactor.setPickingMode(pickingMode);
		return interactor;
	}

	public IlvChartInteractor createZoomInteractor() {
		IlvChartZoomInteractor zoomInteractor = new IlvChartZoomInteractor() {
			// Both cursor getters return null in place of the library's zoom cursors.
			public Cursor getZoomOutCursor() {
				return null;
			}

			public Cursor getZoomInCursor() {
				return null;
			}

			// Draws the zoom rectangle filled when zooming out and as an outline when zooming in,
			// both in zoomGhostColour.
			protected void drawGhost(Graphics g) {
				boolean out = isZoomingOut();
				Rectangle r = getGhostBounds();

				g.setColor(zoomGhostColour);
				if (out)
					g.fillRect(r.x, r.y, r.width, r.height);
				else
					g.drawRect(r.x, r.y, r.width, r.height);
			}
		};
		zoomInteractor.setZoomOutAllowed(true);
		zoomInteractor.setXZoomAllowed(true);
		zoomInteractor.setYZoomAllowed(true);
		zoomInteractor.setGhostColor(zoomGhostColour);

		return zoomInteractor;
	}

	public IlvChartInteractor createPanInteractor() {
		IlvChartPanInteractor panInteractor = new IlvChartPanInteractor();
		panInteractor.setXPanAllowed(true);
		panInteractor.setYPanAllowed(true);
		return panInteractor;
	}

	/**
	 * Built lazily by getMenu. Each of the zoom in, zoom out and auto range submenus has a
	 * both-axes item, a horizontal item and a vertical item. Horizontal items act on the x axis
	 * and vertical items on y axis 0.
	 */
	public void createPopupMenu() {
		popupMenu = new JPopupMenu();
		CTMenu zoomInMenu = new CTMenu(HistoricalBundle
				.getString("chart.menu.zoom_in"));
		CTMenuItem zoomInBoth = new CTMenuItem(HistoricalBundle
				.getString("chart.menu.both_axes"));
		CTMenuItem zoomInHorz = new CTMenuItem(HistoricalBundle
				.getString("chart.menu.horizontal_axes"));
		CTMenuItem zoomInVert = new CTMenuItem(HistoricalBundle
				.getString("chart.menu.vertical_axes"));

		CTMenu zoomOutMenu = new CTMenu(HistoricalBundle
				.getString("chart.menu.zoom_out"));
		CTMenuItem zoomOutBoth = new CTMenuItem(HistoricalBundle
				.getString("chart.menu.both_axes"));
		CTMenuItem zoomOutHorz = new CTMenuItem(HistoricalBundle
				.getString("chart.menu.horizontal_axes"));
		CTMenuItem zoomOutVert = new CTMenuItem(HistoricalBundle
				.getString("chart.menu.vertical_axes"));

		CTMenu autoRangeMenu = new CTMenu(HistoricalBundle
				.getString("chart.menu.auto_range"));
		CTMenuItem autoRangeBoth = new CTMenuItem(HistoricalBundle
				.getString("chart.menu.both_axes"));
		CTMenuItem autoRangeHorz = new CTMenuItem(HistoricalBundle
				.getString("chart.menu.horizontal_axes"));
		CTMenuItem autoRangeVert = new CTMenuItem(HistoricalBundle
				.getString("chart.menu.vertical_axes"));

		CTMenuItem printMenu = new CTMenuItem(HistoricalBundle
				.getString("chart.menu.print"));
        CTMenuItem saveAsMenu = new CTMenuItem(HistoricalBundle
                .getString("chart.menu.save_as"));
		popupMenu.add(saveAsMenu);
		popupMenu.add(new JSeparator());
		popupMenu.add(printMenu);
		popupMenu.add(new JSeparator());
		popupMenu.add(zoomInMenu);
		popupMenu.add(zoomOutMenu);
		popupMenu.add(new JSeparator());
		popupMenu.add(autoRangeMenu);

		zoomInMenu.add(zoomInBoth);
		zoomInMenu.add(new JSeparator());
		zoomInMenu.add(zoomInHorz);
		zoomInMenu.add(zoomInVert);

		zoomOutMenu.add(zoomOutBoth);
		zoomOutMenu.add(new JSeparator());
		zoomOutMenu.add(zoomOutHorz);
		zoomOutMenu.add(zoomOutVert);

		autoRangeMenu.add(autoRangeBoth);
		autoRangeMenu.add(new JSeparator());
		autoRangeMenu.add(autoRangeHorz);
		autoRangeMenu.add(autoRangeVert);

		// add action listeners
		printMenu.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent event) {
				print();
			}
		});
        saveAsMenu.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent event) {
                saveAs();
            }
        });
		zoomInBoth.addActionListener(new ActionListener() {

			public void actionPerformed(ActionEvent event) {
				ClauseHistoricalChart.this.doZoom(true);
			}
		});

		zoomInHorz.addActionListener(new ActionListener() {

			public void actionPerformed(ActionEvent event) {
				ClauseHistoricalChart.this.doZoom(ClauseHistoricalChart.this
						.getXAxis(), true);
			}
		});

		zoomInVert.addActionListener(new ActionListener() {

			public void actionPerformed(ActionEvent event) {
				ClauseHistoricalChart.this.doZoom(ClauseHistoricalChart.this
						.getYAxis(0), true);
			}
		});

		zoomOutBoth.addActionListener(new ActionListener() {

			public void actionPerformed(ActionEvent event) {
				ClauseHistoricalChart.this.doZoom(false);
			}
		});

		zoomOutHorz.addActionListener(new ActionListener() {

			public void actionPerformed(ActionEvent event) {
				ClauseHistoricalChart.this.doZoom(ClauseHistoricalChart.this
						.getXAxis(), false);
			}
		});

		zoomOutVert.addActionListener(new ActionListener() {

			public void actionPerformed(ActionEvent event) {
				ClauseHistoricalChart.this.doZoom(ClauseHistoricalChart.this
						.getYAxis(0), false);
			}
		});

		autoRangeBoth.addActionListener(new ActionListener() {

			public void actionPerformed(ActionEvent event) {
				ClauseHistoricalChart.this.doAutoRange();
			}
		});

		autoRangeHorz.addActionListener(new ActionListener() {

			public void actionPerformed(ActionEvent event) {
				ClauseHistoricalChart.this.doAutoRange(ClauseHistoricalChart.this
						.getXAxis());
			}
		});

		autoRangeVert.addActionListener(new ActionListener() {

			public void actionPerformed(ActionEvent event) {
				ClauseHistoricalChart.this
						.doAutoRange(ClauseHistoricalChart.this.getYAxis(0));
			}
		});
	}

	/**
	 * Applies the same zoom to the x axis first and then to the first y axis.
	 */
	private void doZoom(boolean in) {
		IlvAxis axis = getXAxis();
		doZoom(axis, in);
		axis = getYAxis(0);
		doZoom(axis, in);
	}

	/**
	 * Leaves the axis unchanged when the computed interval is empty.
	 */
	private void doZoom(IlvAxis axis, boolean in) {
		IlvDataInterval interval = getZoomRange(axis, in);
		if (!interval.isEmpty())
			axis.setVisibleRange(interval);
	}

	/**
	 * Auto-ranges each axis only when its current visible range is not empty.
	 */
	private void doAutoRange() {
		IlvAxis axis = getXAxis();
		IlvDataInterval interval = axis.getVisibleRange();
		if (!interval.isEmpty())
			doAutoRange(axis);
		axis = getYAxis(0);
		interval = axis.getVisibleRange();
		if (!interval.isEmpty())
			doAutoRange(axis);
	}

	/**
	 * Returns early when the axis has an empty visible range.
	 */
	private void doAutoRange(IlvAxis axis) {
		if (axis != null
				&& (axis.getVisibleRange() != null && axis.getVisibleRange()
						.isEmpty()))
			return;

		// Sets the visible range to the data limits of the chart's x axis or first y axis,
		// depending on which kind the given axis is, and then rounds the visible minimum down. For
		// example, data from 3.7 to 10 becomes a visible range from 3 to 10.
		if (axis.isXAxis()) {
			axis.setVisibleRange(new IlvDataInterval(getXAxis().getDataMin(),
					getXAxis().getDataMax()));
			axis.setVisibleMin(Math.floor(axis.getVisibleMin()));
		} else {
			axis.setVisibleRange(new IlvDataInterval(getYAxis(0).getDataMin(),
					getYAxis(0).getDataMax()));
			axis.setVisibleMin(Math.floor(axis.getVisibleMin()));
		}
	}

	/**
	 * Example: a visible range from 0 to 100 gives adjustRange = 100 / 100 * 25 = 25. Zooming in
	 * yields 25 to 75, and zooming out flips the sign and yields -25 to 125.
	 */
	private IlvDataInterval getZoomRange(IlvAxis axis, boolean in) {
		IlvDataInterval range = axis.getVisibleRange();
		double adjustRange = range.getLength() / 100 * (ZOOM_PERCENT / 2);
		if (!in)
			adjustRange = -adjustRange;

		range.setMin(range.getMin() + adjustRange);
		range.setMax(range.getMax() - adjustRange);

		return range;
	}

	private void setColours() {
		getChartArea().setBackgroundPaint(chartPlotBgPaint);
	}

	/**
	 * setDefaultGridColor is called on the class, so it sets a shared default rather than a colour
	 * for this chart's grids only.
	 */
	private void setupGrid() {
		IlvGrid.setDefaultGridColor(Color.lightGray);
		getXGrid().setMajorStroke(axisStroke);
		getXGrid().setMinorStroke(axisStroke);

		getYGrid(0).setMajorStroke(axisStroke);
		getYGrid(0).setMinorStroke(axisStroke);

	}

	/**
	 * Y labels show up to three decimals with no trailing zeros: 2.5 gives "2.5", 1.23456 gives
	 * "1.235" and 4.0 gives "4". No sub-steps are drawn.
	 */
	private void setupYScale() {
		IlvDefaultStepsDefinition stepsDefinition = new IlvDefaultStepsDefinition() {
			public boolean hasSubStep() {
				return false;
			}

			public String computeLabel(double value) {
				NumberFormat formatter = new DecimalFormat("0.###");
				return formatter.format(value);
			}
		};

		getYScale(0).setStepsDefinition(stepsDefinition);

		getYScale(0).setMajorTickSize(2);
	}

	/**
	 * The time steps choose automatically among units from seconds to years. Days and weeks are
	 * labelled "dd-MMM", months and years "MMM-yyyy", and labels are skipped when they would
	 * crowd.
	 */
	private void setupXScale() {

		final IlvTimeStepsDefinition timeStepsDefinition = new IlvTimeStepsDefinition() {
			public boolean hasSubStep() {
				return false;
			}

			// Only delegates to the library's sub-step count.
			public int getSubStepCount() {
				int subStepCount = super.getSubStepCount();
				return subStepCount;
			}
		};

		IlvTimeUnit secondUnit = IlvTimeUnit.SECOND;
		IlvTimeUnit minuteUnit = IlvTimeUnit.MINUTE;
		IlvTimeUnit hourUnit = IlvTimeUnit.HOUR;
		IlvTimeUnit dayUnit = new IlvMultipleTimeUnit(IlvTimeUnit.DAY, 1) {
			public String getFormatString() {
				return "dd-MMM";
			}
		};
		IlvTimeUnit weekUnit = new IlvMultipleTimeUnit(IlvTimeUnit.WEEK, 1) {
			public String getFormatString() {
				return "dd-MMM";
			}
		};
		IlvTimeUnit monthUnit = new IlvMultipleTimeUnit(IlvTimeUnit.MONTH, 1) {
			public String getFormatString() {
				return "MMM-yyyy";
			}
		};
		IlvTimeUnit yearUnit = new IlvMultipleTimeUnit(IlvTimeUnit.YEAR, 1) {
			public String getFormatString() {
				return "MMM-yyyy";
			}
		};
		IlvTimeUnit[] autoUnits = { secondUnit, minuteUnit, hourUnit, dayUnit,
				weekUnit, monthUnit, yearUnit };
		timeStepsDefinition.setAutoUnits(autoUnits);

		getXScale().setStepsDefinition(timeStepsDefinition);
		getXScale().setSkippingLabel(true);
		getXScale().setMajorTickSize(2);
		getXScale().setMinorTickSize(5);
		getXScale().setMinorTickVisible(true);
	}

	/**
	 * The press, release and click of a first click all carry a click count of 1, so each of them
	 * posts its own handler to the event queue. Double clicks post none.
	 */
	public void chartMouseClicked(MouseEvent event) {
		if (event.getClickCount() == 1) {
			SwingUtilities.invokeLater(new ClauseHistoricalChartPopupMenuHandler(event, this, context));
		}
	}

	/**
	 * Removes the previous pair before adding a new one, so at most one pair of cross-hairs is
	 * shown. Both lines hide their annotation and use draw order 1.
	 */
	void showCrossHairs(double x, double y) {
		// Checking xHair alone is enough because the two hairs are always created and added
		// together.
		if (xHair != null) {
			removeDecoration(xHair);
			removeDecoration(yHair);
		}

		xHair = new IlvThresholdIndicator(-1, x, "", new String[] { "" }); //$NON-NLS-1$
		xHair.setStyle(crossHairStyle);
		xHair.setAnnotationVisible(false);
		xHair.setDrawOrder(1);

		yHair = new IlvThresholdIndicator(0, y, "", new String[] { "" }); //$NON-NLS-1$

		yHair.setStyle(crossHairStyle);
		yHair.setAnnotationVisible(false);
		yHair.setDrawOrder(1);

		addDecoration(xHair);
		addDecoration(yHair);
	}

	/**
	 * Forwards to the library only when an equal decoration is currently attached, so asking to
	 * remove an absent one does nothing.
	 */
	public void removeDecoration(IlvChartDecoration decoration) {
		Iterator iter = getDecorations().iterator();
		while (iter.hasNext()) {
			IlvChartDecoration dec = (IlvChartDecoration) iter.next();
			if (dec.equals(decoration)) {
				super.removeDecoration(decoration);
				return;
			}
		}

	}


	/**
	 * Rebuilds the three data sets on every call. Renderers are added only the first time; later
	 * calls put the new data sets into the existing data sources, so no lines are drawn twice.
	 */
	public void initialize(ClauseHistoricalEntity[] entities,
			Object period) {
		// e0 is taken from the filtered array, so it is the earliest kept entity.
		entities = filterEntities(entities);
		ClauseHistoricalEntity e0 = (entities != null && entities.length > 0) ? entities[0]
				: null;
		// Stored filtered so that the entity indices in pMap match what ColourChangeHint looks up.
		this.entities = entities;

		// Building this data set also replaces intersectionPointsMap and rewrites pMap.
		dataSet = new ClauseHistoricalChartDataSet("KQI Values", entities) {

			Double getValue(ClauseHistoricalEntity entity) {
				return entity.getValue();
			}
		};

		violationDataSet = new HistoricalChartDataSet("Violation Threshold",
				entities) {

			Double getValue(ClauseHistoricalEntity entity) {
				return entity.getViolationThreshold();
			}
		};

		warningDataSet = new HistoricalChartDataSet("Warning Threshold",
				entities) {

			Double getValue(ClauseHistoricalEntity entity) {
				return entity.getWarningThreshold();
			}
		};

		if (levelsDataSource == null) {
			levelsDataSource = new IlvDefaultDataSource();
			// Adding datasets to the data source.
			levelsDataSource.addDataSet(0, warningDataSet);
			// Style i applies to data set i, so the warning line is orange and the violation line
			// red.
			levelsDataSource.addDataSet(1, violationDataSet);

			IlvPolylineChartRenderer r = new IlvPolylineChartRenderer();
			r.setDataSource(levelsDataSource);
			addRenderer(r);
			r.setStyles(new IlvStyle[] {
					new IlvStyle(Color.orange, IlvColor.orange),
					new IlvStyle(Color.red, IlvColor.indianRed) });

			r.setVisibleInLegend(true);
		} else {
			levelsDataSource.setDataSet(0, warningDataSet);
			levelsDataSource.setDataSet(1, violationDataSet);
		}

		if (kqiValuesDataSource == null) {
			kqiValuesDataSource = new IlvDefaultDataSource();
			kqiValuesDataSource.addDataSet(0, dataSet);

			IlvPolylineChartRenderer r = new IlvPolylineChartRenderer();
			r.setDataSource(kqiValuesDataSource);
			addRenderer(r);
			// The KQI line is half a pixel wide with a green base colour, and ColourChangeHint
			// overrides it per point. It is hidden from the legend, leaving the threshold lines
			// listed there.
			r.setStyles(new IlvStyle[] { new IlvStyle(0.5f, graphPlotColor) });
			r.setRenderingHint(new ColourChangeHint());

			r.setVisibleInLegend(false);
		} else {
			kqiValuesDataSource.setDataSet(0, dataSet);
		}

		IlvGrid grid = getXGrid();
		grid.setMajorLineVisible(true);
		grid.setMinorLineVisible(true);

		// Stays null when no entity was kept; dataPresent is then false too, so the axis limits
		// are left as they are.
		Number maxSLO = null;
		double maxValue = 0.0D;
		double minValue = 0.0D;

		IlvDataInterval maxAndMin = new IlvDataInterval();

		// The y extent spans the minima and maxima of the KQI values and of both threshold lines.
		if (dataSet.entities.length > 0) {
			maxAndMin.add(dataSet.getMinYValue());
			maxAndMin.add(dataSet.getMaxYValue());

			maxAndMin.add(violationDataSet.getMinYValue());
			maxAndMin.add(violationDataSet.getMaxYValue());

			maxAndMin.add(warningDataSet.getMinYValue());
			maxAndMin.add(warningDataSet.getMaxYValue());

			maxValue = maxAndMin.getMax();
			minValue = maxAndMin.getMin();
			maxSLO = new Double(maxValue);

			// Each context bound that is present adds a light-blue bound line and can replace
			// maxSLO. The minimum replaces it only when there is no maximum or when the minimum is
			// larger: with a max of 80 and a min of 90, maxSLO becomes 90.
			maxBounds = (Number) context.getContext("maxKqiValue");
			if (maxBounds != null) {
				setMaxBounds(maxBounds.doubleValue());
				maxSLO = maxBounds;
			}

			minBounds = (Number) context.getContext("minKqiValue");
			if (minBounds != null) {
				setMinBounds(minBounds.doubleValue());
				if ((maxBounds == null)
						|| (minBounds.doubleValue() > maxBounds.doubleValue())) {
					maxSLO = minBounds;
				}
			}
		}

		// False when both extremes are exactly zero, which includes data that is all zero; the
		// axis data limits are then not changed.
		boolean dataPresent = (minValue != 0) || (maxValue != 0);
		boolean thresholdPresent = maxSLO != null;

		if ((dataPresent)) {
			// Whenever data is present, maxSLO was set above, so this branch runs every time
			// dataPresent holds.
			if (thresholdPresent) {
				double maxSLOValue = maxSLO.doubleValue();

				// The top is the larger of maxSLO and the data maximum, and the bottom is the
				// smaller of 0 and the data minimum, so zero always stays in view. Example: values
				// from 20 to 80 with maxSLO 100 give a span of 0 to 100, a margin of 5, and limits
				// of -5 to 105.
				double maxYVisible = Math.max(maxSLOValue, maxValue);
				double minYVisible = Math.min(0, minValue);

				Number type = (context != null) ? (Number) context
						.getContext("modelUnit") : null;
				double marginY = ((maxYVisible - minYVisible) * 0.05D);
				getYAxis(0).setDataMax(maxYVisible + marginY);
				getYAxis(0).setDataMin(minYVisible - marginY);
			}

			double maxXVisible = dataSet.getXRange().getMax();
			double minXVisible = dataSet.getXRange().getMin();

			// Adds 5 percent of the time span on each side: times from 1000 to 21000 give a margin
			// of 1000 and limits of 0 to 22000. A single point has zero span, so it uses 0.05
			// percent of its own time instead; 1000000 gives a margin of 500.
			double marginX = ((dataSet.getXRange().getLength() * 0.05D));
			if (marginX == 0.0D) {
				marginX = maxXVisible * 0.0005D;
			}
			getXAxis().setDataMax(maxXVisible + marginX);
			getXAxis().setDataMin(minXVisible - marginX);
		}
		// The period argument must be a String; it replaces the title set in initComponent.
		getXScale().setTitle((String) period);
		getXScale().setTitleFont(scaleTitleFont);
		getXScale().setLabelFont(scaleLabelFont);
		// With exactly one entity the cross-hairs mark it. Its value is non-null because
		// filterEntities drops entries without a value.
		if ((entities != null) && (entities.length == 1))
			showCrossHairs(e0.getTime(), e0.getValue().doubleValue());
	}

	 /**
     * Discards null entries, entries without a value and entries whose time
     * is not later than that of the previously kept entry.
     */
    private ClauseHistoricalEntity[] filterEntities(final ClauseHistoricalEntity[] input) {
        List tmp = new ArrayList();
        if (Trace.isDebug2On()) {
            // The input array itself must not be null, because its length is read here and in the
            // loop.
            Trace.debug2("Clause historical filter(input)=" + input.length); //$NON-NLS-1$
        }
        // last starts at 0, so entries with a time of 0 or less are dropped. Example: times 5, 3,
        // 7, 7, 9 keep 5, 7, 9.
        long last = 0;
        for (int i = 0; i < input.length; i++) {
            ClauseHistoricalEntity ent = input[i];
            if (ent == null) {
                if (Trace.isDebug1On()) {
                    Trace.debug1("Empty entity found"); //$NON-NLS-1$
                }
                continue;
            }
            
            long current = ent.getTime();
            if (current > last && ent.getValue() != null) {
                last = current;
                tmp.add(ent);
                if (Trace.isDebug3On()) {
                    Trace.debug3("Adding:" + ent.toStringDebug());
                }
            } else if (Trace.isDebug3On()) {
                Trace.debug3("discard hist. entity:" + current + " " + ent.getValue());
            }
        }
        // The result keeps the accepted entries in input order, so its times strictly increase.
        ClauseHistoricalEntity[] result = new ClauseHistoricalEntity[tmp.size()];
        for (int j = 0; j < tmp.size(); j++) {
            result[j] = (ClauseHistoricalEntity) tmp.get(j);
            ClauseHistoricalEntity prev = j > 0 ? result[j - 1] : null;
        }
        if (Trace.isDebug2On()) {
            Trace.debug2("Clause historical filter(post)=" + tmp.size()); //$NON-NLS-1$
        }
        return result;
    }
	
	/**
	 * A linear scan using equals, so an equal listener that is already registered is not added
	 * again.
	 */
	public void addClauseHistoricalListener(ClauseHistoricalListener listener) {
		Iterator iter = clauseHistoricalListenerList.iterator();

		while (iter.hasNext()) {
			if (((ClauseHistoricalListener) iter.next()).equals(listener))
				return;
		}
		clauseHistoricalListenerList.add(listener);
	}
	
	public JPopupMenu getMenu() {
		if (popupMenu == null)
			createPopupMenu();

		return popupMenu;
	}
	
	/**
	 * Appends the context's unit in parentheses, so a unit "ms" gives the bundle's value label
	 * followed by " (ms)".
	 */
	private static String getValueTitle(Context ctx) {
		String value = HistoricalBundle.getString("historical.table.value");
		if (ctx != null) {
			String unit = (String) ctx.getContext("modelUnitString");
			if (unit != null)
				value = value + " (" + unit + ")";
		}
		return value;
	}
	
	/**
	 * Returns "." without a context; with one, it returns whatever "HistoricalPeriod" holds, which
	 * may be null.
	 */
	private static String getPeriodText(Context ctx) {
		String value = ".";
		if (ctx != null) {
			value = (String) ctx.getContext("HistoricalPeriod");
		}
		return value;	
	}

	/**
	 * Holds one point per entity: x is the entity time and y comes from getValue, with a missing
	 * value stored as NaN. getValue runs inside this constructor, so subclass implementations must
	 * not rely on their own fields.
	 */
	private abstract class HistoricalChartDataSet extends IlvDefaultDataSet {
		private ClauseHistoricalEntity[] entities;
		private double yMin;

		private double yMax;

		abstract Double getValue(ClauseHistoricalEntity entity);

		public HistoricalChartDataSet(String name,
				ClauseHistoricalEntity[] entities) {
			// Starts unnamed; the name is set once the data arrays are built.
			super("");
			
			this.entities = entities;
			double[] xValues = new double[entities.length];
			double[] yValues = new double[entities.length];
			
			for (int i = 0; i < entities.length; i++) {
				Double yValue = getValue(entities[i]);
				xValues[i] = entities[i].getTime();
				yValues[i] = ((yValue != null) ? yValue.doubleValue()
						: Double.NaN);
			}
			
			setName(name);
			setData(xValues, yValues, xValues.length);
			// The y extent is computed once from the data and cached for getMinYValue and
			// getMaxYValue.
			IlvDataInterval range = getYRange();
			yMin = range.getMin();
			yMax = range.getMax();
		}
		
		/**
		 * Returns the first entity whose time exactly equals the point's x value, or null when
		 * none does.
		 */
		public ClauseHistoricalEntity getHistoricalEntity(IlvDisplayPoint point) {
			for (int i = 0; i < entities.length; i++) {
				if (getXValue(entities[i]) == point.getXData())
					return entities[i];
			}
			return null;
		}

		public double getXValue(ClauseHistoricalEntity entity) {
			return entity.getTime();
		}

		public Double getYValue(ClauseHistoricalEntity entity) {
			return getValue(entity);
		}

		public double getMinYValue() {
			return yMin;
		}

		public double getMaxYValue() {
			return yMax;
		}

		/**
		 * Drops the array, so no lookup may follow dispose.
		 */
		public void dispose() {
			entities = null;
		}
	};
   
    
    
    /**
     * Holds the KQI values. Between two entities whose clause level changed, it also inserts
     * points where the KQI line crosses a threshold line. Its constructor replaces the outer
     * intersectionPointsMap and writes pMap, and cnt always equals the number of points added so
     * far.
     */
    private abstract class ClauseHistoricalChartDataSet extends IlvDefaultDataSet {

        private ClauseHistoricalEntity[] entities;

        private double yMin;

        private double yMax;
        
        private List xValuesList;
        private List yValuesList;

        private int cnt = 0;

        abstract Double getValue(ClauseHistoricalEntity entity);

        public ClauseHistoricalChartDataSet(String name, ClauseHistoricalEntity[] entities) {
            super("");
            this.entities = entities;
            intersectionPointsMap = new LinkedHashMap();
            xValuesList = new ArrayList();
            yValuesList = new ArrayList();
            for (int i = 0; i < entities.length; i++) {
            	// The old level is the previous entity's new level, except for the first entity,
            	// which uses its own old level. A null level anywhere sets both to -1, so they
            	// compare equal and no crossing is added for that entity.
            	int oldLevel;
            	int newLevel;
            	
            	try {
	            	oldLevel = entities[i].getOldClauseLevel().intValue();
	        		newLevel = entities[i].getNewClauseLevel().intValue();
	        		if (i>0) {
	        			oldLevel = entities[i-1].getNewClauseLevel().intValue();
	        		}
            	} catch (NullPointerException e) {
            		oldLevel = -1;
            		newLevel = -1;
            	}

        		// Example: a previous new level of 0 and a current new level of 20 add two
        		// crossings, one on the warning line and one on the violation line.
        		if ((newLevel!=oldLevel) && (i>0)) {

        			Double violationThresholdObject = entities[i].getViolationThreshold();
        			Double warningThresholdObject = entities[i].getWarningThreshold();
					Double previousViolationThresholdObject = entities[i-1].getViolationThreshold();
					Double previousWarningThresholdObject = entities[i-1].getWarningThreshold();

					Color green = Color.GREEN.darker();
					Color red = Color.RED;
					Color orange = Color.ORANGE;
					
					
					// When both thresholds exist, the level change picks the lines and colours. 10
					// to 20 gives the violation line in red, and 0 to 20 gives warning in orange,
					// then violation in red. 20 to 10 gives violation in orange, and 0 to 10 gives
					// warning in orange. 20 to 0 gives violation in orange, then warning in green,
					// and any other change gives warning in green. Points are added in this order.
					if ( (violationThresholdObject!=null) && (warningThresholdObject!=null) && (previousViolationThresholdObject!=null) && (previousWarningThresholdObject!=null)) {
						double warningThreshold = warningThresholdObject.doubleValue();
						double violationThreshold = violationThresholdObject.doubleValue();
						// Entity times strictly increase after filtering, so the slope
						// denominators are never zero. The KQI values are non-null for the same
						// reason.
						double kqiSlope = getLineSlope(getValue(entities[i]).doubleValue(), getValue(entities[i-1]).doubleValue(), entities[i].getTime(), entities[i-1].getTime());
						double warningSlope = getLineSlope(entities[i].getWarningThreshold().doubleValue(), entities[i-1].getWarningThreshold().doubleValue(), entities[i].getTime(), entities[i-1].getTime());
						double violationSlope = getLineSlope(entities[i].getViolationThreshold().doubleValue(), entities[i-1].getViolationThreshold().doubleValue(), entities[i].getTime(), entities[i-1].getTime());

						if (newLevel==20 && oldLevel==10) {
				        	addintersectionPoint(i, kqiSlope, violationThreshold, violationSlope, red);
						}
						
						else if (newLevel==20 && oldLevel==0) {
							addintersectionPoint(i, kqiSlope, warningThreshold, warningSlope, orange);
							addintersectionPoint(i, kqiSlope, violationThreshold, violationSlope, red);
						}
						else if (newLevel==10 && oldLevel==20) {
				        	addintersectionPoint(i, kqiSlope, violationThreshold, violationSlope, orange);
						}
						else if (newLevel==10 && oldLevel==0) {
				        	addintersectionPoint(i, kqiSlope, warningThreshold, warningSlope, orange);
						}
						else if (newLevel==0 && oldLevel==20) {
				        	addintersectionPoint(i, kqiSlope, violationThreshold, violationSlope, orange);
				        	addintersectionPoint(i, kqiSlope, warningThreshold, warningSlope, green);
						}
						else {
				        	addintersectionPoint(i, kqiSlope, warningThreshold, warningSlope, green);
						}
					}
					
					
					// Applies when only the violation threshold exists on the current entity: a
					// new level of 20 marks the crossing red, and any other level marks it green.
					if ( (violationThresholdObject!=null) && (previousViolationThresholdObject!=null) && (warningThresholdObject==null)) {
						double violationThreshold = violationThresholdObject.doubleValue();
						double kqiSlope = getLineSlope(getValue(entities[i]).doubleValue(), getValue(entities[i-1]).doubleValue(), entities[i].getTime(), entities[i-1].getTime());
						double violationSlope = getLineSlope(entities[i].getViolationThreshold().doubleValue(), entities[i-1].getViolationThreshold().doubleValue(), entities[i].getTime(), entities[i-1].getTime());
						if (newLevel==20) {
				        	addintersectionPoint(i, kqiSlope, violationThreshold, violationSlope, red);
						} else {
				        	addintersectionPoint(i, kqiSlope, violationThreshold, violationSlope, green);
						}
				    }
					
					
					// Applies when only the warning threshold exists on the current entity: a new
					// level of 10 marks the crossing orange, and any other level marks it green.
					if ( (violationThresholdObject==null) && (warningThresholdObject!=null) && (previousWarningThresholdObject!=null) ) {
						double warningThreshold = warningThresholdObject.doubleValue();
						double kqiSlope = getLineSlope(getValue(entities[i]).doubleValue(), getValue(entities[i-1]).doubleValue(), entities[i].getTime(), entities[i-1].getTime());
						double warningSlope = getLineSlope(entities[i].getWarningThreshold().doubleValue(), entities[i-1].getWarningThreshold().doubleValue(), entities[i].getTime(), entities[i-1].getTime());
						if (newLevel==10) {
				        	addintersectionPoint(i, kqiSlope, warningThreshold, warningSlope, orange);
						} else {
				        	addintersectionPoint(i, kqiSlope, warningThreshold, warningSlope, green);
						}
					}
					
    			}
    			
        		// The entity's own point comes after its crossing points, and cnt equals its list
        		// index. Example: one crossing between entities 0 and 1 gives index 0 for entity
        		// 0, index 1 for the crossing and index 2 for entity 1, so pMap holds 0 to 0 and 2
        		// to 1.
        		xValuesList.add(new Double(entities[i].getTime()));
        		pMap.put(new Integer(cnt),new Integer(i));
        		cnt++;
        		Double yValue = getValue(entities[i]);
				yValuesList.add(yValue);
        		
            }
            
            double xValues[] = new double[xValuesList.size()];
            double yValues[] = new double[yValuesList.size()];
            
            // The y values unbox without a null check, which holds because filtered entities
            // always have a value.
            for (int j=0; j<xValuesList.size(); j++) {
            	Double x = (Double) xValuesList.get(j);
				xValues[j]  = x.doubleValue();
				Double y = (Double) yValuesList.get(j);
				yValues[j]  = y.doubleValue();
            }
            
            setName(name);
            setData(xValues, yValues, xValues.length);
            IlvDataInterval range = getYRange();
            yMin = range.getMin();
            yMax = range.getMax();
            
        }

        /**
         * Intersects the KQI line through entity i with the threshold line through entity i's
         * threshold. Example: KQI from (0, 40) to (10, 60) has slope 2 and constant 40, and a flat
         * threshold of 50 has constant 50, so x = (50 - 40) / (2 - 0) = 5 and y = 50. Parallel
         * lines divide by zero, and results that are NaN or positive infinity are not added.
         */
        public void addintersectionPoint(int i, double kqiSlope, double relevantLevelThreshold, double intersectionLineSlope, Color intersectionColor) {
        	double kqiConstant = (getValue(entities[i]).doubleValue() -(kqiSlope*entities[i].getTime()));
        	double intersectionLineConstant = relevantLevelThreshold - ( intersectionLineSlope * entities[i].getTime() );
        	double xCoordinate = (intersectionLineConstant - kqiConstant) / (kqiSlope - intersectionLineSlope);
        	double yCoordinate = kqiSlope * xCoordinate + kqiConstant;
        	if ((xCoordinate!=Double.POSITIVE_INFINITY) && !Double.isNaN(xCoordinate) && (yCoordinate!=Double.POSITIVE_INFINITY) && !Double.isNaN(yCoordinate) ) {
        		xValuesList.add(new Double(xCoordinate));
				yValuesList.add(new Double(yCoordinate));
				int idx = xValuesList.size() -1;
	            // The colour is keyed by the new point's list index, which is the index
	            // ColourChangeHint receives for it.
	            intersectionPointsMap.put(new Integer(idx), intersectionColor);
	            cnt++;
        	}
        }
        
        /**
         * Matches only entity times, so a picked crossing point yields null unless its x happens
         * to equal an entity time.
         */
        public ClauseHistoricalEntity getHistoricalEntity(IlvDisplayPoint point) {
            for (int i = 0; i < entities.length; i++) {
                if (getXValue(entities[i]) == point.getXData())
                    return entities[i];
            }
            return null;
        }

        public double getXValue(ClauseHistoricalEntity entity) {
            return entity.getTime();
        }

        public Double getYValue(ClauseHistoricalEntity entity) {
            return getValue(entity);
        }

        public double getMinYValue() {
            return yMin;
        }

        public double getMaxYValue() {
            return yMax;
        }
        
        public void dispose() {
            entities=null;
        }
    };
	
    /**
     * Historical entities are ignored; only the clause variant below moves the cross-hairs.
     */
    public void selectEntity(HistoricalEntity entity) {
    }
	
	/**
	 * Draws cross-hairs at the entity's time and value and then passes the entity to every
	 * registered listener. A null entity is ignored.
	 */
	public void selectEntity(ClauseHistoricalEntity entity) {
		if (entity != null) {

			double x = dataSet.getXValue(entity);
			// The Double is unboxed, so the entity must have a value.
			double y = dataSet.getYValue(entity);
			showCrossHairs(x, y);
			Iterator iter = clauseHistoricalListenerList.iterator();

			while (iter.hasNext()) {
				ClauseHistoricalListener listener = (ClauseHistoricalListener) iter
						.next();
				listener.selectTableEntity(entity);
			}
		}
	}

	/**
	 * The label text uses the minBounds field, which initialize sets just before calling this.
	 */
	private void setMinBounds(double value) {
		setBounds(value, new String("Min Bounds: " + minBounds),
				IlvColor.lightBlue);

	}

	private void setMaxBounds(double value) {
		setBounds(value, new String("Max Bounds: " + maxBounds),
				IlvColor.lightBlue);
	}

	/**
	 * When the context has a "modelUnit", the line position is converted by UnitRenderer. The
	 * indicator hides its annotation and uses draw order 1. Each call adds a new decoration.
	 */
	private void setBounds(double value, String thresholdText, Color color) {
		Number type = (context != null) ? (Number) context
				.getContext("modelUnit") : null;
		if (type != null) {
			value = UnitRenderer.getInstance().getUnitValue(value,
					type.intValue());
		}

		IlvThresholdIndicator threshholdIndicator = new IlvThresholdIndicator(
				0, value, thresholdText, new String[] { "" });
		threshholdIndicator.setStyle(new IlvStyle(1.0F, color));
		IlvLabelRenderer labelRenderer = new IlvLabelRenderer();
		labelRenderer.setFont(thresholdLabelFont);
		threshholdIndicator.setLabelRenderer(labelRenderer);
		threshholdIndicator.setAnnotationVisible(false);
		threshholdIndicator.setDrawOrder(1);

		addDecoration(threshholdIndicator);
	}

	/**
	 * Joins prefix, value and unit: "Max: ", 5 and "ms" give "Max: 5.0 ms"; without a unit the
	 * text is just "Max: 5.0".
	 */
	private String getThresholdText(String pre, double value) {
		if (context != null) {
			String tmp = (String) context.getContext("modelUnitString");
			if (tmp != null) {
				return pre + value + " " + tmp;
			}
		}
		return pre + value;
	}

	public ClauseHistoricalEntity getClauseHistoricalEntity(IlvDisplayPoint point) {
		return dataSet.getHistoricalEntity(point);
	}

	/**
	 * Needs a context that holds "contextIdentifier" to build the print title.
	 */
	private void print() {
        String title = context.getContext("contextIdentifier").toString();
        com.caldazo.sm.gui.monitor.detail.util.ChartUtil.print(title, this);

	}

    /**
     * Does nothing until a mouse press has captured an image.
     */
    private void saveAs() {
        if (bufferedImage != null) {
         	com.caldazo.sm.gui.monitor.detail.util.ChartUtil.saveAs(this, bufferedImage );
        }
    }
    
    
    /**
     * Set to true by findViolationPoint when it is asked for an index outside entities.
     */
    boolean zoomed = false;
    
    /**
     * The style ColourChangeHint last computed; getStyle returns it.
     */
    IlvStyle currentStyle = null;
    
    
/**
 * Chooses the stroke of each KQI point. A crossing point takes its stored colour. An entity point
 * is coloured by its new clause level when it has thresholds, and otherwise it is grey or hidden
 * depending on kqiSwitch. It reads the outer entities, pMap, intersectionPointsMap and kqiSwitch
 * fields.
 */
class ColourChangeHint implements IlvDataRenderingHint {

	/**
	 * Incremented for each crossing point styled and never reset.
	 */
	private int intersectionPoints = 0;
	
	public IlvStyle getStyle(IlvDisplayPoint dp,IlvStyle defaultStyle){
	
		if (dp==null) {
			return defaultStyle;
		}
		
		double yPoints = dp.getYData();
		
		// Null for crossing points and for indices that pMap has no entry for.
		Integer index = (Integer) pMap.get(new Integer(dp.getIndex()));

		// The crossing colour takes precedence over any level colouring.
		if (intersectionPointsMap.containsKey(new Integer(dp.getIndex())))	{
			defaultStyle = defaultStyle.setStrokePaint((Color) intersectionPointsMap.get(new Integer(dp.getIndex())));
			defaultStyle = defaultStyle.setStrokeOn(true);
			currentStyle = defaultStyle;
			intersectionPoints++;
		} else {
			
			if (index==null) {
				return defaultStyle;
			}
			
			// With no threshold on the entity, the point is grey when "Show all KQI values" is
			// checked and has its stroke turned off otherwise.
			if (findViolationPoint(index)==null && (findWarningPoint(index))==null) {
				if (kqiSwitch.isSelected()) {
					defaultStyle = defaultStyle.setStrokePaint(Color.GRAY);
					defaultStyle = defaultStyle.setStrokeOn(true);
				} else {
					defaultStyle = defaultStyle.setStrokeOn(false);
				}
	
				currentStyle = defaultStyle;
			} else {
				Double vThreshold = findViolationPoint(index);
				Double wThreshold = findWarningPoint(index);
				if (vThreshold==null && wThreshold==null) {
					if (kqiSwitch.isSelected()) {
						defaultStyle = defaultStyle.setStrokePaint(Color.GRAY);
						defaultStyle = defaultStyle.setStrokeOn(true);
					} else {
						defaultStyle = defaultStyle.setStrokeOn(false);
					}
				} else {
					// An entity with no new level keeps the renderer's default style.
					if (entities[index.intValue()].getNewClauseLevel() == null) {
						return defaultStyle;
					}
					// With both thresholds, levels 0, 10 and 20 map to dark green, orange and red
					// whichever threshold is higher, and any other level keeps the default style.
					// When the thresholds are equal, a level above 0 is red and anything else is
					// plain green.
					if (vThreshold!=null && wThreshold!=null) {
						if (vThreshold.doubleValue()>wThreshold.doubleValue()) {
							if (entities[index.intValue()].getNewClauseLevel().intValue()==0) {
								defaultStyle = defaultStyle.setStrokePaint(Color.GREEN.darker());
								defaultStyle = defaultStyle.setStrokeOn(true);
							}
							if (entities[index.intValue()].getNewClauseLevel().intValue()==10) {
								defaultStyle = defaultStyle.setStrokePaint(Color.ORANGE);
								defaultStyle = defaultStyle.setStrokeOn(true);
							}
							if (entities[index.intValue()].getNewClauseLevel().intValue()==20) {
								defaultStyle = defaultStyle.setStrokePaint(Color.RED);
								defaultStyle = defaultStyle.setStrokeOn(true);
							}
						} else if (vThreshold.doubleValue()<wThreshold.doubleValue()) {
							if (entities[index.intValue()].getNewClauseLevel().intValue()==20) {
								defaultStyle = defaultStyle.setStrokePaint(Color.RED);
								defaultStyle = defaultStyle.setStrokeOn(true);
							}
							if (entities[index.intValue()].getNewClauseLevel().intValue()==10) {
								defaultStyle = defaultStyle.setStrokePaint(Color.ORANGE);
								defaultStyle = defaultStyle.setStrokeOn(true);
							}
							if (entities[index.intValue()].getNewClauseLevel().intValue()==0) {
								defaultStyle = defaultStyle.setStrokePaint(Color.GREEN.darker());
								defaultStyle = defaultStyle.setStrokeOn(true);
							}
						} else {
							if (entities[index.intValue()].getNewClauseLevel().intValue()>0) {
								defaultStyle = defaultStyle.setStrokePaint(Color.RED);
								defaultStyle = defaultStyle.setStrokeOn(true);
							} else {
								defaultStyle = defaultStyle.setStrokePaint(Color.GREEN);
								defaultStyle = defaultStyle.setStrokeOn(true);
							}
						}
					} 
					// With only a warning threshold, level 10 is orange and every other level is
					// dark green.
					if ((vThreshold==null) && (wThreshold!=null)) {
						if (entities[index.intValue()].getNewClauseLevel().intValue()==10) {
							defaultStyle = defaultStyle.setStrokePaint(Color.ORANGE);
							defaultStyle = defaultStyle.setStrokeOn(true);
						} else {
							defaultStyle = defaultStyle.setStrokePaint(Color.GREEN.darker());
							defaultStyle = defaultStyle.setStrokeOn(true);
						}
					} 
					// With only a violation threshold, level 20 is red and every other level is
					// dark green.
					if ((wThreshold==null) && (vThreshold!=null)) {
						if (entities[index.intValue()].getNewClauseLevel().intValue()==20) {
							defaultStyle = defaultStyle.setStrokePaint(Color.RED);
							defaultStyle = defaultStyle.setStrokeOn(true);
						} else {
							defaultStyle = defaultStyle.setStrokePaint(Color.GREEN.darker());
							defaultStyle = defaultStyle.setStrokeOn(true);
						}
					} 
				}
				
				currentStyle = defaultStyle;
			}
		}
		
		// Every path that reaches this line has just assigned currentStyle.
		return currentStyle;
	}	
	
}
    

    /**
     * Returns null for an index outside entities and sets zoomed.
     */
    private Double findViolationPoint(int i) {		
    	try {
    		return entities[i].getViolationThreshold();
    	} catch(ArrayIndexOutOfBoundsException e) {
    		zoomed = true;
    		return null;
    	}
	}
    
    

	/**
	 * Returns null for an index outside entities, without touching zoomed.
	 */
	private Double findWarningPoint(int i) {
    	try {
    		return entities[i].getWarningThreshold();
    	} catch(ArrayIndexOutOfBoundsException e) {
    		return null;
    	}
    }
    
	/**
	 * Slope between two points: (60 - 40) / (10 - 0) = 2.
	 */
	private double getLineSlope(double y2, double y1, double x2, double x1) {
		return (y2-y1)/(x2-x1);
	}
    
    
    
    

	/**
	 * Places the legend at "South_Bottom" and puts the "Show all KQI values" checkbox inside it.
	 * The checkbox is created here, during construction, so it exists before ColourChangeHint
	 * first runs.
	 */
	private IlvLegend displayLegend(boolean b) {
		IlvLegend legend = new IlvLegend();
		legend.setBackground(Color.white);
		legend.getColorModel();
		addLegend(legend, "South_Bottom");
		if (b) {
			legend.setVisible(true);
		} else {
			legend.setVisible(false);
		}
		// checkbox to show all KQI values
		kqiSwitch = new JCheckBox("Show all KQI values");
		kqiSwitch.setBackground(Color.white);
		kqiSwitch.addItemListener(new ItemListener() {
			public void itemStateChanged(ItemEvent e) {
				// Deselecting asks the panel to reinitialize with false and selecting with true.
				// ColourChangeHint also reads the checkbox state directly while painting.
				if (e.getStateChange() == ItemEvent.DESELECTED)
					clauseHistoricalPanel.reInitialize(false);
				else
					clauseHistoricalPanel.reInitialize(true);
			}
		});
		legend.add(kqiSwitch);
		return legend;
	}

}
