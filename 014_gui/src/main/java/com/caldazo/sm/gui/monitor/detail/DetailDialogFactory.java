package com.caldazo.sm.gui.monitor.detail;

import com.caldazo.gui.desktop.application.CTApplicationFrame;
import com.caldazo.sm.gui.monitor.Controller;
import com.caldazo.sm.gui.monitor.detail.clausehistorical.ClauseHistoricalPanel;
import com.caldazo.sm.gui.monitor.detail.context.Context;
import com.caldazo.sm.gui.monitor.detail.drilldown.DrilldownPanel;
import com.caldazo.sm.gui.monitor.detail.drilldown.diagnose.DiagnoseTabbedPanel;
import com.caldazo.sm.gui.monitor.detail.historical.HistoricalPanel;
import com.caldazo.sm.gui.monitor.detail.kqi.ContractKQIDialog;
import com.caldazo.sm.gui.monitor.detail.kqimodel.KQIModelPanel;
import com.caldazo.sm.gui.monitor.detail.monitoring.dialog.ScopedKQIDialog;
import com.caldazo.sm.gui.monitor.detail.resource.ResourcePanel;
import com.caldazo.sm.gui.monitor.util.Trace;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.swing.JLayeredPane;

/**
 * Makes the detail windows of the monitor and keeps them by key and type, so asking again for an
 * open window hands back the same panel. Types: 0/1 KQI dialog (aggregate/raw), 4 KQI model,
 * 6 resource, 7 historical, 8 drilldown, 11 diagnose, 13 clause historical, 14 scoped.
 */
public final class DetailDialogFactory {

    private static DetailDialogFactory instance = new DetailDialogFactory();

    /** Open panels by registration key (type and key) */
    private Map panels = new HashMap();

    private DetailDialogFactory() {
    }

    public static DetailDialogFactory getInstance() {
        return instance;
    }

    /**
     * Returns the open panel of that key and type, or makes it in a new internal frame of the
     * monitor. Null when the type is unknown or the monitor is not open.
     */
    public synchronized DetailPanel getDetailPanel(Object key, int type, Context context) {
        // Type, colon and the key's string form, e.g. type 8 and key "A" give "8:A"; keys that
        // print alike share one panel.
        Object registration = type + ":" + key;
        DetailPanel panel = (DetailPanel) panels.get(registration);
        if (panel != null)
            return panel;
        // Detail windows are built inside the monitor frame; without it nothing is made and null
        // is returned.
        CTApplicationFrame parent = Controller.getCtrl().getApplicationFrame();
        if (parent == null)
            return null;
        CTApplicationFrame frame = parent.buildApplicationFrame("");
        panel = createPanel(frame, key, type, context);
        // Unknown type: the empty frame already built for it is disposed before returning null.
        if (panel == null) {
            frame.dispose();
            return null;
        }
        // The panel keeps its registration key; unregisterDetailDialog expects this key, not the
        // raw key.
        panel.setKey(registration);
        panels.put(registration, panel);
        frame.getContentPane().add(panel);
        // A null or empty title leaves the frame with the empty title it was built with.
        if (panel.getTitle() != null && panel.getTitle().length() > 0)
            frame.setTitle(panel.getTitle());
        frame.setSize(640, 480);
        parent.addApplicationFrame(frame, JLayeredPane.DEFAULT_LAYER);
        frame.center();
        frame.display();
        if (Trace.isDebug1On())
            Trace.debug1("Detail window opened:" + registration);
        return panel;
    }

    private DetailPanel createPanel(CTApplicationFrame frame, Object key, int type, Context context) {
        switch (type) {
        case 0:
        case 1:
            return new ContractKQIDialog(frame, key, type, context);
        case 4:
            return new KQIModelPanel(frame, key, context);
        case 14:
            return new ScopedKQIDialog(frame, key, context);
        case 6:
            return new ResourcePanel(frame, key, context);
        case 8:
            return new DrilldownPanel(frame, key, context);
        case 11:
            return new DiagnoseTabbedPanel(frame, key, context);
        // Historical types take the SLA id from the context; the key only decides the
        // registration.
        case 7:
            return new HistoricalPanel(frame, context.getContext(Context.SLA_ID), context);
        case 13:
            return new ClauseHistoricalPanel(frame, context.getContext(Context.SLA_ID), context);
        default:
            return null;
        }
    }

    /**
     * Forgets the panel registered under that key (called when the panel is cleaned up).
     */
    public synchronized void unregisterDetailDialog(Object key) {
        panels.remove(key);
    }

    /**
     * Refreshes the detail windows of the SLA.
     */
    public void refresh(Long slaId) {
        // Not synchronized itself; the list is collected under the lock and repainted outside it.
        List open = panelsOf(new Object[] { slaId });
        for (Iterator it = open.iterator(); it.hasNext();)
            ((DetailPanel) it.next()).repaint();
    }

    /**
     * Closes the detail windows of the SLAs.
     */
    public void cleanUpSlas(Object[] slaIds) {
        // Works on a list copied under the lock, so panels taken out of the map while cleaned up
        // don't break the loop.
        List open = panelsOf(slaIds);
        for (Iterator it = open.iterator(); it.hasNext();) {
            DetailPanel panel = (DetailPanel) it.next();
            panel.cleanup();
            if (panel.getInternalFrame() != null)
                panel.getInternalFrame().dispose();
        }
    }

    /**
     * A panel matches when a non-null id equals its contractId; a null id matches nothing, and a
     * panel is listed once per matching id.
     */
    private synchronized List panelsOf(Object[] slaIds) {
        List result = new ArrayList();
        for (Iterator it = panels.values().iterator(); it.hasNext();) {
            DetailPanel panel = (DetailPanel) it.next();
            for (int i = 0; i < slaIds.length; i++)
                if (slaIds[i] != null && slaIds[i].equals(panel.contractId))
                    result.add(panel);
        }
        return result;
    }
}
