/*
 * Shows a modal, localised error dialog over a given frame, inserting the caller's message into a
 * resource-bundle pattern.
 */
package com.caldazo.gui.service.status;

import com.caldazo.gui.dialog.CTMessageDialog;
import com.caldazo.gui.service.ServiceLocalResource;
import com.caldazo.gui.util.CTUILocalResource;

import java.awt.Frame;
import java.text.MessageFormat;

public class ServiceErrorDialog {

    /**
     * Creates a new ServiceErrorDialog instance.
     */
    public ServiceErrorDialog() {

    }

    /**
     * Shows the error message.
     */
    public void showErrorMessage(Frame owner, String msg) {
        CTUILocalResource rb = ServiceLocalResource.getUILocalResource();
        String title = rb.loadString("gui.service.error.title");
        Object[] args = {msg};
        // msg fills argument {0} of the localised pattern; MessageFormat treats single quotes and
        // braces in that pattern as syntax.
        String errMsg = MessageFormat.format(rb.loadString("gui.service.error.message"), args);

        CTMessageDialog eDlg = CTMessageDialog.createInstance(owner, true);
        eDlg.showErrorMessage(title, errMsg);
    }
}
