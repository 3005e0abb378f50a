package com.caldazo.sm.gui.monitor.detail.drilldown.diagnose;

import com.l2fprod.common.swing.JTaskPane;

/**
 * Header of the diagnose window, holding the criteria of a combined KQI.
 */
public class DiagnoseTaskPane extends JTaskPane {

    /**
     * Adds nothing to JTaskPane; the type only names the header.
     */
    private static final long serialVersionUID = 1L;
}
