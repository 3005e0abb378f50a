package com.caldazo.sm.gui.monitor.tests;

import com.caldazo.gui.form.CTPanel;

/**
 * Tab of the monitor console, in its plainest form: empty.
 */
public class ContractedKQIPanel extends CTPanel {

    private static final long serialVersionUID = 1L;

    public ContractedKQIPanel() {
        // Nothing is added; the tab shows an empty panel.
        super();
    }
}
