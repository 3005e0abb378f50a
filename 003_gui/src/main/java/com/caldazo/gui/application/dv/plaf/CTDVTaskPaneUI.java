package com.caldazo.gui.application.dv.plaf;

import com.l2fprod.common.swing.plaf.basic.BasicTaskPaneGroupUI;

/**
 * Look of the detail-view task panes.
 */
public class CTDVTaskPaneUI extends BasicTaskPaneGroupUI {

    /**
     * Behaves exactly as BasicTaskPaneGroupUI; it adds no painting.
     */
    public CTDVTaskPaneUI() {
        super();
    }
}
