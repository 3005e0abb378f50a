/*
 * Adds a menu item that opens the report configuration screen for one KQI model, identified by
 * model name. The item is enabled only when three things hold: the report manager says reporting
 * is on, the user has the "boreportmanager" role, and the KQI cache holds a model under that name.
 */
package com.caldazo.sm.gui.monitor.report.config;

import com.caldazo.gui.control.CTMenuItem;
import com.caldazo.gui.service.ServiceManager;
import com.caldazo.jaas.RoleHelper;
import com.caldazo.sm.gui.monitor.report.bundle.ReportBundle;
import com.caldazo.sm.kqims.service.kqimodel.ui.CachedKQIModel;
import com.caldazo.sm.kqims.service.kqimodel.ui.KQICacheService;
import com.caldazo.sm.report.client.reportclient.CTReportManager;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

public final class ReportGUIMenuItem extends CTMenuItem implements ActionListener {

    private static final String TEXT = ReportBundle.getString("menuitem.report.config");

    private String modelName = null;

    /**
     * Read once per item at construction and used to gate every later setEnabled call.
     */
    private final boolean isReportEnabled = CTReportManager.getReportManager().isEnabled();

    /**
     * Authorization combines the role check with a cache lookup by name, so an item for an
     * uncached model stays disabled even for a report manager.
     */
    public ReportGUIMenuItem(CachedKQIModel model) {
        super(TEXT);
        modelName = model.getModelName();
        addActionListener(this);
        boolean authorized = RoleHelper.getRoleHelper().contains("boreportmanager");
        ServiceManager mgr = ServiceManager.getServiceManager();
        KQICacheService kqiCacheService = (KQICacheService) mgr.lookupService(KQICacheService.class);
        Object tmp = kqiCacheService.getCachedKQIModel(modelName);
        if (tmp == null) {
            authorized = false;
        }
        setEnabled(authorized);
    }

    /**
     * Any enable request is ANDed with the reporting flag, so callers cannot enable the item while
     * reporting is off.
     */
    @Override
    public void setEnabled(boolean isEnabled) {
        super.setEnabled(isReportEnabled && isEnabled);
    }

    public void actionPerformed(ActionEvent event) {
        ReportGUIManager.startConfigGUI(modelName);

    }
}
