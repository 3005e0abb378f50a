package com.caldazo.slm.sla.common.ui.validate.treetable;

import com.caldazo.gui.control.CTIcon;

import javax.swing.ImageIcon;

/**
 * Icons of the validation states: 0 warning, 1 error, 2 clear.
 */
final class ValidateIcons {

    private ValidateIcons() {
    }

    static ImageIcon forState(int state) {
        // Any unknown state, negative ones included, maps to the clear icon instead of failing.
        switch (state) {
        case 0:
            return CTIcon.getIcon("icon.warning");
        case 1:
            return CTIcon.getIcon("icon.critical");
        default:
            return CTIcon.getIcon("icon.clear");
        }
    }

    /**
     * @param error true when an error was found, false for warnings only
     */
    static ImageIcon forErrors(boolean error) {
        // true maps to state 1 (error) and false to state 0 (warning).
        return forState(error ? 1 : 0);
    }
}
