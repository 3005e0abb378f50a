/*
 * Lets the user choose which reports are attached to a KQI model and which of them is its default.
 * startConfigGUI finds the model in the KQI cache. It then reads from the report manager every
 * report, the reports attached to the model and the model's default report, and opens a modal
 * dialog with one editable row per report. OK collects the ticks and writes them back in a single
 * setAssocReports call. The dialog closes only when that call succeeds, so after an error the
 * user's choices stay on screen.
 */
package com.caldazo.sm.gui.monitor.report.config;

import com.caldazo.gui.control.CTButton;
import com.caldazo.gui.desktop.CTDesktopFrame;
import com.caldazo.gui.desktop.CTDesktopToolkit;
import com.caldazo.gui.dialog.CTDialog;
import com.caldazo.gui.dialog.CTMessageDialog;
import com.caldazo.gui.service.ServiceManager;
import com.caldazo.om.common.EntityKey;
import com.caldazo.om.exceptions.OMException;
import com.caldazo.sm.gui.monitor.report.bundle.ReportBundle;
import com.caldazo.sm.gui.monitor.util.Trace;
import com.caldazo.sm.kqims.service.kqimodel.ui.CachedKQIModel;
import com.caldazo.sm.kqims.service.kqimodel.ui.KQICacheService;
import com.caldazo.sm.report.client.reportclient.CTReportManager;
import com.caldazo.sm.report.om.ReportKey;
import com.caldazo.sm.report.om.ReportValue;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.table.DefaultTableModel;

/**
 * Report configuration of a KQI model: which reports of the report tool are on the model and
 * which one is its default report, saved in the report tool.
 */
public final class ReportGUIManager
{
    /**
     * The model's report associations are read and saved under this object type. Reading and
     * saving must use the same value.
     */
    private static final String OBJECT_TYPE = "KQI";

    private ReportGUIManager()
    {
    }

    /**
     * Opens the modal configuration dialog of the model (one of the KQI cache); a report tool that
     * can't be reached gives an error dialog instead.
     */
    public static void startConfigGUI(String modelName)
    {
        CTDesktopFrame desktop = CTDesktopToolkit.getDesktopToolkit().getDesktopFrame();
        String title = ReportBundle.getString("title.report.config") + " - " + modelName;
        KQICacheService cache = (KQICacheService) ServiceManager.getServiceManager().lookupService(
                KQICacheService.class);
        CachedKQIModel model = (CachedKQIModel) cache.getCachedKQIModel(modelName);
        try
        {
            EntityKey key = (EntityKey) model.getModelKey();
            CTReportManager manager = CTReportManager.getReportManager();
            Map all = manager.getAllReports(null);
            Map on = manager.getAssocReport(null, OBJECT_TYPE, key);
            ReportValue def = manager.getDefaultReport(OBJECT_TYPE, key);
            // The default is passed as its entity key. The dialog compares it with each report key
            // to tick the default column, and null ticks no row.
            new ConfigDialog(desktop, title, key, all, on, def == null ? null : def.getEntityKey()).setVisible(true);
        }
        catch (OMException e)
        {
            Trace.error(e);
            new CTMessageDialog(desktop, true).showErrorMessage(title, ReportBundle
                    .getString("error.report.config"), e);
        }
    }

    /**
     * One row a report: name, on the model, default of the model.
     */
    static final class ConfigDialog extends CTDialog implements ActionListener
    {
        private static final long serialVersionUID = 1L;

        private final EntityKey model;

        /**
         * Holds the report keys in row order, so row i of the table maps back to keys.get(i) when
         * saving.
         */
        private final List keys = new ArrayList();

        private final DefaultTableModel rows;

        private final CTButton ok = new CTButton();

        /**
         * all maps each report key to the value shown in the name column. on may be null, which
         * ticks no row as attached.
         */
        ConfigDialog(CTDesktopFrame owner, String title, EntityKey model, Map all, Map on, Object def)
        {
            super(owner, true);
            setTitle(title);
            this.model = model;
            rows = new DefaultTableModel(new Object[] { ReportBundle.getString("config.column.report"),
                    ReportBundle.getString("config.column.on"), ReportBundle.getString("config.column.default") }, 0)
            {
                private static final long serialVersionUID = 1L;

                public Class getColumnClass(int column)
                {
                    // Boolean column classes make JTable draw and edit check boxes in the "on" and
                    // default columns.
                    return column == 0 ? String.class : Boolean.class;
                }

                public boolean isCellEditable(int row, int column)
                {
                    // Report names are read-only. Only the two check box columns can be changed.
                    return column > 0;
                }
            };
            // Rows follow the key iteration order of the map. keys records that order so saving
            // can find each row's report.
            for (Iterator iter = all.keySet().iterator(); iter.hasNext();)
            {
                ReportKey key = (ReportKey) iter.next();
                keys.add(key);
                rows.addRow(new Object[] { all.get(key), Boolean.valueOf(on != null && on.containsKey(key)),
                        Boolean.valueOf(key.equals(def)) });
            }
            getContentPane().add(new JScrollPane(new JTable(rows)), BorderLayout.CENTER);
            JPanel buttons = new JPanel(new FlowLayout(FlowLayout.RIGHT));
            ok.setText(ReportBundle.getString("config.ok"));
            ok.addActionListener(this);
            CTButton cancel = new CTButton();
            cancel.setText(ReportBundle.getString("config.cancel"));
            cancel.addActionListener(new ActionListener()
            {
                public void actionPerformed(ActionEvent e)
                {
                    closeDialog();
                }
            });
            buttons.add(ok);
            buttons.add(cancel);
            getContentPane().add(buttons, BorderLayout.SOUTH);
            setSize(480, 300);
            center();
        }

        /**
         * Saves the rows: the reports ticked "on", and the first ticked default (which is then on
         * the model too).
         */
        public void actionPerformed(ActionEvent e)
        {
            List on = new ArrayList();
            ReportKey def = null;
            for (int i = 0; i < keys.size(); i++)
            {
                boolean isDefault = ((Boolean) rows.getValueAt(i, 2)).booleanValue();
                // Only the first ticked default counts. With rows A and B both ticked as default,
                // A becomes the default and B's tick is ignored.
                if (isDefault && def == null)
                {
                    def = (ReportKey) keys.get(i);
                }
                // Comparing with == works because def was taken from keys itself. The default row
                // is attached even when its "on" box is clear.
                if (((Boolean) rows.getValueAt(i, 1)).booleanValue() || def == keys.get(i))
                {
                    on.add(keys.get(i));
                }
            }
            try
            {
                // def is still null when no row was ticked as default, and it is passed on as
                // null.
                CTReportManager.getReportManager().setAssocReports(OBJECT_TYPE, model, on, def);
                // The dialog closes only after a successful save. If the report tool fails, it
                // stays open with the same ticks for another try.
                closeDialog();
            }
            catch (OMException ex)
            {
                Trace.error(ex);
                new CTMessageDialog(this, true).showErrorMessage(getTitle(), ReportBundle
                        .getString("error.report.config"), ex);
            }
        }
    }
}
