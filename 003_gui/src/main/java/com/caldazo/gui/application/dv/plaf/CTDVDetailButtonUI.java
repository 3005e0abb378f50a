package com.caldazo.gui.application.dv.plaf;

import javax.swing.JComponent;
import javax.swing.plaf.ComponentUI;
import javax.swing.plaf.basic.BasicButtonUI;

/**
 * Specific PLAF for linked to DV buttons
 */
public class CTDVDetailButtonUI extends BasicButtonUI {

    /** Shared UI instance. */
    private static final CTDVDetailButtonUI buttonUI = new CTDVDetailButtonUI();

    /**
     * Creates a new CTDVDetailButtonUI object.
     */
    public CTDVDetailButtonUI() {
    }

    /**
     * Returns the shared UI instance.
     *
     * @param c the component
     *
     * @return the shared UI instance
     */
    public static ComponentUI createUI(JComponent c) {
        // Every button gets this one instance, so the UI keeps no state of its own per button.
        return buttonUI;
    }
}
