/*
 * Adds nothing to JTaskPaneGroup; the container's addTaskPaneGroup takes this type.
 */
package com.caldazo.gui.control;

import com.l2fprod.common.swing.JTaskPaneGroup;

public class CTTaskPaneGroup extends JTaskPaneGroup {
}
