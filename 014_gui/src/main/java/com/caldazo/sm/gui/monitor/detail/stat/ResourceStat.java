package com.caldazo.sm.gui.monitor.detail.stat;

/**
 * Clause counts of one set of resources of a contract: all, violated and in warning.
 */
public class ResourceStat {
    /**
     * The counts start at zero and only go up; nothing here resets them.
     */
    private String names[] = null;
    private int total = 0;
    private int violation = 0;
    private int warning = 0;

    public ResourceStat(String names[]) {
        this.names = names;
    }

    public void incrementTotal() {
        total++;
    }

    public void incrementViolation() {
        violation++;
    }

    public void incrementWarning() {
        warning++;
    }
}
