/*
 * Reads the scoped clause window's texts from the gui/monitor/detail/monitoring/Dialog bundle
 * once, at class load, into constants.
 */
package com.caldazo.sm.gui.monitor.detail.monitoring.dialog;

import com.caldazo.sm.gui.monitor.util.CTGenericUIBundle;

/**
 * Texts of the scoped clause window.
 */
public final class DialogBundle extends CTGenericUIBundle {

    private static DialogBundle bundle = new DialogBundle();

    /**
     * The bundle field is declared above, so it is already set when these initializers run; if it
     * were declared below them, it would still be null here.
     */
    public static final String SLA_CLAUSE_DIALOG_TITLE = bundle.loadString("sla.clause.dialog.title");

    public static final String ASSOCIATED_CLAUSES = bundle.loadString("associated.clauses");

    private DialogBundle() {
        super("gui/monitor/detail/monitoring/Dialog");
    }
}
