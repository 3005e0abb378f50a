package com.caldazo.sm.gui.monitor.detail.kqi;

/**
 * A KQI table whose live updates can be paused.
 */
public interface ClauseStatusHandler {

    void freezeClauses();

    void unfreezeClauses();

    boolean isPaused();

    void setPaused(boolean paused);

    String getContextName();
}
