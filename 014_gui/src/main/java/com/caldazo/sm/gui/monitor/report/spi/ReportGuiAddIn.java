/*
 * A desktop add-in for the report feature. init records the category and returns whether the
 * shared CTReportManager is enabled. getMenuActions returns one ReportGuiAction, and there are no
 * toolbar actions. destroy shuts the shared report manager down.
 */
package com.caldazo.sm.gui.monitor.report.spi;

import com.caldazo.gui.desktop.CTDesktopFrame;
import com.caldazo.gui.desktop.addin.CTAddIn;
import com.caldazo.sm.gui.monitor.report.bundle.ReportBundle;
import com.caldazo.sm.report.client.reportclient.CTReportManager;

import javax.swing.Action;

public class ReportGuiAddIn implements CTAddIn
{

    private String category = null;

    public void destroy()
    {
        CTReportManager.getReportManager().shutdown();
    }

    //
    // Methods from CTAddIn
    //

    public Action[] getMenuActions(Object context)
    {
        Action[] actions = new Action[1];
        String title = ReportBundle.getString("menu.addin.report");
        // If the bundle has no menu title, a fixed English title is used.
        if (title == null)
        {
            title = "Open Report";
        }

        actions[0] = new ReportGuiAction(title);

        return actions;
    }

    public String getCategory()
    {
        return category;
    }

    public String getDescription()
    {
        return ReportBundle.getString("addin.description");

    }

    public String getName()
    {
        return ReportBundle.getString("addin.name");

    }

    /**
     * getCategory returns null until init has stored the category.
     */
    public boolean init(CTDesktopFrame desktop, String args, String category)
    {
        this.category = category;
        return CTReportManager.getReportManager().isEnabled();
    }

    public Action[] getToolbarActions(Object context)
    {
        return new Action[0];
    }
}
