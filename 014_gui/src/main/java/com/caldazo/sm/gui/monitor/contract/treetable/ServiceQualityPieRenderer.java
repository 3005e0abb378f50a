/*
 * Draws the same four counts as a pie. The counts, colors and background come from the parent's
 * renderer call; only the painting is replaced.
 */
package com.caldazo.sm.gui.monitor.contract.treetable;

import java.awt.Color;
import java.awt.Graphics;

/**
 * Draws a service quality cell as a pie of its counts of violations, warnings, indeterminate and
 * clear clauses.
 */
public class ServiceQualityPieRenderer extends ServiceQualityChartRenderer {

    private static final long serialVersionUID = 1L;

    protected void paintComponent(Graphics g) {
        g.setColor(getBackgroundColor());
        g.fillRect(0, 0, getWidth(), getHeight());
        int total = total();
        if (total == 0) {
            return;
        }
        // Uses the largest square that fits inside a two-pixel margin, at least one pixel wide,
        // centered vertically and aligned left.
        int size = Math.max(1, Math.min(getWidth(), getHeight()) - 4);
        int x = 2;
        int y = (getHeight() - size) / 2;
        int done = 0;
        Color[] colors = colors();
        for (int i = 0; i < counts.length; i++) {
            int start = done * 360 / total;
            int end = (done + counts[i]) * 360 / total;
            g.setColor(colors[i]);
            // Slices start at the top (90 degrees), and the negative extent runs clockwise.
            // Running angles make the slices close at 360. For example, counts 1,0,0,3 give
            // violation from 0 to 90 and clear from 90 to 360.
            g.fillArc(x, y, size, size, 90 - start, start - end);
            done += counts[i];
        }
    }
}
