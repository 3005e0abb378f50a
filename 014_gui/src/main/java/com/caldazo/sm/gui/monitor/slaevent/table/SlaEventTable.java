/*
 * Configures the SLA event table: sorting through CTSortTableManager, a mouse listener, and
 * renderers chosen by column class. SlaEventEntity cells show a severity icon and name,
 * KQIModelCell cells add the cell's icon, and Date cells show formatted text. The status bar is
 * created here, and the caller places it.
 */
package com.caldazo.sm.gui.monitor.slaevent.table;

import com.caldazo.gui.control.CTStatusBar;
import com.caldazo.gui.control.table.CTBasicTable;
import com.caldazo.gui.control.table.CTSortTableManager;
import com.caldazo.gui.desktop.timezone.CTDateFormat;
import com.caldazo.sm.gui.monitor.desktop.MonitorUIApplication;
import com.caldazo.sm.gui.monitor.table.KQIModelCell;
import com.caldazo.sm.gui.monitor.table.SeverityCellRenderer;

import java.awt.Component;
import java.util.Date;

import javax.swing.JTable;
import javax.swing.table.DefaultTableCellRenderer;

/**
 * The table of the SLA events: the newest clause event of each SLA, and a status bar. Its mouse
 * listener (SlaTableListener) opens the popup with detail, drilldown and delete, and the KQI
 * window on a double click.
 */
public class SlaEventTable extends CTBasicTable {

    private static final long serialVersionUID = 1L;

    private final CTStatusBar statusBar = new CTStatusBar();

    public SlaEventTable(SlaEventTableModel model) {
        super(model);
        // This class keeps no reference to the manager; it is only constructed over this table and
        // its model.
        new CTSortTableManager(this, model);
        addMouseListener(new SlaTableListener(this));
        // A renderer registered by class applies only to columns whose class, as the model reports
        // it, is that class.
        setDefaultRenderer(SlaEventEntity.class, new DefaultTableCellRenderer() {
            private static final long serialVersionUID = 1L;

            public Component getTableCellRendererComponent(JTable table, Object value, boolean selected,
                    boolean focus, int row, int column) {
                // The superclass call sets the selection colours and the focus border before the
                // icon and text are replaced.
                super.getTableCellRendererComponent(table, value, selected, focus, row, column);
                // The entity's severity picks both the icon and the label through
                // SeverityCellRenderer's static helpers.
                int severity = ((SlaEventEntity) value).getSeverity();
                setIcon(SeverityCellRenderer.getIcon(severity));
                setText(SeverityCellRenderer.getSeverityName(severity));
                return this;
            }
        });
        setDefaultRenderer(KQIModelCell.class, new DefaultTableCellRenderer() {
            private static final long serialVersionUID = 1L;

            public Component getTableCellRendererComponent(JTable table, Object value, boolean selected,
                    boolean focus, int row, int column) {
                super.getTableCellRendererComponent(table, value, selected, focus, row, column);
                // The text stays as the superclass set it from the value; only the icon is added.
                setIcon(((KQIModelCell) value).getIcon());
                return this;
            }
        });
        // One formatter for the application class is obtained once and shared by every date cell.
        final CTDateFormat format = CTDateFormat.getDateFormatter(MonitorUIApplication.class);
        setDefaultRenderer(Date.class, new DefaultTableCellRenderer() {
            private static final long serialVersionUID = 1L;

            // Only the text is overridden, and a null date shows as an empty cell.
            protected void setValue(Object value) {
                setText(value == null ? "" : format.formatDate((Date) value));
            }
        });
    }

    public CTStatusBar getStatusBar() {
        return statusBar;
    }
}
