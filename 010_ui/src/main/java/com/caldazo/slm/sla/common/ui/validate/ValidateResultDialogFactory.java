/*
 * Keeps at most one ValidateResultDialog per SLA type class in a static map shared by all callers.
 * The first request for a type builds the dialog and adds a listener that removes the map entry
 * when the window is closed. Later requests for that type return the same dialog until then.
 */
package com.caldazo.slm.sla.common.ui.validate;

import com.caldazo.gui.dialog.CTDialog;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.HashMap;

public final class ValidateResultDialogFactory extends CTDialog {

    private static HashMap dialogs = new HashMap();

    public static ValidateResultDialog getInstance(Class slaType) {

        ValidateResultDialog instance = null;
        // No entry, or an entry removed after a close, leads to a new dialog and a new listener.
        if (dialogs.get(slaType) == null) {
            instance = new ValidateResultDialog(slaType);
            instance.addWindowListener(new WindowAdapter() {
                public void windowClosed(WindowEvent e) {
                    ValidateResultDialog dialog = (ValidateResultDialog) e.getSource();
                    // The entry is removed by the dialog's own type, so the next getInstance call
                    // for that type builds a fresh dialog.
                    dialogs.remove(dialog.getSlaType());
                }
            });
            dialogs.put(slaType, instance);
        } else {
            instance = (ValidateResultDialog) dialogs.get(slaType);
        }
        return instance;
    }

}
