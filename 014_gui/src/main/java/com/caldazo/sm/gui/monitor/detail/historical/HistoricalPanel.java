/*
 * Builds the KQI history view around its own copy of the context. initComponents wires the table,
 * chart, status bar and view toggle. initialize starts a worker thread that asks the historical
 * service for the values of a further copy of that context. The result is handed back to the Swing
 * event thread, where initializeEntities fills the chart and table unless a newer load or cleanup
 * has replaced the worker in the meantime. A HistoricalListener ties chart picks to table rows,
 * and the check box swaps the center of mainPanel between the split pane and the chart alone.
 */
package com.caldazo.sm.gui.monitor.detail.historical;

import com.caldazo.gui.border.CTSmallBevelBorder;
import com.caldazo.gui.control.CTCheckBox;
import com.caldazo.gui.control.CTIcon;
import com.caldazo.gui.control.CTProgressStatusBar;
import com.caldazo.gui.desktop.application.CTApplicationFrame;
import com.caldazo.gui.desktop.timezone.control.CTTZStatusLabel;
import com.caldazo.gui.form.CTPanel;
import com.caldazo.gui.form.CTSplitPane;
import com.caldazo.gui.form.CTTableScrollPane;
import com.caldazo.gui.plaf.basic.CTSplitpaneUI;
import com.caldazo.gui.service.ServiceManager;
import com.caldazo.sm.gui.monitor.detail.DetailPanel;
import com.caldazo.sm.gui.monitor.detail.context.Context;
import com.caldazo.sm.gui.monitor.detail.historical.chart.HistoricalChart;
import com.caldazo.sm.gui.monitor.detail.historical.connection.HistoricalService;
import com.caldazo.sm.gui.monitor.detail.historical.entity.HistoricalEntity;
import com.caldazo.sm.gui.monitor.detail.historical.table.HistoricalTable;
import com.caldazo.sm.gui.monitor.detail.historical.table.HistoricalTableModel;
import com.caldazo.sm.gui.monitor.util.Trace;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.text.MessageFormat;

import javax.swing.Icon;
import javax.swing.JComponent;
import javax.swing.JInternalFrame;
import javax.swing.SwingUtilities;
import javax.swing.border.CompoundBorder;
import javax.swing.border.EmptyBorder;
import javax.swing.border.EtchedBorder;

/**
 * Shows the history of a KQI (model, resources, rollup level and period of the context) as a
 * chart with its warning and violation lines beside a table of the values, filled by a worker
 * thread from the historical service.
 */
public class HistoricalPanel extends DetailPanel {

    private static final long serialVersionUID = 1L;

    /** A copy of the caller's context, with this panel as containing panel */
    private Context context = null;

    private HistoricalTable table = null;

    private HistoricalChart chart = null;

    /** Toggles between chart only and chart with table */
    private CTCheckBox tview = new CTCheckBox();

    private CTSplitPane split = new CTSplitPane();

    private CTTableScrollPane pane = null;

    private CTProgressStatusBar progressStatus = null;

    /** The running load, null when none runs */
    private Thread worker = null;

    /**
     * One icon is shared by every panel; it is used as the frame icon and is returned by getIcon.
     */
    private static Icon icon = CTIcon.getIcon("icon.historicalChart");

    public HistoricalPanel(JInternalFrame container, Object identifier, Object context) {
        super(container, identifier, 7);
        // The context must be set before initComponents, which reads the parent frame and the unit
        // strings from it.
        initializeContext(context);
        initComponents();
        if (container != null)
            container.setFrameIcon(icon);
    }

    public void initializeContext(Object context) {
        // Copying keeps the caller's context untouched when entries of this panel, such as the
        // containing panel, are set.
        this.context = Context.buildContext((Context) context);
        this.context.setContext(Context.CONTAINING_PANEL, this);
    }

    public void initComponents() {
        super.initComponents();

        tview.addActionListener(this);
        tview.setFocusPainted(false);
        tview.setPreferredSize(new Dimension(18, 18));
        // Starts selected because addChartAndTable below lays out chart and table together, so the
        // box matches the first layout.
        tview.setSelected(true);

        // The parent frame entry must hold a CTApplicationFrame. Its application class is passed
        // to the table's date renderer and to the time zone label of the status bar.
        CTApplicationFrame appFrame = (CTApplicationFrame) context.getContext(Context.PARENT_FRAME);
        Class application = appFrame.getApplication().getClass();
        table = new HistoricalTable(context, new HistoricalTableModel(getTableColumnNames()), application);
        chart = new HistoricalChart(context);

        split.setUI(new CTSplitpaneUI());
        split.setBorder(null);
        pane = new CTTableScrollPane(table);
        pane.setBorder(new CompoundBorder(new EmptyBorder(3, 0, 3, 0), new CTSmallBevelBorder(EtchedBorder.LOWERED, 2)));
        CTTableScrollPane.addHideShowCorner(pane, table);
        addChartAndTable();

        progressStatus = new CTProgressStatusBar(new JComponent[] { new CTTZStatusLabel(application) });
        CTPanel south = new CTPanel(new BorderLayout());
        south.add(progressStatus, BorderLayout.CENTER);
        south.add(tview, BorderLayout.EAST);
        mainPanel.add(south, BorderLayout.SOUTH);

        // The listener registers itself with the chart and with the table's selection model, so no
        // field here needs to hold it.
        new HistoricalListener(chart, table);

        title = generateTitle(context, HistoricalBundle.getString("historical.title"), false);
        if (container != null)
            container.setTitle(title);
    }

    /**
     * Column names of the table, in the order of the entity's columns; the value and weight
     * columns carry their units.
     */
    private String[] getTableColumnNames() {
        String value = HistoricalBundle.getString("historical.table.value");
        String weight = HistoricalBundle.getString("historical.table.weight");
        String unit = (String) context.getContext(Context.MODEL_UNIT_STR);
        String wunit = (String) context.getContext(Context.WEIGHT_UNIT_STR);
        // Units are appended only when the context has them; for example, a unit "ms" turns the
        // value header into the bundle text followed by " (ms)".
        if (unit != null)
            value += " (" + unit + ")";
        if (wunit != null)
            weight += " (" + wunit + ")";
        return new String[] { HistoricalBundle.getString("historical.table.start"),
                HistoricalBundle.getString("historical.table.end"), value, weight,
                HistoricalBundle.getString("historical.table.accuracy") };
    }

    private void addChartAndTable() {
        // After addChart the chart sits directly in mainPanel, so it is taken out before it goes
        // back into the split pane.
        if (mainPanel.isAncestorOf(chart))
            mainPanel.remove(chart);
        split.setTopComponent(chart);
        split.setBottomComponent(pane);
        mainPanel.add(split, BorderLayout.CENTER);
        // The divider is set back to 300 on each switch, so an earlier drag of it is not kept.
        split.setDividerLocation(300);
        revalidate();
        repaint();
    }

    private void addChart() {
        // The split pane gives up the chart and the table pane so that the chart can be placed
        // alone in the center of mainPanel.
        if (mainPanel.isAncestorOf(split)) {
            mainPanel.remove(split);
            split.setTopComponent(null);
            split.setBottomComponent(null);
        }
        mainPanel.add(chart, BorderLayout.CENTER);
        revalidate();
        repaint();
    }

    /**
     * Loads the values of the period of the context; a load still running is forgotten.
     */
    public void initialize() {
        // Old rows are cleared at once, so the table stays empty while the new load runs and after
        // a failed one.
        table.reset();
        progressStatus.startProgress();
        progressStatus.setText(HistoricalBundle.getString("status.loading"));
        // The worker queries with its own copy, and the period passed on later is read from that
        // same copy. This keeps the shown values and the period together even if the panel's
        // context changes meanwhile.
        final Context load = Context.buildContext(context);
        worker = new Thread("Historical " + key) {
            public void run() {
                HistoricalService service = (HistoricalService) ServiceManager.getServiceManager().lookupService(
                        HistoricalService.class);
                final HistoricalEntity[] entities = service.getHistoricalEntities(load);
                final Thread self = this;
                SwingUtilities.invokeLater(new Runnable() {
                    public void run() {
                        // Runs on the event thread. Only the thread still held in worker may apply
                        // its result, so a load replaced by a later initialize, or dropped by
                        // cleanup, shows nothing.
                        if (worker == self)
                            initializeEntities(entities, load.getContext(Context.HISTORICAL_PERIOD));
                    }
                });
            }
        };
        worker.start();
    }

    /**
     * Shows the values in the chart and the table, or the service error when there are none.
     */
    protected void initializeEntities(HistoricalEntity[] entities, Object period) {
        worker = null;
        progressStatus.stopProgress();
        // A null array stands for a failed service call. The error goes to the status bar, and the
        // chart and table keep their state; the table was already emptied when the load began.
        if (entities == null) {
            progressStatus.setStatus(HistoricalBundle.getString("status.error.historical"), 0);
            return;
        }
        if (Trace.isDebug1On())
            Trace.debug1("adding " + entities.length + " historical values...");
        chart.initialize(entities, period);
        table.initialize(entities);
        // The value count is the only argument; for example, a load of 24 entities puts 24 into
        // the first placeholder of the status.ready text.
        progressStatus.setText(MessageFormat.format(HistoricalBundle.getString("status.ready"),
                new Object[] { new Integer(entities.length) }));
    }

    public void cleanup() {
        super.cleanup();
        // Dropping the worker makes a load that is still running discard its result when it
        // finishes.
        worker = null;
        table.cleanup();
    }

    public void actionPerformed(ActionEvent event) {
        // The superclass handles its own controls first; only the view toggle is handled here.
        super.actionPerformed(event);
        if (event.getSource() == tview) {
            if (tview.isSelected())
                addChartAndTable();
            else
                addChart();
        }
    }

    public Icon getIcon() {
        return icon;
    }
}
