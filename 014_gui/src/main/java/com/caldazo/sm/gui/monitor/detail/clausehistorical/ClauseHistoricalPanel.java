/*
 * Shows a clause's historical values as a chart above a table inside a detail panel, with a
 * checkbox switching between a chart-and-table layout and a chart-only layout. The constructor
 * builds a panel-local context and then the components. initialize or reInitialize then starts a
 * HistoricalDataGatherer, whose threads fetch clause and KQI history, merge them and hand the
 * result back on the event thread through initializeEntities, or report failure through
 * serviceUnavailable. The worker field holds the running gatherer so that a new load can cancel
 * the previous one. cleanup releases the table after DetailPanel's own cleanup of registration and
 * child panels.
 */
package com.caldazo.sm.gui.monitor.detail.clausehistorical;

import com.caldazo.gui.border.CTSmallBevelBorder;
import com.caldazo.gui.control.CTCheckBox;
import com.caldazo.gui.control.CTIcon;
import com.caldazo.gui.control.CTProgressStatusBar;
import com.caldazo.gui.desktop.CTDesktopToolkit;
import com.caldazo.gui.desktop.application.CTApplicationFrame;
import com.caldazo.gui.desktop.application.CTUIApplication;
import com.caldazo.gui.desktop.timezone.control.CTTZStatusLabel;
import com.caldazo.gui.form.CTPanel;
import com.caldazo.gui.form.CTSplitPane;
import com.caldazo.gui.form.CTTableScrollPane;
import com.caldazo.gui.plaf.basic.CTSplitpaneUI;
import com.caldazo.sm.gui.monitor.desktop.MonitorUIApplication;
import com.caldazo.sm.gui.monitor.detail.DetailPanel;
import com.caldazo.sm.gui.monitor.detail.clausehistorical.chart.ClauseHistoricalChart;
import com.caldazo.sm.gui.monitor.detail.clausehistorical.entity.ClauseHistoricalEntity;
import com.caldazo.sm.gui.monitor.detail.clausehistorical.table.ClauseHistoricalTable;
import com.caldazo.sm.gui.monitor.detail.clausehistorical.table.ClauseHistoricalTableModel;
import com.caldazo.sm.gui.monitor.detail.context.Context;
import com.caldazo.sm.gui.monitor.detail.historical.HistoricalBundle;
import com.caldazo.sm.gui.monitor.util.Trace;

import ilog.views.util.IlvProductUtil;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.text.DateFormat;
import java.text.MessageFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

import javax.swing.Icon;
import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.JInternalFrame;
import javax.swing.border.CompoundBorder;
import javax.swing.border.EmptyBorder;
import javax.swing.border.EtchedBorder;

/**
 * Builds on DetailPanel's close button, key handling and status area, and overrides
 * actionPerformed so this one listener serves both the close button and the view checkbox.
 */
public class ClauseHistoricalPanel extends DetailPanel {

  /**
   * Context built by initializeContext from the caller's one; the table, chart, column headers,
   * title and gatherer all read this instance.
   */
  private Context context = null;

  /** A reference to our table for updating the entities */
  private ClauseHistoricalTable table = null;

  /** A reference to our chart */
  private ClauseHistoricalChart chart = null;

  /** Toggles between chart only and chart with table */
  private CTCheckBox tview = new CTCheckBox();

  /** Our split panel */
  private CTSplitPane split = new CTSplitPane();

  /** The status bar, indicating progress */
  private CTProgressStatusBar progressStatus = null;

  /**
   * The gatherer currently loading data, or null once it has delivered results or reported
   * failure; initialize and reInitialize cancel a non-null one before replacing it.
   */
  private HistoricalDataGatherer worker = null;

  /** Our icon */
  private static Icon icon = CTIcon.getIcon("icon.historicalChart");

  /**
   * 
   * Constructor of ClauseHistoricalPanel
   * 
   * @param container JInternalFrame
   * @param identifier Object
   * @param context Object
   */
  public ClauseHistoricalPanel(JInternalFrame container, Object identifier, Object context) {
    // DetailPanel keeps the container only when it is a CTApplicationFrame, and that stored value
    // later decides whether a title is set.
    super(container, identifier, 7);
    // Must come before initComponents, which reads this.context for the parent frame, column units
    // and title.
    initializeContext(context);
    initComponents();
    // Uses the raw container argument, so it must be non-null here even though DetailPanel accepts
    // other frame types.
    container.setFrameIcon(icon);
  }

  /**
   * 
   * @see com.caldazo.sm.gui.monitor.detail.DetailPanel#cleanup()
   */
  public void cleanup() {
    // Unregisters this panel and cleans its child panels first, then releases the table.
    super.cleanup();

    if (Trace.isDebug1On())
      Trace.debug1("Cleaning historical detail table");

    // The table stays null if initComponents never got as far as creating it.
    if (table != null)
      table.cleanup();
  }

  /**
   * @see com.caldazo.sm.gui.monitor.detail.DetailPanel#initComponents()
   */
  public void initComponents() {
    // Sets up the close button, mainPanel and the frame listener that calls cleanup on close;
    // everything below is added into mainPanel.
    super.initComponents();

    this.tview.addActionListener(this);
    this.tview.setFocusPainted(false);
    // Kept small so the checkbox fits at the end of the status row.
    this.tview.setPreferredSize(new Dimension(18, 18));

    // Column names
    String[] names = getTableColumnNames();

    ClauseHistoricalTableModel model = new ClauseHistoricalTableModel(names);
    // The context must hold a CTApplicationFrame under parentFrame or this cast fails; its
    // application class is passed to the table and the time-zone label.
    CTApplicationFrame appFrame = (CTApplicationFrame) this.context.getContext("parentFrame");
    CTUIApplication uiApplication = appFrame.getApplication();
    // Each panel builds and keeps its own table.
    this.table = new ClauseHistoricalTable(context, model, uiApplication.getClass());

    // The chart
    this.chart = new ClauseHistoricalChart(context, this);

    // Our splitpanel
    this.split.setUI(new CTSplitpaneUI());
    this.split.setTopComponent(this.chart);

    EmptyBorder empty = new EmptyBorder(3, 0, 3, 0);
    CTTableScrollPane pane = new CTTableScrollPane(this.table);
    CompoundBorder cp = new CompoundBorder(empty, new CTSmallBevelBorder(EtchedBorder.LOWERED, 2));
    pane.setBorder(cp);

    this.split.setBottomComponent(pane);

    // Starts checked to match the chart-and-table layout installed next; actionPerformed reads
    // this state to pick a layout.
    this.tview.setSelected(true);

    addChartAndTable();
    this.split.setBorder(null);

    // Display timezone information
    CTTZStatusLabel tzStatus = new CTTZStatusLabel(uiApplication.getClass());

    // Status
    this.progressStatus = new CTProgressStatusBar(new JComponent[] { tzStatus });
    // The progress bar fills the row and the view checkbox sits at its right end, the whole row
    // taking mainPanel's south slot.
    CTPanel tmp = new CTPanel(new BorderLayout());
    tmp.add(this.progressStatus, BorderLayout.CENTER);
    tmp.add(this.tview, BorderLayout.EAST);
    mainPanel.add(tmp, BorderLayout.SOUTH);

    // Configure the listeners
    new ClauseHistoricalListener(this.chart, this.table);

    // The title is the KQI model name followed by each resource name, so a model Latency with
    // resources r1 and r2 gives "Latency r1 r2"; resourceNames must be non-null.
    if (this.container != null) {
      this.title = context.getKQIModel().getModelName();
      String[] resources = (String[]) (String[]) context.getContext("resourceNames");
      for (int x = 0; x < resources.length; x++)
        this.title += (" " + resources[x]);

      this.container.setTitle(this.title);
    }
  }

  /**
   * Returns the column names of the table
   * 
   * @return String[]
   */
  private String[] getTableColumnNames() {
    // Retrieve the names
    String start = HistoricalBundle.getString("historical.table.start");
    String end = HistoricalBundle.getString("historical.table.end");
    String accuracy = HistoricalBundle.getString("historical.table.accuracy");
    String value = HistoricalBundle.getString("historical.table.value");
    String weight = HistoricalBundle.getString("historical.table.weight");
    String v = HistoricalBundle.getString("historical.table.violation");
    String w = HistoricalBundle.getString("historical.table.warning");
    // Unit strings are optional; when present they are appended in parentheses, so a unit ms makes
    // the value header end in " (ms)".
    String unit = (String) context.getContext("modelUnitString");

    String wunit = (String) context.getContext("weightUnitString");

    if (unit != null)
      value += (" (" + unit + ")");

    // Only the debug layout below includes the weight column, so the weight unit shows up in debug
    // mode alone.
    if (wunit != null)
      weight += (" (" + wunit + ")");

    // Boolean.getBoolean reads a system property and is true only for the text "true", as with
    // -DDEBUG_DRILLDOWN=true.
    boolean debug = Boolean.getBoolean("DEBUG_DRILLDOWN");

    // Debug layout: six columns, adding accuracy and a snapshot id.
    if (debug)
      return new String[] { start, end, value, weight, accuracy, "snapshot id" };

    else {
      // Normal layout: five columns, with the violation and warning headers given the same unit as
      // the value.
      if (unit != null)
        return new String[] { start, end, value, v + " (" + unit + ")", w + " (" + unit + ")" };

      else
        return new String[] { start, end, value, v, w };
    }
  }

  /**
   * Shows the chart together with the table
   */
  private void addChartAndTable() {
    // In chart-only mode the chart sits directly in mainPanel, and a Swing component has one
    // parent, so it is taken out before going back into the split.
    if (mainPanel.isAncestorOf(this.chart))
      mainPanel.remove(this.chart);

    this.split.setTopComponent(this.chart);
    // A fresh scroll pane is built each time because addChart cleared the split's bottom
    // component.
    CTTableScrollPane pane = new CTTableScrollPane(this.table);
    EmptyBorder empty = new EmptyBorder(3, 0, 3, 0);
    CompoundBorder cp = new CompoundBorder(empty, new CTSmallBevelBorder(EtchedBorder.LOWERED, 2));
    pane.setBorder(cp);
    this.split.setBottomComponent(pane);
    CTTableScrollPane.addHideShowCorner(pane, this.table);

    // Takes the center slot that addChart had given to the chart.
    mainPanel.add(this.split, BorderLayout.CENTER);

    // Set some initial divider location
    split.setDividerLocation(400);

    repaint();
  }

  /**
   * Called when the chart should be the only element
   */
  private void addChart() {
    // Marks the layout stale before the swap; revalidate at the end lays out the chart on its own.
    invalidate();

    // Clearing both sides of the split detaches the chart and the table pane, so the chart can be
    // added straight to mainPanel.
    if (mainPanel.isAncestorOf(this.split)) {
      mainPanel.remove(this.split);
      this.split.setTopComponent(null);
      this.split.setBottomComponent(null);
    }

    // No constraint is given, which BorderLayout treats as CENTER, the slot the split occupied.
    mainPanel.add(this.chart);
    repaint();
    revalidate();
  }

  /**
   * Called by our superclass to initialize our context
   * 
   * @see com.caldazo.sm.gui.monitor.detail.DetailPanel#initializeContext(java.lang.Object)
   */
  public void initializeContext(Object context) {
    // The cast throws if the caller passed anything other than a Context.
    this.context = Context.buildContext((Context) context);
    // Stores this panel in the context under containingpanel, next to the values its components
    // read.
    this.context.setContext("containingpanel", this);
  }

  /**
   * 
   * @see com.caldazo.sm.gui.monitor.detail.DetailPanel#initialize()
   */
  public void initialize() {
    // Start the workers to retrieve the entities
    if (worker != null) {
      // Cancelling only sets a flag the old gatherer checks before merging; its threads keep
      // running, but their merged data is no longer delivered.
      worker.cancel();

      if (Trace.isDebug1On())
        Trace.debug1("Historical worker cancelled");
    }

    // Clears the previous rows before the new load begins.
    table.reset();

    progressStatus.startProgress();
    String tmp = HistoricalBundle.getString("status.loading");
    progressStatus.setText(tmp);

    // The one-argument constructor leaves older KQI values hidden, so KQI points without matching
    // clause data are dropped.
    worker = new HistoricalDataGatherer(this);
    worker.setKQIContext(this.context);
    // Starts the fetch threads; results arrive later through initializeEntities on the event
    // thread.
    worker.initialise();
  }
  
  /**
   * Called to reinitialize the component; optionally displays older glanced values 
   * without a corresponding drilldown
   * 
   * @param oldKqiValues indicates if old glanced values should be displayed
   */
  public void reInitialize(boolean oldKqiValues) {
    // Start the workers to retrieve the entities
    if (worker != null) {
      // Same cancel-and-restart sequence as initialize, differing only in how the gatherer is
      // built.
      worker.cancel();

      if (Trace.isDebug1On())
        Trace.debug1("Historical worker cancelled");
    }

    table.reset();

    progressStatus.startProgress();
    String tmp = HistoricalBundle.getString("status.loading");
    progressStatus.setText(tmp);

    // With oldKqiValues true, KQI points that have no matching clause data become extra rows.
    worker = new HistoricalDataGatherer(this, oldKqiValues);
    worker.setKQIContext(this.context);
    worker.initialise();
  }

  /**
   * The HistoricalDataGatherer collects the historical data and add it to the
   * tables
   * 
   * @param entities ClauseHistoricalEntity[]
   */
  protected void initializeEntities(ClauseHistoricalEntity[] entities, Object period) {

    if (Trace.isDebug1On())
      Trace.debug1("adding " + entities.length + " historical values...");

    // With no context, chart and table are left as they are, but the status line is still updated.
    if (this.context != null) {

      this.chart.initialize(entities, period);

      // Update the table
      this.table.initialize(entities);
    }

    // Cleared so the next initialize has no finished gatherer to cancel.
    this.worker = null;
    if (entities != null) {
      String tmp = HistoricalBundle.getString("status.ready");
      // The count fills the first placeholder of the ready message; for example, 12 entities
      // format status.ready with 12.
      Object[] arg = { new Integer(entities.length) };
      String text = MessageFormat.format(tmp, arg);
      progressStatus.setText(text);
    } else {
      progressStatus.setText(" ");
    }

    progressStatus.stopProgress();
  }

  /**
   * Called by the worker to indicate that the historical service is not available
   */
  protected void serviceUnavailable() {
    String tmp = HistoricalBundle.getString("status.error.historical");
    // Shows the historical error text and stops the progress indicator.
    progressStatus.setStatus(tmp, 0);
    progressStatus.stopProgress();
    // Cleared so a later load starts without cancelling this failed gatherer.
    worker = null;
  }

  /**
   * 
   * @see java.awt.event.ActionListener#actionPerformed(java.awt.event.ActionEvent)
   */
  public void actionPerformed(ActionEvent event) {
    // DetailPanel only reacts to the close button, so a checkbox event passes through it
    // unchanged.
    super.actionPerformed(event);

    if (event.getSource() == this.tview) {
      // Checked means chart and table; unchecked means chart only.
      if (this.tview.isSelected())
        addChartAndTable();

      else
        addChart();
    }
  }

  /**
   * 
   * @see com.caldazo.sm.gui.monitor.detail.DetailPanel#getIcon()
   */
  public Icon getIcon() {
    // Returns this class's historical chart icon, not the application icon DetailPanel returns.
    return icon;
  }

  /**
   * main
   * 
   * @param args String[]
   */
  public static void main(String[] args) {
    // Standalone test harness with a fixed three-and-a-half-hour window, on a frame of the monitor.
    IlvProductUtil.registerApplication("IBM Tivoli");
    JFrame x = new JFrame("CHP");
    x.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
    // A plain JInternalFrame rather than a CTApplicationFrame, so DetailPanel leaves container
    // null: no title or default button is set, and Close runs cleanup without disposing the frame.
    JInternalFrame frame = new JInternalFrame("CHIP");
    x.getContentPane().add(frame, BorderLayout.CENTER);

    // The pattern reads year/month/day and 24-hour time in the default time zone.
    DateFormat df = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss");
    Date start = null;
    Date end = null;
    try {
      start = df.parse("2007/05/27 18:00:00");
      end = df.parse("2007/05/27 21:30:00");
    } catch (ParseException pex) {
      // A parse failure is rethrown unchecked, ending the harness.
      throw new RuntimeException(pex);
    }

    CTDesktopToolkit desktop = CTDesktopToolkit.getDesktopToolkit();
    // The toolkit has to be initialized with the monitor resources before the application lookup
    // below.
    desktop.initDesktopToolkit(new String[] { "resources.gui.desktop.apps.Monitor" });
    CTUIApplication monitor = desktop.getApplicationManager().lookupApplication(MonitorUIApplication.class);
    Context ctx = Context.buildContext(new CTApplicationFrame(monitor, desktop.getDesktopFrame()));
    // Start and end are stored as epoch milliseconds wrapped in Long.
    ctx.setContext("HistoricalStart", new Long(start.getTime()));
    ctx.setContext("HistoricalEnd", new Long(end.getTime()));
    ctx.setContext("clauseId", new Long(682899799750l));
    ctx.setContext("clauseElementId", new Long(682899799769l));

    // The null identifier becomes DetailPanel's contractId.
    ClauseHistoricalPanel hp = new ClauseHistoricalPanel(frame, null, ctx);
    // Starts the background load before the frames are shown.
    hp.initialize();
    frame.getContentPane().add(hp, BorderLayout.CENTER);
    frame.setSize(700, 400);
    x.setSize(700, 400);
    hp.setVisible(true);
    // pack resizes each frame to its preferred size after the setSize calls.
    frame.pack();
    frame.setVisible(true);
    x.pack();
    x.setVisible(true);
  }
}
