/*
 * Tab UI that widens the tab padding and paints the selected tab as a flat rectangle in the
 * theme's start header colour; unselected tabs keep the basic painting.
 */
package com.caldazo.gui.application.dv.plaf;

import com.caldazo.gui.application.dv.DVTheme;

import java.awt.Graphics;
import java.awt.Insets;

import javax.swing.plaf.basic.BasicTabbedPaneUI;

/**
 * Tabs of the detail views: the selected tab is filled with the DV header colour.
 */
public class CTDVTabbedPaneUI extends BasicTabbedPaneUI {

    public CTDVTabbedPaneUI() {
        super();
    }

    protected void installDefaults() {
        super.installDefaults();
        // This runs after the basic defaults, so these insets (2 at top and bottom, 8 at left and
        // right) replace the ones read from the look and feel.
        tabInsets = new Insets(2, 8, 2, 8);
    }

    protected void paintTabBackground(Graphics g, int tabPlacement, int tabIndex, int x, int y,
            int w, int h, boolean isSelected) {
        if (isSelected) {
            g.setColor(DVTheme.getStartHeaderColor());
            g.fillRect(x, y, w, h);
        } else {
            super.paintTabBackground(g, tabPlacement, tabIndex, x, y, w, h, isSelected);
        }
    }
}
