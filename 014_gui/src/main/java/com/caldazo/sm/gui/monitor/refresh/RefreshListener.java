package com.caldazo.sm.gui.monitor.refresh;

/**
 * Repainted by the refresh manager, on the event thread, after the caches changed.
 */
public interface RefreshListener {

    /**
     * Called on the event thread, so implementations may touch Swing components directly.
     */
    void refresh();
}
