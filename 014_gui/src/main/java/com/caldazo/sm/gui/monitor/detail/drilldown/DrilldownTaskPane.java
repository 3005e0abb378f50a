package com.caldazo.sm.gui.monitor.detail.drilldown;

import com.l2fprod.common.swing.JTaskPane;

/**
 * Header of the drilldown window, holding the clause filter.
 */
public class DrilldownTaskPane extends JTaskPane {

    /**
     * Only a serial version; all behaviour is JTaskPane's.
     */
    private static final long serialVersionUID = 1L;
}
