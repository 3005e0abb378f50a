package com.caldazo.gui.property.sheet.event;

import com.caldazo.gui.property.sheet.CTPropertySheet;

import java.util.EventObject;

/**
 * This class is a property sheet event.
 *
 */
public class CTPropertySheetEvent extends EventObject {

    /**
     * Build a property sheet event.
     *
     * @param source the source of this event.
     */
    public CTPropertySheetEvent(CTPropertySheet source) {
        // The source is typed as a property sheet so that getPropertySheet can cast it back
        // without a check.
        super(source);
    }

    /**
     * Retrieve the source of this event.
     *
     * @return the source of this event.
     */
    public CTPropertySheet getPropertySheet() {
        // The cast always holds, because the only constructor accepts a property sheet as the
        // source.
        return (CTPropertySheet) super.getSource();
    }
}
