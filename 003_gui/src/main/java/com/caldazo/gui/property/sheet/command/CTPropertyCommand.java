package com.caldazo.gui.property.sheet.command;

import com.caldazo.gui.property.sheet.CTPropertyDialog;
import com.caldazo.gui.property.sheet.event.CTPropertySheetEvent;
import com.caldazo.gui.property.sheet.event.CTPropertySheetListener;
import com.caldazo.log.manager.LoggingManager;

/**
 * This class implements a command that closes the property sheet dialog on a
 * <code>cancel</code> event. The <code>ok</code> and <code>apply</code> events are ignored.
 *
 */
public class CTPropertyCommand implements CTPropertySheetListener {
    /** The property sheet dialog to manage. */
    private CTPropertyDialog dialog = null;

    /**
     * Build this command for a given property sheet dialog.
     *
     * @param dialog property sheet dialog to manage.
     */
    public CTPropertyCommand(CTPropertyDialog dialog) {
        // A null dialog is rejected here, so the field is only null after a cancel has disposed
        // it.
        if (dialog == null) {
            throw new IllegalArgumentException(LoggingManager.getLogger(this.getClass()).error(12));
        }
        this.dialog = dialog;
    }

    /**
     * Process an <code>ok</code> event.
     *
     * @param event the {@link com.caldazo.gui.property.sheet.event.CTPropertySheetEvent property sheet event} to process.
     */
    public void propertySheetOK(CTPropertySheetEvent event) {
    }

    /**
     * Process a <code>cancel</code> event. This method close and dispose the
     * property sheet dialog.
     *
     * @param event the {@link com.caldazo.gui.property.sheet.event.CTPropertySheetEvent property sheet event} to process.
     */
    public void propertySheetCancel(CTPropertySheetEvent event) {
        // A second cancel after the dialog was disposed returns here instead of touching the
        // released dialog.
        if (dialog == null) {
            return;
        }
        // Hide and dispose the dialog
        this.dialog.setVisible(false);
        this.dialog.dispose();
        // Clearing the reference makes later cancel events no-ops and stops this command from
        // holding the disposed window.
        this.dialog = null;
    }

    /**
     * Process an <code>apply</code> event.
     *
     * @param event the {@link com.caldazo.gui.property.sheet.event.CTPropertySheetEvent property sheet event} to process.
     */
    public void propertySheetApply(CTPropertySheetEvent event) {
    }
}
