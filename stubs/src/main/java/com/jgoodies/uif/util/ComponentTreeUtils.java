/*
 * Stand-in for com.jgoodies.uif.util.ComponentTreeUtils of the JGoodies UIF library (commercial,
 * not served by any registry): passes a look-and-feel change on to a component tree.
 */
package com.jgoodies.uif.util;

import java.awt.Component;

import javax.swing.SwingUtilities;

public final class ComponentTreeUtils {

    private ComponentTreeUtils() {
    }

    /**
     * Updates the UI of the component and of all its children.
     */
    public static void updateComponentTreeUI(Component c) {
        if (c != null) {
            SwingUtilities.updateComponentTreeUI(c);
        }
    }
}
