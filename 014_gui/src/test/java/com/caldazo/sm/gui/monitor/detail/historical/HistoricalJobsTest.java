/*
 * Tests the historical windows of one KQI against data seeded only for them. Class setup opens the
 * monitor and waits for Gold's first clause element. It then deletes earlier test rows and inserts
 * five KQI snapshots fifteen minutes apart, with a clause assessment for every one but the third.
 * Finally it starts the drill-down server that answers the history queries. Each test opens a
 * period from a HistoricalMenu built over that element, waits for a panel whose label shows the
 * expected status, then checks its table and chart. Tests run in name order, so job12 runs first
 * and job6 last, and job5b restarts the server that job6 still needs.
 */
package com.caldazo.sm.gui.monitor.detail.historical;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.awt.Component;
import java.awt.Rectangle;
import java.awt.event.MouseEvent;
import java.sql.PreparedStatement;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import javax.swing.AbstractButton;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JTable;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

import com.caldazo.db.jdbc.connection.GenericConnection;
import com.caldazo.gui.desktop.CTDesktopToolkit;
import com.caldazo.gui.desktop.DesktopFixture;
import com.caldazo.sm.drilldown.server.DrilldownServer;
import com.caldazo.sm.gui.cache.monitor.SlaClauseElement;
import com.caldazo.sm.gui.cache.monitor.SlaManager;
import com.caldazo.sm.gui.cache.monitor.SlaVersion;
import com.caldazo.sm.gui.monitor.Controller;
import com.caldazo.sm.gui.monitor.MonitorJobsTest;
import com.caldazo.sm.gui.monitor.detail.clausehistorical.ClauseHistoricalPanel;
import com.caldazo.sm.gui.monitor.detail.clausehistorical.chart.ClauseHistoricalChart;
import com.caldazo.sm.gui.monitor.detail.context.Context;
import com.caldazo.sm.gui.monitor.detail.historical.chart.HistoricalChart;
import com.caldazo.sm.gui.monitor.detail.historical.menu.HistoricalMenu;
import com.caldazo.sm.gui.monitor.detail.historical.table.HistoricalTable;
import com.caldazo.sm.kqims.om.kqimodel.KqiModelKey;

/**
 * The historical windows of a KQI of the monitor (jobs of issue 15: KQI historical chart and
 * table, clause historical chart), opened from the historical menu of the sample SLA Gold's clause
 * element as its KQI popup builds it, on the desktop and servers of MonitorJobsTest, with the
 * drill-down and history stand-in in this JVM answering from kqi_snapshot and the SLA server's
 * clause session from slm_mntclsres.
 */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class HistoricalJobsTest {

	/**
	 * One minute in milliseconds, kept as a long so the products in time stay in long arithmetic.
	 */
	private static final long MINUTE = 60000;

	/**
	 * Start time cut down to a whole minute, for example 125500 ms becomes 120000 ms.
	 */
	private static final long NOW = System.currentTimeMillis() / MINUTE * MINUTE;

	/**
	 * Stored as fractions; the tables show them in percent, 0.995 as 99.5.
	 */
	private static final double[] VALUES = { 0.995, 0.97, 0.98, 0.999, 0.985 };

	/**
	 * The new clause level of each value; each assessment's old level is the previous entry, so
	 * changes between neighbours are recorded.
	 */
	private static final int[] LEVELS = { 0, 20, 20, 0, 20 };

	/**
	 * Static so stop can shut it down; null whenever job5b has stopped it and not yet restarted
	 * it.
	 */
	private static DrilldownServer drilldown;

	/**
	 * Gold's first clause element, whose KQI model keys the inserted snapshots and which open
	 * passes into the menu context.
	 */
	private static SlaClauseElement gold;

	@BeforeClass
	public static void start() throws Exception {
		MonitorJobsTest.start();
		DesktopFixture.later(new Runnable() {
			public void run() {
				DesktopFixture.button(CTDesktopToolkit.getDesktopToolkit().getDesktopFrame().getContentPane(),
						"SLA Monitor").doClick();
			}
		});
		DesktopFixture.waitFor(new DesktopFixture.Condition() {
			public boolean holds() {
				// goldElement stays null until the monitor has loaded a Gold version with clause
				// elements.
				return goldElement() != null;
			}
		});
		gold = goldElement();
		// Primary key of the clause's KQI model, stored as modelpkuid so that this KQI's history
		// returns the inserted rows.
		String model = (String) ((KqiModelKey) gold.getKQI().getKQIModel().getModelKey()).getPrimaryKey();
		// Clears the rows of an earlier run so the counts asserted below hold.
		execute("DELETE FROM kqi_snapshot WHERE pkuid LIKE 'TestHist%'");
		execute("DELETE FROM slm_mntclsres WHERE clause_id = 101");
		for (int i = 0; i < VALUES.length; i++) {
			// Value i covers minutes i*15-90 to i*15-75 from NOW: value 0 runs from 90 to 75
			// minutes ago and value 4 from 30 to 15 minutes ago, all inside the last 6 and 24
			// hours.
			Timestamp start = time(i * 15 - 90);
			Timestamp end = time(i * 15 - 75);
			execute("INSERT INTO kqi_snapshot (pkuid, modelpkuid, starttime, endtime, resid1, rollupid, timezone, value,"
					+ " weight, accuracy, computetime) VALUES (?, ?, ?, ?, 1, 1, 5, ?, 1, 100, ?)", "TestHist" + i, model,
					start, end, Double.valueOf(VALUES[i]), end);
			// the third value has no clause assessment
			if (i != 2) {
				// The old level is 0 for i=0 and LEVELS[i-1] otherwise; for example i=3 stores 20
				// to 0 even though row 2 itself is not inserted. The threshold 0.99 shows as 99.0
				// in the clause table.
				execute("INSERT INTO slm_mntclsres (clause_id, clauseelement_id, startinterval, endinterval, kqivalue,"
						+ " oldclauselvl, newclauselvl, violationthreshold, timezone, weight, evaltime, accuracy) VALUES"
						+ " (101, 1101, ?, ?, ?, ?, ?, 0.99, 5, 1, ?, 100)", start, end, Double.valueOf(VALUES[i]),
						Integer.valueOf(i == 0 ? 0 : LEVELS[i - 1]), Integer.valueOf(LEVELS[i]), end);
			}
		}
		// Started after the inserts, with the desktop already up.
		drilldown = new DrilldownServer();
		drilldown.init(null, new String[0]);
		drilldown.start();
	}

	@AfterClass
	public static void stop() throws Exception {
		// Null check because job5b sets the field to null while the server is stopped.
		if (drilldown != null) {
			drilldown.shutdown();
		}
		MonitorJobsTest.stop();
	}

	@Test
	public void job5_historicalChartAndTableOfAPeriodAndAPickedPointSelectsItsRow() throws Exception {
		// clause false opens the KQI historical window for the last 24 hours; the wait returns its
		// panel once the status reads "5 historical values".
		open(false, "Last 24 hours");
		final HistoricalPanel panel = (HistoricalPanel) waitForPanel(HistoricalPanel.class, "5 historical values");
		DesktopFixture.onEdt(new Runnable() {
			public void run() {
				JTable table = (JTable) DesktopFixture.find(panel, HistoricalTable.class).get(0);
				assertEquals(5, table.getRowCount());
				assertEquals("Value (%)", table.getColumnName(2));
				List values = new ArrayList();
				for (int i = 0; i < table.getRowCount(); i++) {
					values.add(table.getValueAt(i, 2).toString());
				}
				// Rows run oldest first, values in percent with trailing zeros dropped, for
				// example 0.97 as 97.
				assertEquals("[99.5, 97, 98, 99.9, 98.5]", values.toString());
				HistoricalChart chart = (HistoricalChart) DesktopFixture.find(panel, HistoricalChart.class).get(0);
				// One chart point per table row.
				assertEquals(5, chart.getDataSource().getDataSet(0).getDataCount());
				List lines = new ArrayList();
				for (Iterator it = chart.getDecorations().iterator(); it.hasNext();) {
					lines.add(String.valueOf(((ilog.views.chart.graphic.IlvThresholdIndicator) it.next()).getValue()));
				}
				// the violation and warning lines of the KQI model, in percent as the values
				double violation = gold.getKQI().getKQIModel().getViolation() * 100;
				// Exactly two threshold decorations, one of them equal to the model's violation in
				// percent; the other is not checked.
				assertEquals(2, lines.size());
				assertTrue(lines.toString(), lines.contains(String.valueOf(violation)));
				// a click at the right end of the plot picks the newest value
				Component area = chart.getChartArea();
				Rectangle plot = chart.getChartArea().getPlotRect();
				// Pressed 2 pixels inside the plot's right edge at mid height; with rows oldest
				// first, the newest value is row 4, which the wait below expects to be selected.
				area.dispatchEvent(new MouseEvent(area, MouseEvent.MOUSE_PRESSED, System.currentTimeMillis(), 0,
						plot.x + plot.width - 2, plot.y + plot.height / 2, 1, false, MouseEvent.BUTTON1));
			}
		});
		DesktopFixture.waitFor(new DesktopFixture.Condition() {
			public boolean holds() {
				return ((JTable) DesktopFixture.find(panel, HistoricalTable.class).get(0)).getSelectedRow() == 4;
			}
		});
	}

	@Test
	public void job5b_historyOfAStoppedServerShowsTheServiceError() throws Exception {
		// Stops the server and clears the field, so stop does not shut it down a second time if
		// the test fails before the restart.
		drilldown.shutdown();
		drilldown = null;
		// Uses a different period item than job5; the panel must report the service error instead
		// of values.
		open(false, "Last 6 hours");
		waitForPanel(HistoricalPanel.class, "The historical service is not available");
		// Restarted for job6, which sorts after this test.
		drilldown = new DrilldownServer();
		drilldown.init(null, new String[0]);
		drilldown.start();
	}

	@Test
	public void job6_clauseHistoryColoursTheValuesByLevelAndShowsAllKqiValuesOnDemand() throws Exception {
		// clause true opens the clause historical window over the same 24 hours.
		open(true, "Last 24 hours");
		final ClauseHistoricalPanel panel = (ClauseHistoricalPanel) waitForPanel(ClauseHistoricalPanel.class,
				"5 historical values");
		// Only four rows at first: the third value has no assessment row and is left out until all
		// values are shown.
		waitForRows(panel, 4);
		DesktopFixture.onEdt(new Runnable() {
			public void run() {
				JTable table = (JTable) DesktopFixture.find(panel, JTable.class).get(0);
				List rows = new ArrayList();
				for (int i = 0; i < table.getRowCount(); i++) {
					rows.add(table.getValueAt(i, 2) + "/" + table.getValueAt(i, 3));
				}
				// Each row is value then threshold; the 0.98 value is absent.
				assertEquals("[99.5/99.0, 97/99.0, 99.9/99.0, 98.5/99.0]", rows.toString());
				ClauseHistoricalChart chart = (ClauseHistoricalChart) DesktopFixture.find(panel,
						ClauseHistoricalChart.class).get(0);
				// the values line: each point in the colour of its clause level
				org.jfree.chart.renderer.xy.XYItemRenderer line = chart.getPlot().getRenderer(1);
				List colours = new ArrayList();
				for (int i = 0; i < chart.getPlot().getDataset(1).getItemCount(0); i++) {
					// Records each colour once, in order of first appearance, so the assertion
					// expects a green point before any red one.
					if (line.getItemPaint(0, i).equals(java.awt.Color.RED) && !colours.contains("red")) {
						colours.add("red");
					} else if (line.getItemPaint(0, i).equals(java.awt.Color.GREEN.darker()) && !colours.contains("green")) {
						colours.add("green");
					}
				}
				assertEquals("[green, red]", colours.toString());
				((JCheckBox) DesktopFixture.button(chart, "Show all KQI values")).doClick();
			}
		});
		// the value without an assessment comes in as an indeterminate row
		waitForRows(panel, 5);
		DesktopFixture.onEdt(new Runnable() {
			public void run() {
				ClauseHistoricalChart chart = (ClauseHistoricalChart) DesktopFixture.find(panel,
						ClauseHistoricalChart.class).get(0);
				// the same two lines, the values line now with the new row: five values and the
				// threshold crossings between them
				assertEquals(2, chart.getPlot().getRendererCount());
				assertEquals(7, chart.getPlot().getDataset(1).getItemCount(0));
			}
		});
	}

	@Test
	public void job12_harnessShowsItsWindowAndTheStatusOfItsFixedClause() throws Exception {
		// main builds a standalone frame titled "CHP"; it is found among all open frames, the last
		// match winning.
		ClauseHistoricalPanel.main(new String[0]);
		java.awt.Frame harness = null;
		java.awt.Frame[] frames = java.awt.Frame.getFrames();
		for (int i = 0; i < frames.length; i++) {
			if ("CHP".equals(frames[i].getTitle())) {
				harness = frames[i];
			}
		}
		// its context names no KQI model for the fixed clause ids, so the KQI history can't be asked for
		waitForPanel(harness, ClauseHistoricalPanel.class, "The historical service is not available");
		// Disposed so the harness frame does not stay open beside the desktop.
		harness.dispose();
	}

	/**
	 * Polls the first JTable under the panel until it holds exactly that row count.
	 */
	private static void waitForRows(final Component panel, final int rows) throws Exception {
		DesktopFixture.waitFor(new DesktopFixture.Condition() {
			public boolean holds() {
				return ((JTable) DesktopFixture.find((java.awt.Container) panel, JTable.class).get(0)).getRowCount() == rows;
			}
		});
	}

	/**
	 * Opens the item of the historical (or clause historical) menu of Gold's clause element.
	 */
	private static void open(final boolean clause, final String period) throws Exception {
		DesktopFixture.onEdt(new Runnable() {
			public void run() {
				// A fresh context from the monitor frame, filled with Gold's element, as the KQI
				// popup builds it.
				Context context = Context.buildContext(Controller.getCtrl().getApplicationFrame());
				Context.initialize(gold, context);
				HistoricalMenu menu = new HistoricalMenu(context, clause);
				for (int i = 0; i < menu.getItemCount(); i++) {
					// getItem returns null for entries that are not menu items, such as
					// separators, so those are skipped.
					if (menu.getItem(i) != null && period.equals(menu.getItem(i).getText())) {
						menu.getItem(i).doClick();
						return;
					}
				}
				// Reached only when no item's text equals the period.
				throw new AssertionError("no period " + period);
			}
		});
	}

	/**
	 * Waits for a shown panel of the type whose status shows the text.
	 */
	private static Component waitForPanel(final Class type, final String status) throws Exception {
		// Searches the whole desktop frame.
		return waitForPanel(CTDesktopToolkit.getDesktopToolkit().getDesktopFrame(), type, status);
	}

	private static Component waitForPanel(final java.awt.Container root, final Class type, final String status)
			throws Exception {
		// One-element array that carries the match out of the condition.
		final Component[] found = new Component[1];
		DesktopFixture.waitFor(new DesktopFixture.Condition() {
			public boolean holds() {
				List panels = DesktopFixture.find(root, type);
				for (int i = 0; i < panels.size(); i++) {
					List labels = DesktopFixture.find((java.awt.Container) panels.get(i), JLabel.class);
					for (int j = 0; j < labels.size(); j++) {
						String text = ((JLabel) labels.get(j)).getText();
						// Compares trimmed label text, so padding around a status does not matter;
						// the first panel with such a label is returned.
						if (text != null && text.trim().equals(status)) {
							found[0] = (Component) panels.get(i);
							return true;
						}
					}
				}
				return false;
			}
		});
		return found[0];
	}

	private static SlaClauseElement goldElement() {
		List versions = SlaManager.getInstance().getMonitoredSlaVersions();
		for (int i = 0; i < versions.size(); i++) {
			SlaVersion version = (SlaVersion) versions.get(i);
			if ("Gold".equals(version.getSlaName()) && version.getClauseElementList() != null
					&& !version.getClauseElementList().getAllClauseElements().isEmpty()) {
				// The first monitored Gold version with a non-empty clause element list supplies
				// its first element; the method returns null until one is loaded.
				return (SlaClauseElement) version.getClauseElementList().getAllClauseElements().get(0);
			}
		}
		return null;
	}

	private static Timestamp time(int minutes) {
		// minutes times MINUTE is computed as a long, for example -90 minutes gives -5400000 ms.
		return new Timestamp(NOW + minutes * MINUTE);
	}

	private static void execute(String sql, Object... parameters) throws Exception {
		// Opens a "default" connection for each statement and closes it in finally, even when the
		// statement fails.
		GenericConnection connection = GenericConnection.open("default");
		try {
			PreparedStatement ps = connection.getConnection().prepareStatement(sql);
			for (int i = 0; i < parameters.length; i++) {
				// JDBC parameters are numbered from 1.
				ps.setObject(i + 1, parameters[i]);
			}
			ps.execute();
		} finally {
			connection.close();
		}
	}
}
