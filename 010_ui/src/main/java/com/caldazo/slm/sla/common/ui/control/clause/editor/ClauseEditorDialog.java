package com.caldazo.slm.sla.common.ui.control.clause.editor;

import com.caldazo.gui.control.CTButton;
import com.caldazo.gui.control.CTButtonHelper;
import com.caldazo.gui.desktop.CTDesktopToolkit;
import com.caldazo.gui.dialog.CTDialog;
import com.caldazo.gui.form.CTCommandGroupPanel;
import com.caldazo.gui.form.CTCommandPanel;
import com.caldazo.gui.service.ServiceManager;
import com.caldazo.slm.sla.common.spi.transfer.Clause;
import com.caldazo.slm.sla.common.spi.transfer.SlaBase;
import com.valvalia.sqm.svc.model.service.spi.transfer.ServiceModel;
import com.valvalia.sqm.svc.model.ui.service.SVCModelService;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.text.MessageFormat;

import javax.swing.WindowConstants;

/**
 * Modal dialog editing the clauses of an Sla in a ClauseEditorBasePanel. OK validates the clauses
 * (an invalid one is selected and its error shown) and commits them into the Sla; Cancel, Escape
 * or closing the window roll the editor back to the copy of the Sla made before editing.
 */
public class ClauseEditorDialog extends CTDialog {

    private static final long serialVersionUID = 1L;

    private final SlaBase sla;

    private final SlaBase slaCopy;

    private final String serviceName;

    private final boolean isEditing;

    private Clause selected = null;

    private ClauseEditorBasePanel basePanel = null;

    /**
     * @param sla the Sla whose clauses are edited
     * @param slaCopy a copy of it made before editing, restored on cancel
     * @param slaName the name of the Sla, shown in the title
     * @param serviceName the service model of the Sla (its elements group the clauses), or null
     */
    public ClauseEditorDialog(SlaBase sla, SlaBase slaCopy, String slaName, String serviceName, boolean isEditing) {
        // Modal, owned by the desktop frame, so show() blocks until the dialog is closed.
        super(CTDesktopToolkit.getDesktopToolkit().getDesktopFrame(), true);
        this.sla = sla;
        this.slaCopy = slaCopy;
        this.serviceName = serviceName;
        this.isEditing = isEditing;
        getContentPane().remove(getLogoPanel());
        setTitle(MessageFormat.format(ClauseEditorBundle.getString("dialog.title"),
                new Object[] { slaName == null ? "" : slaName }));
        // The window does not hide by itself. Closing it goes through closeDialog, so it rolls
        // back like Cancel.
        setDefaultCloseOperation(WindowConstants.DO_NOTHING_ON_CLOSE);
        addWindowListener(new WindowAdapter() {
            public void windowClosing(WindowEvent e) {
                closeDialog();
            }
        });
    }

    /**
     * The clause shown first; without one, the editor starts on a new clause.
     */
    public void setSelected(Clause clause) {
        this.selected = clause;
    }

    /**
     * Builds the editor on the Sla.
     */
    public void populate() {
        // With no service name, no service model is looked up and the panel gets null.
        ServiceModel serviceModel = null;
        if (serviceName != null) {
            SVCModelService service = (SVCModelService) ServiceManager.getServiceManager().lookupService(
                    SVCModelService.class);
            serviceModel = service.getServiceModel(serviceName);
        }
        basePanel = new ClauseEditorBasePanel(sla, serviceModel, isEditing);
        // -1 starts a new clause. indexOf also gives -1 for a clause that is not in this Sla, so
        // such a clause starts a new one too.
        basePanel.initComponent(selected == null ? -1 : sla.getClauses().indexOf(selected));
        getContentPane().add(basePanel, BorderLayout.CENTER);

        CTButton okButton = CTButtonHelper.createButton("ok");
        okButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                // An invalid clause leaves the dialog open with nothing committed.
                if (basePanel.validateStates()) {
                    basePanel.commitEdits();
                    // Calls the parent's close directly, because this class's closeDialog would
                    // roll back the edits just committed.
                    ClauseEditorDialog.super.closeDialog();
                }
            }
        });
        CTButton cancelButton = CTButtonHelper.createButton("cancel");
        cancelButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                closeDialog();
            }
        });
        CTCommandGroupPanel buttons = new CTCommandGroupPanel();
        buttons.addItem(okButton);
        buttons.addSeparator();
        buttons.addItem(cancelButton);
        // Indices 0 and 2 are OK and Cancel, with the separator at 1. Adding items before them
        // shifts these indices.
        buttons.makeSameSize(new int[] { 0, 2 });
        CTCommandPanel commandPanel = new CTCommandPanel();
        commandPanel.add(buttons);
        getContentPane().add(commandPanel, BorderLayout.SOUTH);
        setSize(820, 560);
        center();
    }

    /**
     * Cancels: the editor goes back to the copy of the Sla, and the dialog closes.
     */
    public void closeDialog() {
        // The window can close before populate has run. basePanel is then null and there is
        // nothing to roll back.
        if (basePanel != null) {
            basePanel.rollbackSla(slaCopy);
        }
        super.closeDialog();
    }
}
