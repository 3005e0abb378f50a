package com.caldazo.slm.sla.common.ui.control.clause.editor;

import java.util.EventListener;

/**
 * Told by the clause editor whether the clause shown is complete (it has a name and a KQI model).
 */
public interface ClauseStatusListener extends EventListener {

    /**
     * Called on every refreshStatus, even when completeness has not changed.
     */
    void statusChanged(boolean complete);
}
