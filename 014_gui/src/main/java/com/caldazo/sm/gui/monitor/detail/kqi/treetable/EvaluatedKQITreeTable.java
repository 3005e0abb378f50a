/*
 * Tree table for evaluated KQIs that keeps node expansion state, fills a status line as the mouse
 * moves, and picks how ServiceQualityCell values are drawn. Expand and collapse events are written
 * onto the affected node. Mouse moves turn the hovered cell into status text through
 * descriptionListener, formatting dates with one formatter shared by the whole table.
 * preferenceChanged builds the chart and pie renderers once and then chooses the active renderer
 * and pushes colors into them. freezeClauses and unfreezeClauses take the table out of, and put it
 * back into, RefreshManager's registrations while setting the paused flag.
 */
package com.caldazo.sm.gui.monitor.detail.kqi.treetable;

import com.caldazo.gui.control.table.renderer.CTTimeZoneDate;
import com.caldazo.gui.desktop.timezone.CTDateFormat;
import com.caldazo.gui.desktop.timezone.CTTZPolicy;
import com.caldazo.sm.gui.monitor.contract.cache.ServiceQualityCell;
import com.caldazo.sm.gui.monitor.contract.treetable.ServiceQualityChartRenderer;
import com.caldazo.sm.gui.monitor.contract.treetable.ServiceQualityPieRenderer;
import com.caldazo.sm.gui.monitor.desktop.MonitorUIApplication;
import com.caldazo.sm.gui.monitor.detail.kqi.ClauseStatusHandler;
import com.caldazo.sm.gui.monitor.preference.ContractPreference;
import com.caldazo.sm.gui.monitor.preference.TablePreference;
import com.caldazo.sm.gui.monitor.refresh.RefreshManager;
import com.caldazo.sm.gui.monitor.treetable.filtered.FilteredTableEntityNode;

import java.awt.Color;
import java.awt.Point;
import java.awt.event.MouseEvent;
import java.util.TimeZone;

import javax.swing.event.TreeExpansionEvent;
import javax.swing.tree.TreePath;

/**
 * Evaluated KQI tree table
 *
 */
public final class EvaluatedKQITreeTable extends KQITreeTable implements ClauseStatusHandler {

    /**
     * chart renderer
     */
    private ServiceQualityChartRenderer chartRenderer = null;
    /**
     * pie renderer
     */
    private ServiceQualityPieRenderer pieRenderer = null;
    /**
     * type
     */
    private int type = -1;
    /**
     * date formater
     */
    private CTDateFormat dateFormat = null;
    /**
     * paused
     */
    private boolean paused = false;

    /**
     * Constructor
     *
     * @param treeTableModel the model
     * @param contractId
     *            a provision to have a contract id passed along the
     *            KQITreeTable, so that future extensions of the UI
     *            (Monitor.UI) that require access to more resources
     *            outside of the ContractElement can do so via this
     *            contract object.
     */
    public EvaluatedKQITreeTable(KQITreeTableModel treeTableModel, Object contractId, int type) {
        super(treeTableModel, contractId, MonitorUIApplication.class);
        this.type = type;
        // One formatter serves every hover on this table, and under the NETWORK policy its time
        // zone is changed each time a date is shown.
        dateFormat = CTDateFormat.getDateFormatter(MonitorUIApplication.class);
    }

    /**
	* Called when a tree has been collapsed.
	*
	* @param event the event to handle
	*/
    public void treeCollapsed(TreeExpansionEvent event) {
        TreePath treePath = event.getPath();
        // The last path component is the node whose state changed, and it must be a
        // FilteredTableEntityNode or the cast throws.
        FilteredTableEntityNode node = (FilteredTableEntityNode) treePath.getLastPathComponent();
        node.setExpanded(false);
    }


	/**
	* Called when a tree has been expanded.
	*
	* @param event the event to handle
	*/
	public void treeExpanded(TreeExpansionEvent event) {
        TreePath treePath = event.getPath();
        // Same as for collapse: the expanded flag is stored on the node that was expanded.
        FilteredTableEntityNode node = (FilteredTableEntityNode) treePath.getLastPathComponent();
        node.setExpanded(true);
	}

	/**
	 * handles a mouse move event
	 *
	 */
	public void mouseMoved(MouseEvent e) {
		// Without a description listener, mouse moves are ignored.
		if (descriptionListener != null) {
			Point point = e.getPoint();
			int column = columnAtPoint(point);
			int row = rowAtPoint(point);

			// rowAtPoint and columnAtPoint return -1 outside any cell, so the pointer over empty
			// table space changes nothing.
			if (row == -1 || column == -1) {
				return;
			}
			Object value = getValueAt(row, column);
			// getValueAt works on view indices, while the tests below use the model column, so
			// they still match after the user reorders columns.
			int modelColumn = convertColumnIndexToModel(column);

			// The model column returns the entity itself, so hovering it gives the model text plus
			// the last update time in brackets, or just the model text when no update time is set.
			if (value instanceof KQITableEntity) {
				EvaluatedKQITableEntity cell = (EvaluatedKQITableEntity) value;
				String last = null;
				CTTimeZoneDate dateLast = cell.getLastUpdated();

				if (dateLast != null) {
					// Under the NETWORK policy, each date is shown in the network time zone
					// resolved from its own zone id. The zone stays set on the shared formatter
					// until the next date is formatted.
					if (dateFormat.getPolicy().equals(CTTZPolicy.NETWORK)) {
						TimeZone lastTZ = tzManager.resolveNetworkTimeZone(new Integer(dateLast.getTimeZoneId()), cell.getLastUpdated()).getTimeZoneDetails();
						dateFormat.setTimeZone(lastTZ);
					}
					last = dateFormat.formatDate(cell.getLastUpdated());
				}
				StringBuffer text = new StringBuffer();
				text.append(cell.toString());
				if (last != null) {
					text.append(" [");
					text.append(last);
					text.append("]");
				}
				descriptionListener.setText(text.toString());
			} else if (value == null) {
				// A null value, such as a time column of an entity without a KQI value, clears the
				// text to a single space.
				descriptionListener.setText(" ");
			} else if (modelColumn == 8 || modelColumn == 9) {
				// start and end time columns
				String columnName = getColumnName(column);
				CTTimeZoneDate timeStamp = (CTTimeZoneDate) value;

				if (dateFormat.getPolicy().equals(CTTZPolicy.NETWORK)) {
					TimeZone lastTZ = tzManager.resolveNetworkTimeZone(new Integer(timeStamp.getTimeZoneId()),timeStamp).getTimeZoneDetails();
					dateFormat.setTimeZone(lastTZ);
				}

				String formatted = dateFormat.formatDate(timeStamp);
				descriptionListener.setText(columnName + ": " + formatted);
			} else if (modelColumn == 1) {
				// resource column
				String columnName = getColumnName(column);
				// The text takes the form "column header: resource", using the value's string
				// form.
				descriptionListener.setText(columnName + ": " + value);
			} else {
				descriptionListener.setText(" ");
			}
		}
	}

	/**
	 * Applies the service quality decorator and color preferences.
	 */
    public void preferenceChanged() {
        super.preferenceChanged();
        // The decorator mode comes from contract preferences, falling back to their default when
        // none is stored.
        int mode = ContractPreference.get().getInteger("ServiceQualityDecorator", ContractPreference.get().getDefaultSQDecorator());
        // Each renderer is created only once and added to tableThemeUsers, so later calls reuse it
        // instead of adding duplicates.
        if (chartRenderer == null) {
            chartRenderer = new ServiceQualityChartRenderer();
            tableThemeUsers.add(chartRenderer);
        }
        if (pieRenderer == null) {
            pieRenderer = new ServiceQualityPieRenderer();
            tableThemeUsers.add(pieRenderer);
        }
        // Mode 2 selects the icon renderer, 3 the color renderer, 4 the chart and 5 the pie. Any
        // other value keeps whatever renderer is already set for ServiceQualityCell.
        switch (mode) {
            case 2:
                setDefaultRenderer(ServiceQualityCell.class, iconRenderer);
                break;
            case 3:
                setDefaultRenderer(ServiceQualityCell.class, colorRenderer);
                break;
            case 4:
                setDefaultRenderer(ServiceQualityCell.class, chartRenderer);
                break;
            case 5:
                setDefaultRenderer(ServiceQualityCell.class, pieRenderer);
                break;
            default:
                break;
        }

        // Colors go to both renderers whatever the mode, so the one not in use is already colored
        // if it is chosen later.
        TablePreference tablePref = TablePreference.get();
        Color color = tablePref.getColor("ClearColor");
        chartRenderer.setClearColor(color);
        pieRenderer.setClearColor(color);
        color = tablePref.getColor("IndeterminateColor");
        chartRenderer.setIndeterminateColor(color);
        pieRenderer.setIndeterminateColor(color);
        color = tablePref.getColor("WarningColor");
        chartRenderer.setWarningColor(color);
        pieRenderer.setWarningColor(color);
        color = tablePref.getColor("ViolationColor");
        chartRenderer.setViolationColor(color);
        pieRenderer.setViolationColor(color);

        super.preferenceChanged();
    }

    public String getContextName() {
        // Joins the class name and the table type, so a table of type 3 is named
        // "...EvaluatedKQITreeTable#3" and tables of different types get different names.
        return getClass().getName() + "#" + type;
    }

    /**
     * freeze
     */
    public void freezeClauses() {
        // Unregistering takes the table out of RefreshManager's registrations before it is marked
        // paused; unfreezeClauses registers it again and clears the flag.
        RefreshManager.getInstance().unregister(this);
        setPaused(true);
    }

    /**
     * unfreeze
     */
    public void unfreezeClauses() {
        RefreshManager.getInstance().register(this);
        setPaused(false);
    }

    /**
     * Only reports the flag kept by setPaused; nothing else here reads it.
     */
    public boolean isPaused() {
        return paused;
    }

    public void setPaused(boolean paused) {
        this.paused = paused;
    }

}
