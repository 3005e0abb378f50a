/*
 * A menu entry bound to one context. A click builds a window key from the KQI model name, the
 * resource names and the start time, if one is present. It then asks DetailDialogFactory for the
 * type 11 (diagnose) panel of that key and brings its frame forward, so repeated clicks for the
 * same value reuse one window.
 */
package com.caldazo.sm.gui.monitor.detail.drilldown.diagnose;

import com.caldazo.sm.gui.monitor.detail.DetailDialogFactory;
import com.caldazo.sm.gui.monitor.detail.context.Context;
import com.caldazo.sm.gui.monitor.detail.drilldown.DrilldownMenuItem;
import com.caldazo.sm.gui.monitor.util.Trace;
import com.caldazo.sm.rm.dom.util.ResourceStringWrap;

import java.awt.event.ActionEvent;

/**
 * Menu entry that opens the diagnose window (ranked paths to the causes) of the KQI value held in
 * its context; enabled as the drilldown entry is.
 */
public class DiagnoseMenuItem extends DrilldownMenuItem {

    private static final long serialVersionUID = 1L;

    /**
     * Read once, when the class loads.
     */
    private static final String TEXT = DiagnoseBundle.getString("menuitem.diagnose");

    public DiagnoseMenuItem(Context context) {
        super(TEXT);
        // The click reads the context, so a missing one is rejected when the item is built rather
        // than when it is clicked.
        if (context == null) {
            throw new IllegalArgumentException();
        }
        this.context = context;
        // The item is its own listener, through actionPerformed below.
        addActionListener(this);
        setEnabled(true);
    }

    public void actionPerformed(ActionEvent event) {
        if (Trace.isDebug1On()) {
            Trace.debug1("Diagnose requested:" + context.toStringDebug());
        }
        // Key example: model "Latency" gives "Latency:" plus the wrapped resource names, then ":"
        // and the start time when the context holds one.
        StringBuilder s = new StringBuilder();
        s.append(context.getKQIModel().getModelName());
        s.append(':');
        s.append(new ResourceStringWrap(context.getResourceNames()).toString());
        if (context.getContext("kqiStartTime") != null) {
            s.append(':');
            s.append(context.getContext("kqiStartTime"));
        }
        // Type 11 is the diagnose panel in DetailDialogFactory; an open window with the same key
        // is returned instead of a new one.
        DiagnoseTabbedPanel panel = (DiagnoseTabbedPanel) DetailDialogFactory.getInstance().getDetailPanel(s.toString(), 11, context);
        // Null when the monitor frame is not open.
        if (panel != null) {
            panel.getInternalFrame().select();
        }
    }
}
