package com.caldazo.gui.property.sheet.event;

import java.util.EventListener;

/**
 * An interface for a property sheet listener.
 *
 */
public interface CTPropertySheetListener extends EventListener {

    /**
     * Handle an <code>ok</code> event.
     *
     * @param event the {@link com.caldazo.gui.property.sheet.event.CTPropertySheetEvent property sheet event} to process.
     */
    void propertySheetOK(CTPropertySheetEvent event);

    /**
     * Handle a <code>cancel</code> event.
     *
     * @param event the {@link com.caldazo.gui.property.sheet.event.CTPropertySheetEvent property sheet event} to process.
     */
    void propertySheetCancel(CTPropertySheetEvent event);

    /**
     * Handle an <code>apply</code> event.
     *
     * @param event the {@link com.caldazo.gui.property.sheet.event.CTPropertySheetEvent property sheet event} to process.
     */
    void propertySheetApply(CTPropertySheetEvent event);
}
