/*
 * A menu item that opens a ReportContextDialog for its context. The Context constructor flags the
 * context as not global. It enables the item only if the user has the "boreportmanager" role and
 * the context's KQI model is in the KQICacheService cache. The no-argument constructor builds a
 * global context from the controller's application frame and checks only the role. In both cases
 * the overridden setEnabled also requires the report manager to be enabled.
 */
package com.caldazo.sm.gui.monitor.report.spi;

import com.caldazo.gui.control.CTMenuItem;
import com.caldazo.gui.service.ServiceManager;
import com.caldazo.jaas.RoleHelper;
import com.caldazo.sm.gui.monitor.Controller;
import com.caldazo.sm.gui.monitor.detail.context.Context;
import com.caldazo.sm.gui.monitor.report.bundle.ReportBundle;
import com.caldazo.sm.gui.monitor.report.dialog.ReportContextDialog;
import com.caldazo.sm.kqims.service.kqimodel.ui.KQICacheService;
import com.caldazo.sm.report.client.reportclient.CTReportManager;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

public final class ReportMenu extends CTMenuItem implements ActionListener
{
    private Context          context = null;

    /**
     * This is read once per item, so a later change to the report manager's state is not reflected
     * in the item.
     */
    private final boolean isReportEnabled = CTReportManager.getReportManager().isEnabled();

    public ReportMenu(Context ctx)
    {
        super(ReportBundle.getString("report.menu"));
        context = ctx;
        addActionListener(this);

        // The flag is written into the caller's context, so other holders of the same Context see
        // it as well.
        context.setContext("isGlobalreport", new Boolean(false));

        final String kqiName = context.getKQIModel().getModelName();
        
        boolean authorized = RoleHelper.getRoleHelper().contains("boreportmanager");
        final ServiceManager mgr = ServiceManager.getServiceManager();
        KQICacheService kqiCacheService = (KQICacheService) mgr.lookupService(KQICacheService.class);
        Object tmp = kqiCacheService.getCachedKQIModel(kqiName);

        // A null cache entry for the model name disables the item even when the role check passed.
        if (tmp == null)
        {
            // the resource is not found in the cache
            // i.e. the kqimodel is not valid
            authorized = false;
        }
        
        setEnabled(authorized);
    }

    /**
     * Every call, including later ones from outside, is ANDed with isReportEnabled, so the item
     * can never be enabled while reporting is off.
     */
    public void setEnabled(boolean isEnabled)
    {
        super.setEnabled(isReportEnabled && isEnabled);
    }

    public ReportMenu()
    {
        super(ReportBundle.getString("report.menu"));
        context = context = Context.buildContext(Controller.getCtrl()
                    .getApplicationFrame());
        context.setContext("isGlobalreport", new Boolean(true));

        addActionListener(this);
        boolean authorized = RoleHelper.getRoleHelper().contains("boreportmanager");
        setEnabled(authorized);
    }

    public void actionPerformed(ActionEvent evt)
    {
         // Each click builds a new modal dialog that shares this item's context, so the report key
         // and name from the last selection stay in the context.
         new ReportContextDialog(context).show();
    }
}
