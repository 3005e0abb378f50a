/*
 * Renders a table cell as a bar cut into four colored segments, sized by a ServiceQualityCell's
 * violation, warning, indeterminate and ok counts. getTableCellRendererComponent copies the counts
 * and background into this one component and returns it, and Swing then paints it. Because one
 * instance serves every cell, its state describes only the cell being painted. Subclasses reuse
 * the counts, colors and background and replace only the drawing.
 */
package com.caldazo.sm.gui.monitor.contract.treetable;

import com.caldazo.sm.gui.monitor.contract.cache.ServiceQualityCell;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;

import javax.swing.JComponent;
import javax.swing.JTable;
import javax.swing.table.TableCellRenderer;

/**
 * Draws a service quality cell as one bar split by its counts of violations, warnings,
 * indeterminate and clear clauses.
 */
public class ServiceQualityChartRenderer extends JComponent implements TableCellRenderer {

    private static final long serialVersionUID = 1L;

    protected Color clearColor = Color.GREEN;
    protected Color indeterminateColor = Color.GRAY;
    protected Color warningColor = Color.ORANGE;
    protected Color violationColor = Color.RED;

    /** violation, warning, indeterminate, clear */
    protected int[] counts = new int[4];

    private Color background = Color.WHITE;

    public void setClearColor(Color color) {
        clearColor = color;
    }

    public void setIndeterminateColor(Color color) {
        indeterminateColor = color;
    }

    public void setWarningColor(Color color) {
        warningColor = color;
    }

    public void setViolationColor(Color color) {
        violationColor = color;
    }

    public Component getTableCellRendererComponent(JTable table, Object value, boolean selected, boolean focus,
            int row, int column) {
        // Any other value, null included, draws only the background and has no tooltip.
        ServiceQualityCell cell = value instanceof ServiceQualityCell ? (ServiceQualityCell) value : null;
        counts[0] = cell == null ? 0 : cell.getViolation();
        counts[1] = cell == null ? 0 : cell.getWarning();
        counts[2] = cell == null ? 0 : cell.getIndeterminate();
        counts[3] = cell == null ? 0 : cell.getOk();
        // Follows the table's selection color, so selected rows stay highlighted.
        background = selected ? table.getSelectionBackground() : table.getBackground();
        setToolTipText(cell == null ? null : cell.toString());
        return this;
    }

    protected Color getBackgroundColor() {
        return background;
    }

    protected Color[] colors() {
        return new Color[] { violationColor, warningColor, indeterminateColor, clearColor };
    }

    protected int total() {
        return counts[0] + counts[1] + counts[2] + counts[3];
    }

    protected void paintComponent(Graphics g) {
        g.setColor(background);
        g.fillRect(0, 0, getWidth(), getHeight());
        int total = total();
        if (total == 0) {
            return;
        }
        // Leaves two pixels of margin on each side.
        int width = getWidth() - 4;
        int x = 2;
        int done = 0;
        Color[] colors = colors();
        for (int i = 0; i < counts.length; i++) {
            // Each segment's end comes from the running total rather than from added widths, so
            // rounding never builds up and the last segment ends at width + 2. For example, counts
            // 1,1,0,2 at width 100 give ends 27, 52, 52 and 102, that is widths 25, 25, 0 and 50.
            int end = 2 + (done + counts[i]) * width / total;
            g.setColor(colors[i]);
            // Leaves three pixels above and below the bar.
            g.fillRect(x, 3, end - x, getHeight() - 6);
            done += counts[i];
            x = end;
        }
    }
}
