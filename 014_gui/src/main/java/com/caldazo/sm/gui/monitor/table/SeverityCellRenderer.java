package com.caldazo.sm.gui.monitor.table;

import com.caldazo.gui.control.CTIcon;

import java.awt.Component;

import javax.swing.Icon;
import javax.swing.JTable;
import javax.swing.table.DefaultTableCellRenderer;

/**
 * Shows a severity cell as the icon of its severity and its text.
 */
public class SeverityCellRenderer extends DefaultTableCellRenderer {

    private static final long serialVersionUID = 1L;

    public Component getTableCellRendererComponent(JTable table, Object value, boolean selected, boolean focus,
            int row, int column) {
        // Super sets the text from toString and the colours; only the icon is added here.
        super.getTableCellRendererComponent(table, value, selected, focus, row, column);
        // Other values get a null icon, which also clears an icon left by the previous cell, since
        // the renderer is reused.
        setIcon(value instanceof SeverityCell ? getIcon(((SeverityCell) value).getSeverity()) : null);
        return this;
    }

    /**
     * @return the icon of the severity (1-2 major, 3-4 minor, 5 clear, 6 indeterminate)
     */
    public static Icon getIcon(int severity) {
        // Severities outside 1 to 6 get no icon.
        switch (severity) {
        case 1:
        case 2:
            return CTIcon.getIcon(CTIcon.MAJOR);
        case 3:
        case 4:
            return CTIcon.getIcon(CTIcon.MINOR);
        case 5:
            return CTIcon.getIcon(CTIcon.CLEAR);
        case 6:
            return CTIcon.getIcon(CTIcon.INDETERMINATE);
        default:
            return null;
        }
    }

    /**
     * @return the name of the severity (1-2 Major, 3-4 Minor, 5 Clear, else Indeterminate)
     */
    public static String getSeverityName(int severity) {
        // Unlike getIcon, any unknown severity, e.g. 0 or 7, still gets a name: Indeterminate.
        switch (severity) {
        case 1:
        case 2:
            return "Major";
        case 3:
        case 4:
            return "Minor";
        case 5:
            return "Clear";
        default:
            return "Indeterminate";
        }
    }
}
