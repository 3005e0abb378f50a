package com.caldazo.sm.gui.monitor.report.spi;

import com.caldazo.gui.desktop.application.CTApplicationFrame;
import com.caldazo.sm.gui.monitor.detail.context.Context;
import com.caldazo.sm.gui.monitor.report.dialog.ReportContextDialog;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

/**
 * Add-ins menu action of the report add-in: lists every report of the report tool and opens the
 * one chosen.
 */
public class ReportGuiAction extends AbstractAction
{
    private static final long serialVersionUID = 1L;

    public ReportGuiAction(String title)
    {
        super(title);
    }

    public void actionPerformed(ActionEvent e)
    {
        // Built without an application frame. The isGlobalreport flag marks the context as global,
        // so the dialog lists every report rather than the reports of one model.
        Context context = Context.buildContext((CTApplicationFrame) null);
        context.setContext("isGlobalreport", Boolean.TRUE);
        new ReportContextDialog(context).show();
    }
}
