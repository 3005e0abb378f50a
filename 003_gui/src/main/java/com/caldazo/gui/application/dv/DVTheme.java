/*
 * Fixed palette for the DV module exposed through static getters, plus two helpers:
 * formatContainer paints a container and its nested panels with the white background, and
 * initTableTheme gives a table theme that same white for both of its colors.
 */
package com.caldazo.gui.application.dv;

import com.caldazo.gui.control.table.CTTheme;

import java.awt.Color;
import java.awt.Component;
import java.awt.Container;

import javax.swing.JPanel;

/**Class static for initialize the theme of the module DV*/
public class DVTheme {
    private static final Color startHeaderColor    = new Color(94, 116, 176);
    private static final Color endHeaderColor      = new Color(120,160,215);
    private static final Color outterBackground    = new Color(201,218,255);
    private static final Color containerBackground = Color.white;
    private static final Color borderColor         = Color.lightGray;

    public DVTheme() {}

    public static Color getOutterBackground() {
        return outterBackground;
    }

    public static Color getBackground() {
        return containerBackground;
    }

    public static Color getStartHeaderColor() {
        return startHeaderColor;
    }

    public static Color getBorderColor() {
        return borderColor;
    }

    public static Color getEndHeaderColor() {
        return endHeaderColor;
    }

    /**
     * Recurses only into JPanel children, so other components, and any panels inside non-panel
     * containers, keep their own background.
     */
    public static void formatContainer(Container c) {
        c.setBackground(getBackground());
        int total = c.getComponentCount();
        for(int i=0; i<total; i++) {
            Component tmp = c.getComponent(i);
            if(tmp instanceof JPanel) formatContainer((Container)tmp);
        }
    }

    public static void initTableTheme(CTTheme theme) {
        theme.setPrimaryColor(containerBackground);
        // Primary and secondary are both set to the same white, so the theme has no second shade.
        theme.setSecondaryColor(containerBackground);
    }
}
