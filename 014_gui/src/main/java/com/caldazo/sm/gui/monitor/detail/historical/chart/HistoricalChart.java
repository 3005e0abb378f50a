/*
 * Plots historical entity values over time as a polyline chart, with optional warning and
 * violation threshold lines, crosshairs, mouse zooming and a popup menu for zoom, auto-range,
 * print, save and threshold-label choices. The constructors configure borders, scales, grid, popup
 * menu and interactors; initialize must run next, because it filters the entities, builds the data
 * set, adds threshold decorations and sets axis data ranges. Each mouse press captures a screen
 * image of the chart area, and save-as writes that image. Selecting an entity draws crosshairs at
 * its point and forwards the selection to registered listeners. The optional Context supplies
 * thresholds, unit type, unit label and titles.
 */
package com.caldazo.sm.gui.monitor.detail.historical.chart;

import com.caldazo.gui.control.CTMenu;
import com.caldazo.gui.control.CTMenuItem;
import com.caldazo.sm.gui.cache.monitor.util.UnitRenderer;
import com.caldazo.sm.gui.monitor.detail.context.Context;
import com.caldazo.sm.gui.monitor.detail.historical.HistoricalBundle;
import com.caldazo.sm.gui.monitor.detail.historical.HistoricalEntitySelectable;
import com.caldazo.sm.gui.monitor.detail.historical.HistoricalListener;
import com.caldazo.sm.gui.monitor.detail.historical.HistoricalPanel;
import com.caldazo.sm.gui.monitor.detail.historical.entity.HistoricalEntity;
import com.caldazo.sm.gui.monitor.detail.util.ChartUtil;
import com.caldazo.sm.gui.monitor.util.Trace;

import ilog.views.chart.IlvAxis;
import ilog.views.chart.IlvChart;
import ilog.views.chart.IlvChartDecoration;
import ilog.views.chart.IlvChartInteractor;
import ilog.views.chart.IlvDataInterval;
import ilog.views.chart.IlvDataWindow;
import ilog.views.chart.IlvDefaultStepsDefinition;
import ilog.views.chart.IlvDisplayPoint;
import ilog.views.chart.IlvDoublePoint;
import ilog.views.chart.IlvGrid;
import ilog.views.chart.IlvLabelRenderer;
import ilog.views.chart.IlvMultipleTimeUnit;
import ilog.views.chart.IlvStyle;
import ilog.views.chart.IlvTimeStepsDefinition;
import ilog.views.chart.IlvTimeUnit;
import ilog.views.chart.data.IlvDefaultDataSet;
import ilog.views.chart.data.IlvDefaultDataSource;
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
import java.awt.event.MouseEvent;
import java.awt.image.BufferedImage;
import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.JPopupMenu;
import javax.swing.JSeparator;
import javax.swing.SwingUtilities;
import javax.swing.border.Border;
import javax.swing.border.CompoundBorder;

/**
 * Chart component that also accepts entity selections from outside through selectEntity, so a
 * table and this chart can stay in step via the listener list.
 */
public class HistoricalChart extends IlvChart implements
		HistoricalEntitySelectable {
	
	/**
	 * Share of the visible length that one menu zoom step removes or adds, split evenly between
	 * both ends. With a range of 0..100, zoom in gives 25..75 and zoom out gives -25..125.
	 */
	private static final int ZOOM_PERCENT = 50;
	
	//	 Default offset of the value labels , above or below the
	// corresponding threshold line
	private static final int OFFSET_Y_ABOVE = -5;
	private static final int OFFSET_Y_BELOW = 5;		
	
	/**
	 * Created in initialize around the single data set and shared by the chart and its polyline
	 * renderer.
	 */
	private IlvDefaultDataSource dataSource = null;
	/**
	 * Null until initialize runs; dispose, selectEntity and getHistoricalEntity all read it, so
	 * they need initialize to have been called first.
	 */
	HistoricalChartDataSet dataSet;
	/**
	 * Listeners told about entity selections; addHistoricalListener keeps it free of duplicates by
	 * equals.
	 */
	protected List historicalListenerList = null;
	/**
	 * Null when the no-argument constructor is used; threshold, unit and title lookups then fall
	 * back to having no value.
	 */
	private Context context = null;
	private JPopupMenu popupMenu;
	/**
	 * Vertical and horizontal crosshair lines; showCrossHairs removes both and builds a new pair
	 * on each call.
	 */
	private IlvThresholdIndicator xHair;
	private IlvThresholdIndicator yHair;	
	/**
	 * Solid one-pixel stroke for the crosshairs, drawn in blue through crossHairStyle.
	 */
	private static final Stroke crossHairStroke = new BasicStroke(1.0f, BasicStroke.CAP_BUTT, BasicStroke.JOIN_BEVEL, 10.0f);
	/**
	 * Dashed stroke, two pixels on and two off, used for both major and minor grid lines on both
	 * axes.
	 */
	private static final Stroke axisStroke =
		new BasicStroke(1.0f, BasicStroke.CAP_BUTT, BasicStroke.JOIN_BEVEL, 10.0f, new float[] { 2.0f, 2.0f }, 0.0f);
	private static final IlvStyle  crossHairStyle = new IlvStyle(crossHairStroke, Color.blue);
	
	/**
	 * Background runs from white at the top to orange at y = 1000 in paint coordinates; past that
	 * point a GradientPaint built this way keeps the end colour.
	 */
	private static final Paint chartPlotBgPaint = new GradientPaint(0.0f, 0.0f, Color.white, 0.0f, 1000.f, Color.orange);
	
	/**
	 * Colour of the rubber-band rectangle drawn while dragging a zoom.
	 */
	private static final Color zoomGhostColour = Color.DARK_GRAY;
	
	/**
	 * Fonts for axis titles, axis labels and threshold line labels, applied in initComponent,
	 * initialize and setThreshold.
	 */
	private static final Font scaleTitleFont = new Font("SansSerif", Font.PLAIN, 13);
	private static final Font scaleLabelFont = new Font("SansSerif", Font.PLAIN, 10);
	private static final Font thresholdLabelFont = new Font("SansSerif", Font.PLAIN, 11);
	
	/**
	 * Colour of the plotted data line, set on the renderer in initialize.
	 */
	private static final Color graphPlotColor = new Color(128, 255, 0);
	
	// defining the width of the allowance around the chart when
	// cut from the panel when screen capturing
	
	private static final int CHART_AREA_BORDER_WIDTH = 30;
	
	// storing an image of the chart
	private java.awt.image.BufferedImage bufferedImage = null;	
	
	/**
	 * Set only by setThreshold; each stays null when the context has no matching threshold, which
	 * disables the threshold-lines menu items.
	 */
	private CustomThresholdIndicator threshholdViolationIndicator = null;
    private CustomThresholdIndicator threshholdWarningIndicator =null; 
	
    /**
     * Label texts of the two threshold lines, including the converted value and unit.
     */
    private String violationText;
    private String warningText;  
        
    /**
     * Constructor.
     */
    public HistoricalChart() {
        // Without a context, the x title falls back to "." and the value title carries no unit.
        super();
        initComponent();
    }

    /**
     * Constructor.
     * @param context context
     */
    public HistoricalChart(Context context) {
        super();
        // Stored before initComponent because the axis titles are read from the context during
        // setup.
        this.context = context;
        initComponent();
    }

    /**
     * dispose.
     */
    public void dispose() {
    	// Releases the entities held by the data set after the chart itself is disposed.
    	super.dispose();
        dataSet.dispose();
    }

    /**
     * initComponent.
     */
    private void initComponent() {
    	// making a little bit of allowance around the window 
    	// as seen when performing a screen capture
    	Border inner = BorderFactory.createEmptyBorder(4, 0, 2, 0);
    	// CompoundBorder takes the outside border first, so the empty 4/2-pixel padding lies
    	// outside the etched line.
    	Border outer = BorderFactory.createEtchedBorder(); 
    	CompoundBorder cp = new CompoundBorder(inner, outer);  

    	// Created here so listeners can be added before initialize runs.
    	historicalListenerList = new ArrayList();
    	
    	setBorder(cp);  	    	            
        setColours();
        setupXScale();
        setupYScale();
        setupGrid();
        createPopupMenu();        
        // The pick interactor captures images and drives the popup; the zoom interactor handles
        // drag-to-zoom.
        addInteractor(createPickInteractor(1));
        addInteractor(createZoomInteractor());
                
        // Initial titles; initialize later replaces the x title with the period text it receives.
        getXScale().setTitle(getPeriodText(context));
        getYScale(0).setTitle(getValueTitle(context));
                
        // Rotated by 270 degrees so the y title reads upward along the axis.
        getYScale(0).setTitleRotation(270.0);
        getYScale(0).setTitleFont(scaleTitleFont);
        getYScale(0).setLabelFont(scaleLabelFont);
        
        getXScale().setTitleFont(scaleTitleFont);
        getXScale().setLabelFont(scaleLabelFont);
        
        // manipulating the values for labels and tick marks ..
        getXScale().setLabelOffset(0);
        
        // Opaque so the gradient background paint is actually filled behind the plot.
        getChartArea().setOpaque(true);
        
        // setting allowance for screen capture
        
        getChartArea().setBorder(
        		BorderFactory.createEmptyBorder(CHART_AREA_BORDER_WIDTH, 0, 0, CHART_AREA_BORDER_WIDTH));
		
		setAntiAliasing(true);
		setAntiAliasingText(true);		
    }
    
    /**
     * Converts the chart area origin to screen coordinates and widens the draw rectangle by the
     * border width in both dimensions; a 400x300 draw rectangle becomes a 430x330 capture at the
     * area's screen position.
     */
    private Rectangle getScreenBounds() {
        //create screen shot
        IlvChart.Area chartArea = getChartArea();
        Point pt = new Point(chartArea.getLocation());
        SwingUtilities.convertPointToScreen(pt, this);
        Rectangle rect = chartArea.getDrawRect();
        //	we consider the chart area borders 
        return new Rectangle(pt.x, pt.y, rect.width+CHART_AREA_BORDER_WIDTH, rect.height+CHART_AREA_BORDER_WIDTH);
    }     
    
	/**
	 * Builds a pick interactor whose mouse handling replaces the superclass method without calling
	 * it: each press first captures the chart image, then every event is passed to
	 * chartMouseClicked.
	 */
	public IlvChartInteractor createPickInteractor(int pickingMode) {
		// create pick interactor 
		IlvChartPickInteractor interactor = new IlvChartPickInteractor(){

			public void processMouseEvent(MouseEvent event) {				
				if (event.getID() == MouseEvent.MOUSE_PRESSED){
					try {						
						// Cleared before the capture so that, if capturing throws, save-as finds
						// no earlier image instead of a stale one.
						bufferedImage = null;
						bufferedImage = ChartUtil.captureChartImage(getScreenBounds());
					} catch (AWTException e) {
						Trace.error(e);
					}					
				}
				// Called for every mouse event, not only presses; chartMouseClicked acts only on
				// those with a click count of one.
				chartMouseClicked(event);				
			}					
		};		
		interactor.setPickingMode(pickingMode);
		return interactor;
	}
    
    /**
     * Builds a drag-zoom interactor with no special cursors; its ghost is filled while zooming out
     * and only outlined while zooming in.
     */
    public IlvChartInteractor createZoomInteractor(){
    	// create zoom interactor 
        IlvChartZoomInteractor zoomInteractor = new IlvChartZoomInteractor() {
        	public Cursor getZoomOutCursor() {
	            return null;
	        }    
	        
	        public Cursor getZoomInCursor() {
	            return null;
	        }    
	        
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
        
        // Allows zooming out and zooming along either axis.
        zoomInteractor.setZoomOutAllowed(true);
        zoomInteractor.setXZoomAllowed(true);
        zoomInteractor.setYZoomAllowed(true);
        zoomInteractor.setGhostColor(zoomGhostColour);
        return zoomInteractor;
    }
    
    /**
     * Builds a pan interactor that can move both axes; initComponent installs only the pick and
     * zoom interactors.
     */
    public IlvChartInteractor createPanInteractor(){
    	// create pan interactor
        IlvChartPanInteractor panInteractor = new IlvChartPanInteractor();        
        panInteractor.setXPanAllowed(true);
        panInteractor.setYPanAllowed(true);        
		return panInteractor;
    }  
   
    /**
     * Builds the popup menu shown through getMenu: save, print, zoom in, zoom out, auto-range and
     * threshold-line visibility, with the three submenus reusing the same axis-label bundle keys.
     */
    public void createPopupMenu(){
    	// compose the popup menu    	
    	popupMenu = new JPopupMenu();
    	
    	CTMenu zoomInMenu = new CTMenu(HistoricalBundle.getString("chart.menu.zoom_in"));
    	CTMenuItem zoomInBoth = new CTMenuItem(HistoricalBundle.getString("chart.menu.both_axes"));    	     	
    	CTMenuItem zoomInHorz = new CTMenuItem(HistoricalBundle.getString("chart.menu.horizontal_axes"));
    	CTMenuItem zoomInVert = new CTMenuItem(HistoricalBundle.getString("chart.menu.vertical_axes")); 
    	
    	CTMenu zoomOutMenu = new CTMenu(HistoricalBundle.getString("chart.menu.zoom_out"));
    	CTMenuItem zoomOutBoth = new CTMenuItem(HistoricalBundle.getString("chart.menu.both_axes"));    	     	
    	CTMenuItem zoomOutHorz = new CTMenuItem(HistoricalBundle.getString("chart.menu.horizontal_axes"));
    	CTMenuItem zoomOutVert = new CTMenuItem(HistoricalBundle.getString("chart.menu.vertical_axes"));    	
    	
    	CTMenu autoRangeMenu = new CTMenu(HistoricalBundle.getString("chart.menu.auto_range"));
    	CTMenuItem autoRangeBoth = new CTMenuItem(HistoricalBundle.getString("chart.menu.both_axes"));
    	CTMenuItem autoRangeHorz = new CTMenuItem(HistoricalBundle.getString("chart.menu.horizontal_axes"));
    	CTMenuItem autoRangeVert = new CTMenuItem(HistoricalBundle.getString("chart.menu.vertical_axes"));    	    	
    	
    	CTMenuItem printMenu = new CTMenuItem(HistoricalBundle.getString("chart.menu.print"));
    	CTMenuItem saveAsMenu = new CTMenuItem(HistoricalBundle.getString("chart.menu.save_as"));

    	CTMenu thresholdLinesMenu = new CTMenu(HistoricalBundle.getString("chart.menu.threshold_lines"));
    	CTMenuItem showBothLinesText = new CTMenuItem(HistoricalBundle.getString("chart.menu.both_lines"));
    	CTMenuItem showViolationTextOnly = new CTMenuItem(HistoricalBundle.getString("chart.menu.violation_only"));
    	CTMenuItem showWarningTextOnly = new CTMenuItem(HistoricalBundle.getString("chart.menu.warning_only"));
    	    	    	
    	popupMenu.add(saveAsMenu);        	
    	popupMenu.add(new JSeparator());
    	popupMenu.add(printMenu);           	
    	popupMenu.add(new JSeparator());        	
    	popupMenu.add(zoomInMenu);
    	popupMenu.add(zoomOutMenu);
    	popupMenu.add(new JSeparator());
    	popupMenu.add(autoRangeMenu);
    	
    	popupMenu.add(thresholdLinesMenu);
    	    	    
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
    	
    	thresholdLinesMenu.add(showBothLinesText);
    	thresholdLinesMenu.add(new JSeparator());
    	thresholdLinesMenu.add(showViolationTextOnly);
    	thresholdLinesMenu.add(showWarningTextOnly);
    	
		printMenu.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {		
				print();
			}
		});               	
		
		saveAsMenu.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				saveAs();
			}
		});               	
    	
		// Zoom and auto-range items act on the x axis and on y axis 0 only, either both or one of
		// them.
		zoomInBoth.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				doZoom(true);
			}
		});               	
		
		zoomInHorz.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				doZoom(getXAxis(), true);
			}
		});               	
		
		zoomInVert.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				doZoom(getYAxis(0), true);
			}
		});               	
		
		zoomOutBoth.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {    			
				doZoom(false);
			}
		});    
		
		zoomOutHorz.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				doZoom(getXAxis(), false);
			}
		});               	
		
		zoomOutVert.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				doZoom(getYAxis(0), false);
			}
		});   		

		autoRangeBoth.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				doAutoRange();    				
			}
		});               	
		
		autoRangeHorz.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				doAutoRange(getXAxis());
			}
		});               	
		
		autoRangeVert.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				doAutoRange(getYAxis(0));
			}
		});    
		
		// The three threshold items act only when both indicators exist; with a single threshold
		// configured they do nothing.
		showBothLinesText.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				if (threshholdWarningIndicator == null || threshholdViolationIndicator == null) return;
				threshholdViolationIndicator.setVisible(true);
				threshholdWarningIndicator.setVisible(true);
				}
		});
		
		showViolationTextOnly.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				if (threshholdWarningIndicator == null || threshholdViolationIndicator == null) return;				
				// Shows the violation line and label and hides the warning ones.
				threshholdWarningIndicator.setVisible(false);
				threshholdViolationIndicator.setVisible(true);
				
			}
		});
		
		showWarningTextOnly.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				if (threshholdWarningIndicator == null || threshholdViolationIndicator == null) return;				
				// Shows the warning line and label and hides the violation ones.
				threshholdWarningIndicator.setVisible(true);
				threshholdViolationIndicator.setVisible(false);
			}
		});		
    }
    
    /*
     *  zooming out, in
     */
    private void doZoom(boolean in) {
    	IlvAxis xAxis = getXAxis();
    	doZoom(xAxis, in);
    	IlvAxis yAxis = getYAxis(0);
    	doZoom(yAxis, in);    	
    }
    
    /**
     * Applies the computed interval unless it is empty.
     */
    private void doZoom(IlvAxis axis, boolean in) {
    	IlvDataInterval interval = getZoomRange(axis, in);
    	if (!interval.isEmpty())
    		axis.setVisibleRange(interval); 
    }
    
    /*
     * doing auto-range
     */
    private void doAutoRange(){
    	
    	IlvAxis xAxis = getXAxis();
    	IlvDataInterval intervalxAxis = xAxis.getVisibleRange(); // if x axis for entity has no data then empty {}
    	if(!intervalxAxis.isEmpty()){    	
    		doAutoRange(xAxis);
    	}  

    	IlvAxis yAxis = getYAxis(0);
    	IlvDataInterval intervalyAxis = yAxis.getVisibleRange(); // if y axis for entity has no data then empty {}
    	if(!intervalyAxis.isEmpty()){    	
    		doAutoRange(yAxis);    
    	}   
    }
   
    /**
     * Sets the visible range to the axis data range and rounds the lower end down; x data 3.7..12
     * gives a visible range of 3..12. An axis with an empty visible range is left unchanged.
     */
    private void doAutoRange(IlvAxis axis){
    	if (axis != null && axis.getVisibleRange() != null && axis.getVisibleRange().isEmpty()){
    		return; // in case there is no data to be displayed for the selected entity
    	}
        // For the x axis the data range is read from getXAxis, otherwise from y axis 0, so this
        // only handles those two axes.
        if( axis.isXAxis() ){
        	// setting minimum, maximum values for x axis  
            // and rounding the visible minimum down to a whole number
            axis.setVisibleRange(new IlvDataInterval(getXAxis().getDataMin(), getXAxis().getDataMax()));                                	
            axis.setVisibleMin(Math.floor(axis.getVisibleMin()));
        }else{
        	// setting minimum, maximum values for y axis  
            // and rounding the visible minimum down to a whole number
        	axis.setVisibleRange(new IlvDataInterval(getYAxis(0).getDataMin(), getYAxis(0).getDataMax()));                			
        	axis.setVisibleMin(Math.floor(axis.getVisibleMin()));
        }
    }
    
    /*
     * compute new range
     */
    private IlvDataInterval getZoomRange(IlvAxis axis, boolean in){
    	IlvDataInterval range =  axis.getVisibleRange();    	  
    	double adjustRange = ((range.getLength() / 100.0) * ZOOM_PERCENT)/2;    	
    	// A negative adjustment turns the same two assignments below into an outward move.
    	adjustRange = in ? adjustRange : -adjustRange; //  newMin = oldMin + adj; // newMax = oldMax - adj;
    	range.setMin(range.getMin() + adjustRange);
    	range.setMax(range.getMax() - adjustRange);        	
    	return range;    	
    }    
       
    /**
     * Paints the plot area with the white-to-orange gradient.
     */
    private void setColours() {
        getChartArea().setBackgroundPaint(chartPlotBgPaint);          
    }
    
    private void setupGrid() {
    	// Static call, so it changes the library's default grid colour, not just this chart's
    	// grids.
    	IlvGrid.setDefaultGridColor(Color.lightGray);
        getXGrid().setMajorStroke(axisStroke);
        getXGrid().setMinorStroke(axisStroke);
        getYGrid(0).setMajorStroke(axisStroke);
        getYGrid(0).setMinorStroke(axisStroke);
    }

    /**
     * Y labels have no sub-steps and show at most three decimals with trailing zeros dropped;
     * 2.5000 shows as "2.5" and 1.23456 as "1.235".
     */
    private void setupYScale() {    	
    	// limit labels to at most 3 decimal places
    	IlvDefaultStepsDefinition stepsDefinition = new IlvDefaultStepsDefinition() {
			public boolean hasSubStep() {
				return false;
			}

			public String computeLabel(double n) {
				NumberFormat formatter = new DecimalFormat("0.###");				
				String s = formatter.format(n);
				return s;
			}
    	};
    	
    	getYScale(0).setStepsDefinition(stepsDefinition);  
    	getYScale(0).setMajorTickSize(2);
    }
    
	private void setupXScale() {
		// Time-based x steps with no sub-steps; getSubStepCount just returns the inherited count.
		IlvTimeStepsDefinition timeStepsDefinition = new IlvTimeStepsDefinition() {
			public boolean hasSubStep() {
				return false;
			}
		
	        public int getSubStepCount() {
	            int subStepCount = super.getSubStepCount();	            
	            return subStepCount;
	        }		
		};				
		IlvTimeUnit secondUnit = IlvTimeUnit.SECOND;
		IlvTimeUnit minuteUnit = IlvTimeUnit.MINUTE;		
		IlvTimeUnit hourUnit = IlvTimeUnit.HOUR;
		// Day and week ticks are labelled day-month, month and year ticks month-year; seconds,
		// minutes and hours keep the library's own formats.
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
		
		// Configure the time steps definition to use more time units 
		IlvTimeUnit autoUnits[] = new IlvTimeUnit[] {
				secondUnit, minuteUnit, hourUnit, dayUnit, weekUnit, monthUnit, yearUnit};
		// The steps definition picks the tick unit from this list to suit the visible time span.
		timeStepsDefinition.setAutoUnits(autoUnits);
		

		getXScale().setStepsDefinition(timeStepsDefinition);
		// skip labels that would overlap
		getXScale().setSkippingLabel(true);		
		getXScale().setMajorTickSize(2);		 			
		// Minor ticks are longer than major ticks here, 5 against 2 pixels.
		getXScale().setMinorTickSize(5);
		getXScale().setMinorTickVisible(true);		
    }
	
    /**
     * Schedules the popup handler on the event thread later, passing the event, this chart and the
     * context; events with other click counts are ignored.
     */
    public void chartMouseClicked(MouseEvent event) {    	    	
    	if (event.getClickCount() == 1) {    		
            SwingUtilities.invokeLater(new ChartPopupMenuHandler(event, this, context));                              
        }
    }

    /**
     * Removes any previous crosshair pair and adds a new one: x goes to an indicator built with
     * axis index -1 and y to one with index 0, both without annotations and with draw order 1.
     */
    void showCrossHairs(double x, double y) {
    	// Both hairs are always created and removed together, so checking xHair covers yHair too.
    	if (xHair != null) {
    		removeDecoration(xHair);
    		removeDecoration(yHair);
    	}
    	xHair = new IlvThresholdIndicator(-1, x, "", new String[]{""});
		xHair.setStyle(crossHairStyle);
		xHair.setAnnotationVisible(false);
		xHair.setDrawOrder(1);
		yHair = new IlvThresholdIndicator(0, y, "", new String[]{""});
		yHair.setStyle(crossHairStyle);
		yHair.setAnnotationVisible(false);
		yHair.setDrawOrder(1);
		addDecoration(xHair);
		addDecoration(yHair);
    }

    /**
     * Removes the decoration only if an equal one is currently attached; otherwise the call does
     * nothing.
     */
    public void removeDecoration(IlvChartDecoration decoration) {
    	for (Iterator iter = getDecorations().iterator(); iter.hasNext();) {
			IlvChartDecoration dec = (IlvChartDecoration)iter.next();
			if (dec.equals(decoration)) {
				super.removeDecoration(decoration);
				return;
			}
		}
    		
    }

    
    /**
     * Fills the chart with entities: filters them, builds the data set and renderer, adds
     * threshold lines from the context, sets axis data ranges with margins and titles the x axis
     * with the period.
     */
    public void initialize(HistoricalEntity[] entities, Object period) {
    	entities = filterEntities(entities);
    	// Taken after filtering, so it is the earliest kept entity and is used for crosshairs when
    	// exactly one remains.
    	HistoricalEntity e0 = entities != null && entities.length > 0 ? entities[0] : null;    	
    	dataSet = new HistoricalChartDataSet(entities);
        dataSource = new IlvDefaultDataSource(new HistoricalChartDataSet[] {dataSet});
        setDataSource(dataSource);

        // Create the polyline renderer that will draw the data
        IlvPolylineChartRenderer r = new IlvPolylineChartRenderer();
        r.setDataSource(dataSource);        
        addRenderer(r);
        r.setVisibleInLegend(true);                                  
        // Thin 0.5-width line in the plot colour for the single series.
        r.setStyles(new IlvStyle[]{new IlvStyle(0.5f, graphPlotColor)});   
        IlvGrid grid = getXGrid();
        grid.setMajorLineVisible(true);
        grid.setMinorLineVisible(true);
        /*
         *  showing thresholds
         */
        Number maxSLO = null;
        // Thresholds come from the context in raw units; setThreshold converts them with the model
        // unit before drawing.
        Number violation = context != null ? (Number)context.getContext("violation") : null;
        Number warning = context != null ? (Number)context.getContext("warning") : null;
        if (violation != null) {
        	double offset = 0.0;
        	if(warning != null) {
        		// When both thresholds exist, the higher line's label moves 5 pixels up and the
        		// lower one's 5 down so labels do not overlap; violation 90 and warning 80 give -5
        		// and +5. Equal values move both up.
        		offset = violation.doubleValue() >= warning.doubleValue() ? -5.0 : 5.0;
        	}
        	setViolationThreshold(violation.doubleValue(), offset);        	
        	maxSLO = violation;
        }
        
        if (warning != null) {
        	double offset = 0.0;
        	if(violation != null) {
        		offset = warning.doubleValue() >= violation.doubleValue() ? -5.0 : 5.0;
        	}        	
        	setWarningThreshold(warning.doubleValue(), offset);   
            
            // maxSLO ends up as the larger threshold: warning 80 and violation 90 give 90, warning
            // 95 and violation 90 give 95.
            if (violation != null && warning.doubleValue() <= violation.doubleValue())
                maxSLO = violation;
            else
        	    maxSLO = warning;        	    
        }        
        double minValue = dataSet.getMinYValue();
        double maxValue = dataSet.getMaxYValue();
        // Data counts as absent when there are no points or when both the minimum and maximum are
        // exactly 0; the axes then keep their default data ranges.
        boolean dataPresent = (minValue == 0 && maxValue == 0) || dataSet.getDataCount() <= 0 ? false : true;
        boolean thresholdPresent = maxSLO == null ? false : true;
        if (dataPresent) {
	        if (thresholdPresent) {
	        	// Converted with the same unit type as the threshold lines so it compares with
	        	// plotted values; the y range is then stretched to cover the threshold and zero.
	        	double maxSLOValue = maxSLO.doubleValue();
		        if (context != null) {
		        	Number type =  (Number)context.getContext("modelUnit");
		        	if (type != null)
		        		maxSLOValue = UnitRenderer.getInstance().getUnitValue(maxSLO.doubleValue(), type.intValue());
		        }
	            double maxYVisible = Math.max(maxSLOValue , maxValue);	            
	            // include 0 into y range
	            double minYVisible = Math.min(0.0 , minValue);	    
	            // adjust range so that the max and min data range are not at the top and bottom edge of the plot representation  	            	   
	            double marginY = (maxYVisible - minYVisible) * 0.05;
	            getYAxis(0).setDataMax(maxYVisible + marginY);	            
	            getYAxis(0).setDataMin(minYVisible - marginY);
	        }    	        
            double maxXVisible = dataSet.getXRange().getMax();
            double minXVisible = dataSet.getXRange().getMin();
            // X margin is 5% of the time span; with a single point the span is 0, so the margin
            // becomes 0.05% of its time, e.g. 500 either side of time 1000000.
            double marginX = dataSet.getXRange().getLength() * 0.05;
	        // adjust range if no x scale range was found and only a single value is displayed.
	        // so that the point is not at the top and bottom edge of the plot representation, we add some margin.	        	        
	        marginX = marginX == 0.0 ?  maxXVisible * 0.0005 : marginX;
            getXAxis().setDataMax(maxXVisible + marginX);
            getXAxis().setDataMin(minXVisible - marginX);
        }  
        // The period object must be a String; it replaces the title set in initComponent.
        getXScale().setTitle((String)period);
        getXScale().setTitleFont(scaleTitleFont);
        getXScale().setLabelFont(scaleLabelFont);
        if (entities != null && entities.length == 1 ) {
            showCrossHairs(e0.getTime(), e0.getValue()); // mark a single data point with cross hairs
        }
                        
    }    
    
    /**
     * Keeps, in input order, entities that are non-null, have a value and have a time strictly
     * greater than the last kept one; times 5, 3, 5, 7 keep only 5 and 7, and times of 0 or less
     * are always dropped since last starts at 0.
     */
    private HistoricalEntity[] filterEntities(HistoricalEntity[] input) {
    	List tmp = new ArrayList();
    	if (Trace.isDebug2On()) Trace.debug2("Historical filter(input)=" + input.length);
    	long last = 0l;
    	for (int i=0; i<input.length; i++) {
    		HistoricalEntity ent = input[i];
    		if (ent == null) {
        		if (Trace.isDebug1On()) Trace.debug1("Empty entity found");
    			continue;
    		}
    		long current = ent.getTime();
    		if (current > last && ent.getValue() != null) {
    			last = current;
    			tmp.add(ent);
    			if (Trace.isDebug3On()) Trace.debug3("Adding:" + ent.toStringDebug()); 
    		} else {
    			if (Trace.isDebug3On()) Trace.debug3("discard hist. entity:" + current + " " + ent.getValue());
    		}
    	}
    	HistoricalEntity[] result = new HistoricalEntity[tmp.size()];
    	for (int i=0; i<tmp.size(); i++) {
    		result[i] = (HistoricalEntity)tmp.get(i);
    	}
    	if (Trace.isDebug2On()) Trace.debug2("Historical filter(post)=" + tmp.size());
    	return result;
    }

    /**
     * Adds the listener unless an equal one is already registered.
     */
    public void addHistoricalListener(HistoricalListener listener) {
        for (Iterator iter = historicalListenerList.iterator(); iter.hasNext();) {
            if (((HistoricalListener) iter.next()).equals(listener))
                return;
        }
        historicalListenerList.add(listener);
    }	
    
    /**
     * The popup built in createPopupMenu, for the code that displays it.
     */
    public JPopupMenu getMenu() {
        return popupMenu;
    }    
    
    /**
     * Data set with entity times as x and entity values as y; it keeps the entities so display
     * points can be mapped back and caches the y range at construction.
     */
    private class HistoricalChartDataSet extends IlvDefaultDataSet {
        private HistoricalEntity[] entities;
        private double yMin;
        private double yMax;        
        
        public HistoricalChartDataSet(HistoricalEntity[] entities) {
            super("");
            this.entities = entities;

            // Create data arrays on X and Y axes
            double[] xValues = new double[entities.length];
            double[] yValues = new double[entities.length];
            for (int i = 0; i < entities.length; i++) {
                    xValues[i] = entities[i].getTime();
                    yValues[i] = entities[i].getValue();                    
            }
            // Named after the set's own string form since the constructor passes an empty name.
            setName("Data Set " + toString());
            // set both the X and the Y data arrays, so the X coordinate is the entity time
            setData(xValues, yValues, entities.length);
            // Read after setData so the cached minimum and maximum reflect the loaded values.
            IlvDataInterval range = getYRange();
            yMin = range.getMin();
            yMax = range.getMax();
        }
  
        /**
         * Returns the first entity whose time and value both exactly equal the point's data
         * coordinates, or null when no entity matches.
         */
        public HistoricalEntity getHistoricalEntity(IlvDisplayPoint point) {
            for (int i=0; i<entities.length; i++) {
                if ((getXValue(entities[i]) == point.getXData()) &&
                    (getYValue(entities[i]) == point.getYData())) {
                    return entities[i];
                }
            }
            return null;
        }                
        public double getXValue(HistoricalEntity entity) {
            return entity.getTime();         
        }
        
        public double getYValue(HistoricalEntity entity) {
            return entity.getValue();
        }        
                
        public double getMinYValue() {
            return yMin;
        }
        
        public double getMaxYValue() {
            return yMax;
        }      
        
        /**
         * Drops the entity array reference.
         */
        public void dispose(){
        	entities = null;
        }
        
    }
    
    /**
     * Bundle label for the value column, with the context unit appended in parentheses when
     * present; unit "ms" adds " (ms)".
     */
    private static String getValueTitle(Context ctx) {
    	String value = HistoricalBundle.getString("historical.table.value");
        if (ctx != null) {
            String unit = (String)ctx.getContext("modelUnitString");
            if (unit != null) {
                value += " (" + unit + ")";
            }
        }        
        return value;
    }
    
    /**
     * Returns "." without a context; otherwise the context's period value, which may be null.
     */
    private static String getPeriodText(Context ctx) {
    	String value = ".";
        if (ctx != null) {
            value = (String)ctx.getContext("HistoricalPeriod");
        }        
        return value;
    }     
    
    /**
     * Ignores null; otherwise draws crosshairs at the entity's time and value and passes the
     * entity to every registered listener.
     */
    public void selectEntity(HistoricalEntity entity) {
		if (entity != null) {
			double x = dataSet.getXValue(entity);
			double y = dataSet.getYValue(entity);
			showCrossHairs(x, y);			
            for (Iterator iter = historicalListenerList.iterator(); iter.hasNext();) {
                HistoricalListener listener = (HistoricalListener) iter.next();
                listener.selectTableEntity(entity);
            }
		}		
	}    
       
    /**
     * Warning threshold is drawn in yellow.
     */
    private void setWarningThreshold(double value, double offsetY){    	
    	setThreshold(value,
                HistoricalBundle.getString("chart.marker.warning"), Color.YELLOW, offsetY);
    }
    
    /**
     * Violation threshold is drawn in red.
     */
    private void setViolationThreshold(double value, double offsetY){    	
    	setThreshold(value,
                HistoricalBundle.getString("chart.marker.violation"), Color.RED, offsetY);
    }
    
    /**
     * Converts the value with the model unit when the context gives one, then builds the label and
     * a line indicator on axis index 0; red fills the violation slot and any other colour fills
     * the warning slot.
     */
    private void setThreshold(double value, String thresholdText, Color color, double offsetY) {
    	if (context != null) {
    		Number type =  (Number)context.getContext("modelUnit");
    		if (type != null)
    			value = UnitRenderer.getInstance().getUnitValue(value, type.intValue());
    	}
    	if (color.equals(Color.RED)) {
    		violationText = getThresholdText(thresholdText, value);
    		threshholdViolationIndicator = new CustomThresholdIndicator(offsetY, 0, value, violationText, new String[]{""});
    		threshholdViolationIndicator.setStyle(new IlvStyle(1.0f, color));
    		threshholdViolationIndicator.setAnnotationVisible(false);
    		threshholdViolationIndicator.setDrawOrder(1);  
    		// The threshold text is drawn by the label renderer, so its font is set there.
    		IlvLabelRenderer labelRenderer = threshholdViolationIndicator.getLabelRenderer(); 
    		labelRenderer.setFont(thresholdLabelFont);
    		addDecoration(threshholdViolationIndicator);
    	}else {
    		warningText = getThresholdText(thresholdText, value);
    		threshholdWarningIndicator = new CustomThresholdIndicator(offsetY, 0, value, warningText, new String[]{""});
    		threshholdWarningIndicator.setStyle(new IlvStyle(1.0f, color));
    		threshholdWarningIndicator.setAnnotationVisible(false);
    		threshholdWarningIndicator.setDrawOrder(1);
    		IlvLabelRenderer labelRenderer = threshholdWarningIndicator.getLabelRenderer(); 
    		labelRenderer.setFont(thresholdLabelFont);
    		addDecoration(threshholdWarningIndicator);    		
    	}
    }
    
    /**
     * Joins the prefix and value directly, plus the context unit when present; prefix "P", value
     * 80 and unit "ms" give "P80.0 ms", since a double prints with a decimal part.
     */
    private String getThresholdText(String pre, double value){
        if (context != null) {
            String tmp = (String) context.getContext("modelUnitString");
            if (tmp != null) {
                return (pre + value + " " + tmp);
            }
        }
        return (pre + value);    	
    }

    /**
     * Maps a picked display point back to its entity through the data set.
     */
    public HistoricalEntity getHistoricalEntity(IlvDisplayPoint point){
    	return dataSet.getHistoricalEntity(point);
    }
    
    /**
     * Print title is the context identifier, else the containing panel's title when it is a
     * HistoricalPanel, else empty.
     */
    private void print(){    	
    	String title = null;
    	Object contextId = context.getContext("contextIdentifier");
    	Object containingPanel = context.getContext("containingpanel");
    	if( contextId != null ){
    		title = (context.getContext("contextIdentifier")).toString();
    	} else if (containingPanel instanceof HistoricalPanel){
    		title = ((HistoricalPanel)containingPanel).getTitle();
    	} else {
    		title = "";    		
    	}
    	ChartUtil.print(title, this);
    }   
    
    /**
     * Saves the image captured at the last mouse press; nothing happens if no capture succeeded.
     */
    private void saveAs(){
    	if(bufferedImage != null){
    		ChartUtil.saveAs(this, bufferedImage);
    	}
    }    
    
	/**
	 * Threshold indicator whose label is moved vertically by a fixed offset after the library
	 * computes its position, so close warning and violation labels separate.
	 */
	private class CustomThresholdIndicator extends IlvThresholdIndicator {
		
		private double offsetY;
		
		public CustomThresholdIndicator(double offsetY, int axisIndex, double value,
				String text, String[] labels) {
			super(axisIndex, value, text, labels);
			this.offsetY = offsetY;
		}
		
	    protected IlvDoublePoint computeLabelLocation(IlvDataWindow dataWindow) {
	        IlvDoublePoint point = super.computeLabelLocation(dataWindow);
	        // Only y changes; a negative offset moves the label up and a positive one down.
	        point.setLocation(point.x, point.y + offsetY);
	        return point;
	    }
	}    
}
