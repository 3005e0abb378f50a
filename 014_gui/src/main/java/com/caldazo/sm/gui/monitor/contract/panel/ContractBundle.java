/*
 * Gives the contract view one shared text bundle, loaded from the base name
 * gui/monitor/contract/Contract, for its title, column headers, group labels and node
 * descriptions.
 */
package com.caldazo.sm.gui.monitor.contract.panel;

import com.caldazo.gui.util.CTUILocalResource;
import com.caldazo.sm.gui.monitor.util.CTGenericUIBundle;

/**
 * Texts of the contract view.
 */
public final class ContractBundle extends CTGenericUIBundle {

    private static ContractBundle bundle = new ContractBundle();

    private ContractBundle() {
        super("gui/monitor/contract/Contract");
    }

    public static CTUILocalResource getUILocalResource() {
        return bundle;
    }
}
