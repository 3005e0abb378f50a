/*
 * Shows a modal, single-selection list of reports for a Context and opens the one the user picks.
 * The constructor sets up the list, renderer and grouping, shows progress and centres the dialog,
 * then starts a ReportWorker thread with this dialog and the context. addReports fills the list,
 * keeping only descriptors whose report type the desktop launch manager can launch. On close with
 * a positive result, closeDialog writes the chosen report's key and name into the context and
 * hands the context to ReportService to view.
 */
package com.caldazo.sm.gui.monitor.report.dialog;

import com.caldazo.gui.control.CTIcon;
import com.caldazo.gui.desktop.CTDesktopToolkit;
import com.caldazo.gui.desktop.report.CTReportLaunchManager;
import com.caldazo.gui.dialog.CTListDialog;
import com.caldazo.log.manager.LoggingManager;
import com.caldazo.log.spi.CTLogger;
import com.caldazo.sm.gui.monitor.Controller;
import com.caldazo.sm.gui.monitor.detail.context.Context;
import com.caldazo.sm.gui.monitor.report.bundle.ReportBundle;
import com.caldazo.sm.gui.monitor.report.connection.ReportService;
import com.caldazo.sm.gui.monitor.report.entity.ReportDescriptor;
import com.caldazo.sm.report.client.reportclient.ReportConnectorException;

import java.awt.Component;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import javax.swing.DefaultListCellRenderer;
import javax.swing.Icon;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.ListSelectionModel;

public final class ReportContextDialog extends CTListDialog
{
    private Context                   context       = null;

    /**
     * Fetched when the dialog is built and fetched again in addReports. The renderer reads
     * whichever instance is current.
     */
    private CTReportLaunchManager     launchManager = CTDesktopToolkit.getDesktopToolkit()
                                                            .getReportLaunchManager();

    /**
     * Logger for this class
     */
    CTLogger                          log           = LoggingManager.getLogger(getClass());

    /**
     * The context may be null here; closeDialog builds a new one if it is still null at close
     * time.
     */
    public ReportContextDialog(Context context)
    {
        super(CTDesktopToolkit.getDesktopToolkit().getDesktopFrame(), true);
        this.setModal(true);
        this.context = context;

        setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        setCellRenderer(new CellRenderer());
        setGrouping(new ReportGroups());

        startProgress();
        center();

        setTitle(ReportBundle.getString("title.report"));

        // The worker is started last, so its thread runs only after the renderer, grouping and
        // progress state are in place.
        ReportWorker worker = new ReportWorker(this, context);
        worker.start();
    }

    public void addReports(List reportItems)
    {
        // A null list skips initialize, so the dialog gets no entries.
        if (reportItems != null)
        {
            launchManager = CTDesktopToolkit.getDesktopToolkit().getReportLaunchManager();

            ArrayList list = new ArrayList();

            Iterator iter = reportItems.iterator();
            while (iter.hasNext())
            {
                ReportDescriptor report = (ReportDescriptor) iter.next();

                // A report whose type cannot be launched is left out of the array passed to
                // initialize.
                if (launchManager.canLaunch(report.getReportType()))
                {
                    list.add(report);
                }
            }

            Object[] reports = list.toArray();

            initialize(reports);
        }
    }

    /**
     * Type 2 gets the webi icon and type 1 the client report icon. Any other type keeps the icon
     * set by the default renderer.
     */
    private class CellRenderer extends DefaultListCellRenderer
    {
        private Icon repIcon;

        private Icon webiIcon;

        public CellRenderer()
        {
            repIcon = CTIcon.getIcon("icon.clientreport");
            webiIcon = CTIcon.getIcon("icon.webireport");
        }

        public Component getListCellRendererComponent(JList list, Object value, int index,
                boolean isSelected, boolean cellHasFocus)
        {
            JLabel retValue = (JLabel) super.getListCellRendererComponent(list, value, index,
                    isSelected, cellHasFocus);

            // The default renderer reuses one label for every cell, so the enabled state is reset
            // before each cell is checked.
            retValue.setEnabled(true);

            ReportDescriptor rep = (ReportDescriptor) value;

            int repType = rep.getReportType();
            if (repType == 2)
            {
                retValue.setIcon(webiIcon);
            }
            else if (repType == 1)
            {
                retValue.setIcon(repIcon);
            }

            if (launchManager.canLaunch(repType) == false)
            {
                retValue.setEnabled(false);
            }

            return retValue;
        }
    }

    public void closeDialog()
    {
        // result is inherited from CTListDialog; the report is opened only when it is true and an
        // item is selected.
        if (result == true)
        {
            ReportDescriptor tmp = (ReportDescriptor) selectedResult();

            if (tmp != null)
            {
                // The context is built lazily from the controller's application frame, because the
                // constructor may have been given null.
                if (context == null)
                {
                    context = Context.buildContext(Controller.getCtrl().getApplicationFrame());
                }

                // These keys are set on the same context object the dialog was built with, so the
                // caller's context sees them as well.
                context.setContext("reportKey", tmp.getReportKey());
                context.setContext("reportName", tmp.getReportName());
                if (log.isDebug1On())
                {
                    log.debug1("reportContextDialog:" + context.toStringDebug());
                }
                try
                {
                    // A ReportConnectorException is shown through ReportService rather than
                    // thrown, so the dialog still closes below.
                    ReportService.viewReport(context);
                }
                catch (ReportConnectorException e)
                {
                    ReportService.showError(e);
                }
            }
        }

        super.closeDialog();
    }

    /**
     * The two groups split the items by isDefault. "All Reports" holds only the descriptors that
     * are not default, so each item falls in exactly one group. Group names are matched by
     * toString and ignore letter case; any other group contains nothing.
     */
    public class ReportGroups implements CTListDialog.Grouping
    {
        private static final String ALL_REPORTS     = "All Reports";

        private static final String DEFAULT_REPORTS = "Default report";

        public List getGroups()
        {
            List groups = new ArrayList();
            groups.add(ALL_REPORTS);
            groups.add(DEFAULT_REPORTS);

            return groups;

        }

        public boolean inGroup(Object group, Object item)
        {
            String groupName = group.toString();

            if (groupName.equalsIgnoreCase(ALL_REPORTS))
            {
                ReportDescriptor desc = (ReportDescriptor) item;
                
                return !desc.isDefault();
            }
            else if (groupName.equalsIgnoreCase(DEFAULT_REPORTS))
            {
                return ((ReportDescriptor) item).isDefault();
            }

            return false;
        }
    }

}
