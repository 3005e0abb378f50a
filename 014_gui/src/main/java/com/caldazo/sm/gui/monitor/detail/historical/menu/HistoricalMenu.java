package com.caldazo.sm.gui.monitor.detail.historical.menu;

import com.caldazo.gui.control.CTMenu;
import com.caldazo.gui.control.CTMenuItem;
import com.caldazo.sm.gui.monitor.detail.context.Context;
import com.caldazo.sm.gui.monitor.detail.historical.menu.date.CustomIntervalDialog;
import com.caldazo.sm.gui.monitor.util.SlaConfig;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Date;
import java.util.Iterator;

/**
 * The historical sub-menu of a KQI: one item a period ending now (the periods of the menu bundle,
 * in minutes), then the custom interval dialog. The oldest date offered is
 * slamonitor.historical.days (31) days back. With clauseHistory the windows opened are clause
 * historical windows (type 13), else KQI historical windows (type 7).
 */
public class HistoricalMenu extends CTMenu {

    private static final long serialVersionUID = 1L;

    public HistoricalMenu(final Context context, final boolean clauseHistory) {
        super(HistoricalMenuBundle.getString(clauseHistory ? "menu.clause.title" : "menu.title"));
        // One end time serves every item, so each period ends when the menu was built, not when it
        // is clicked.
        long end = System.currentTimeMillis();
        long days = SlaConfig.getInt("slamonitor.historical.days", 31);
        // The bounds go into the context passed in, which every item and the custom dialog also
        // receive.
        context.setContext(Context.HISTORICAL_MAX_DATE, new Date(end));
        // With the default of 31 days, the minimum is 31 × 86,400,000 = 2,678,400,000 ms before
        // end.
        context.setContext(Context.HISTORICAL_MIN_DATE, new Date(end - days * 24L * 3600000L));

        for (Iterator it = HistoricalMenuBundle.getStrings("menu.periods").iterator(); it.hasNext();) {
            String minutes = (String) it.next();
            // Each entry is a count of minutes before end, so 60 gives end - 3,600,000 ms. A
            // non-numeric entry throws NumberFormatException.
            long start = end - Long.parseLong(minutes) * 60000L;
            add(new ContextMenuItem(HistoricalMenuBundle.getString("period." + minutes), start, end, context,
                    clauseHistory));
        }
        addSeparator();
        CTMenuItem custom = new CTMenuItem(HistoricalMenuBundle.getString("menu.custom"));
        custom.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                new CustomIntervalDialog(context, clauseHistory).setVisible(true);
            }
        });
        add(custom);
    }
}
