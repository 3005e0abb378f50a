package com.caldazo.sm.gui.monitor.report.dialog;

import com.caldazo.sm.gui.monitor.detail.context.Context;
import com.caldazo.sm.gui.monitor.report.connection.ReportService;

import java.util.ArrayList;
import java.util.List;

import javax.swing.SwingUtilities;

/**
 * Reads the reports of the context (its model's reports and default report, or every report for a
 * global context) off the event thread, then hands them to the dialog on the event thread.
 */
public class ReportWorker extends Thread
{
    private ReportContextDialog dialog  = null;

    private Context             context = null;

    public ReportWorker(ReportContextDialog dialog, Context context)
    {
        super("ReportWorker");
        // A daemon thread, so a slow report tool does not keep the JVM running at exit.
        setDaemon(true);
        this.dialog = dialog;
        this.context = context;
    }

    public void run()
    {
        // The model's reports come first, then the default reports. This thread fills the list
        // completely before handing it off and does not touch it afterwards.
        final List reports = new ArrayList();
        reports.addAll(ReportService.getReports(context));
        reports.addAll(ReportService.getDefaultReports(context));
        // The dialog is a Swing component, so addReports and stopProgress must run on the event
        // thread.
        SwingUtilities.invokeLater(new Runnable()
        {
            public void run()
            {
                dialog.addReports(reports);
                dialog.stopProgress();
            }
        });
    }
}
