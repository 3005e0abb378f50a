/*
 * Dialog that lets the user pick a custom start and end for a historical view, then opens the
 * matching detail panel. initialize bounds the IntervalPanel by the context's histor_min_date and
 * histor_max_date and adds OK and Cancel buttons. On OK, actionPerformed writes the chosen window,
 * a readable period label and newly resolved resource keys into the shared context. It then asks
 * DetailDialogFactory for a clause historical or plain historical panel, and closes itself only
 * once a panel is obtained.
 */
package com.caldazo.sm.gui.monitor.detail.historical.menu.date;

import com.caldazo.gui.control.CTButton;
import com.caldazo.gui.dialog.CTDialog;
import com.caldazo.gui.form.CTPanel;
import com.caldazo.sm.gui.monitor.detail.DetailDialogFactory;
import com.caldazo.sm.gui.monitor.detail.clausehistorical.ClauseHistoricalPanel;
import com.caldazo.sm.gui.monitor.detail.context.Context;
import com.caldazo.sm.gui.monitor.detail.historical.HistoricalBundle;
import com.caldazo.sm.gui.monitor.detail.historical.HistoricalPanel;
import com.caldazo.sm.gui.monitor.detail.historical.HistoricalUtil;
import com.caldazo.sm.rm.dom.type.support.RollupLevel;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Dialog used to set custom interval for historical panel
 */
public class CustomIntervalDialog
    extends CTDialog implements ActionListener
{
    private static final long serialVersionUID = 1L;

    private CTButton cancel = new CTButton();
    private CTButton ok = new CTButton();
    private IntervalPanel interval = null;
    /**
     * Shared with the panel that will open; OK writes the chosen window into it.
     */
    private final Context context;
    /**
     * True requests a ClauseHistoricalPanel, false a HistoricalPanel.
     */
    private final boolean adaptiveBoolean;

    /**
     * Class constructor.
     */
    public CustomIntervalDialog(Context context, boolean adaptiveBoolean)
    {
        super(true);
        this.context = context;
        this.adaptiveBoolean = adaptiveBoolean;
        // Fields are assigned before initialize because it reads the interval bounds from the
        // context.
        initialize();
    }

    /** Set up interval dialog. */
    protected void initialize(){

        Date min = (Date) context.getContext("histor_min_date");
        Date max = (Date) context.getContext("histor_max_date");
        // IntervalPanel applies the bounds to both calendars only when both dates are non-null.
        interval = new IntervalPanel(min,max);
        // The logo panel is removed so the interval panel fills the center area.
        getContentPane().remove(getLogoPanel());
        getContentPane().add(interval, BorderLayout.CENTER);
        String tmp = HistoricalBundle.getString("custom.dialog.title");
        this.setTitle(tmp);
        cancel.loadResources("gui/monitor/detail/historical/historical", "custom.dialog.cancel");
        ok.loadResources("gui/monitor/detail/historical/historical", "custom.dialog.ok");
        cancel.addActionListener(this);
        ok.addActionListener(this);
        cancel.setPreferredSize(new Dimension(70,23));
        ok.setPreferredSize(new Dimension(70,23));
        CTPanel buttons = new CTPanel(new FlowLayout(FlowLayout.RIGHT));
        buttons.add(ok);
        buttons.add(cancel);
        getContentPane().add(buttons, BorderLayout.SOUTH);

        // The size is fixed at 440 by 260 and resizing is off, so the two calendars keep that
        // layout.
        setSize(440,260);
        setResizable(false);
        center();
    }

    /** Process actions. */
    public void actionPerformed(ActionEvent event){
        if (event.getSource().equals(cancel)) {
            closeDialog();
        } else if (event.getSource().equals(ok)) {
            if (context != null) {
                // Each time is the selected calendar day plus the spinner offset in milliseconds.
                long start = interval.getStartTime();
                long end = interval.getEndTime();

                String tmp = (String) context.getContext("contextIdentifier");
                // Without a contextIdentifier, the panel key falls back to HistoricalId.
                if (tmp== null)  tmp = "HistoricalId";
                context.setContext("HistoricalEnd", new Long(end));
                context.setContext("HistoricalStart", new Long(start));
                Date startDate = new Date(start);
                Date endDate = new Date(end);
                // The period label joins both times with " to ", each written as day, abbreviated
                // month, two-digit year and a four-digit hour and minute.
                DateFormat format = new SimpleDateFormat("d-MMM-yy HHmm");
                String startDateStr = format.format(startDate);
                String endDateStr = format.format(endDate);
                String period = startDateStr + " to " + endDateStr;
                context.setContext("HistoricalPeriod", period);
                int resKeys[] = (int[])context.getContext("resourceKeys");
                // The context must hold a rollup level; a level without base levels counts as its
                // own single base level.
                RollupLevel level = context.getRollupLevel();
                RollupLevel baseLevels[] = level.getBaseLevels();
                if (baseLevels == null) {
                    baseLevels = new RollupLevel[] { level };
                }
                // Resource keys are recomputed from the resource names through HistoricalUtil,
                // replacing whatever the context held.
                resKeys = HistoricalUtil.resolveResourceIds((String[])context.getContext("resourceNames"), baseLevels,
                        context.getResourceType());
                context.setContext("resourceKeys", resKeys);
                if (adaptiveBoolean) {
                    ClauseHistoricalPanel dial = (ClauseHistoricalPanel)DetailDialogFactory.getInstance().getDetailPanel(tmp, 13, context);
                    if (dial != null) {
                        dial.initialize();
                        // The dialog closes before the panel is shown; if the factory returns
                        // null, the dialog stays open with the choices intact.
                        closeDialog();
                        dial.getInternalFrame().display();
                    }
                } else {
                    HistoricalPanel  dial = (HistoricalPanel)DetailDialogFactory.getInstance().getDetailPanel(tmp, 7, context);
                    if (dial != null) {
                        dial.initialize();
                        closeDialog();
                        dial.getInternalFrame().display();
                    }
                }
            }
        }
    }
}
