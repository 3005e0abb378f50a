/*
 * Holds one process-wide map from SLA id to its contract row. The map is a TreeMap, so the ids and
 * the debug dump come out in ascending id order. Every access goes through synchronized methods on
 * the single instance, so threads that add, look up and remove rows see one map. Rows are added
 * one at a time and removed in batches, and a removal hands back the rows it actually took out.
 */
package com.caldazo.sm.gui.monitor.contract.cache;

import java.util.ArrayList;
import java.util.Map;
import java.util.TreeMap;

/**
 * The rows of the SLAs of the monitor, by SLA id.
 */
public final class MonitorContractCache {

    private static MonitorContractCache instance = new MonitorContractCache();

    private final Map<Long, ContractTableEntity> entities = new TreeMap<Long, ContractTableEntity>();

    private MonitorContractCache() {
    }

    public static MonitorContractCache getInstance() {
        return instance;
    }

    /**
     * @return the row of the SLA of that id (a Long), or null
     */
    public synchronized ContractTableEntity getContractTableEntity(Object id) {
        // Non-Long keys are turned away before the lookup, because a TreeMap keyed by Long would
        // throw ClassCastException when comparing another type.
        return id instanceof Long ? entities.get(id) : null;
    }

    public synchronized void addContractTableEntity(Long id, ContractTableEntity entity) {
        entities.put(id, entity);
    }

    /**
     * @return the rows removed (of the ids that had one)
     */
    public synchronized ArrayList removeTableEntities(Object[] ids) {
        ArrayList removed = new ArrayList();
        for (int i = 0; i < ids.length; i++) {
            // Ids that are not Long, or that have no row, add nothing, so the result can be
            // shorter than ids. For example, [1L, "x", 7L] with only 7 cached returns one row.
            Object entity = ids[i] instanceof Long ? entities.remove(ids[i]) : null;
            if (entity != null) {
                removed.add(entity);
            }
        }
        return removed;
    }

    public synchronized Object[] getContractIDs() {
        // Returns an array copied from the keys, so callers can walk it while the map changes.
        return entities.keySet().toArray();
    }

    public synchronized void cleanup() {
        entities.clear();
    }

    public synchronized String toStringDebug() {
        StringBuffer buffer = new StringBuffer(100);
        buffer.append("\n-------- Contract entities ------------");
        for (Map.Entry<Long, ContractTableEntity> entry : entities.entrySet()) {
            buffer.append("\n\tsla id:");
            buffer.append(entry.getKey());
            buffer.append(" ");
            buffer.append(entry.getValue().getContract().getSlaName());
            buffer.append(entry.getValue().toStringDebug());
        }
        buffer.append("\n");
        return buffer.toString();
    }
}
