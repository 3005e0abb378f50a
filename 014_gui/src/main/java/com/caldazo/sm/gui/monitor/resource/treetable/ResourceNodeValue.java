package com.caldazo.sm.gui.monitor.resource.treetable;

import com.caldazo.sm.gui.monitor.contract.cache.ServiceQualityCell;

/**
 * The service-quality cell of a node of the resource view: the clause counts per state, the
 * worst severity and the alarm count (violations and warnings) of the node.
 */
public class ResourceNodeValue extends ServiceQualityCell {

    private int alarmCount = 0;

    /**
     * value and currentSeverity are fields of ServiceQualityCell, set directly after its
     * no-argument constructor. alarmCount is kept only in this class.
     */
    public ResourceNodeValue(String value, int severity, int alarmCount) {
        super();
        this.value = value;
        this.currentSeverity = severity;
        this.alarmCount = alarmCount;
    }

    public int getAlarmCount() {
        return alarmCount;
    }

    public void setAlarmCount(int alarmCount) {
        this.alarmCount = alarmCount;
    }
}
