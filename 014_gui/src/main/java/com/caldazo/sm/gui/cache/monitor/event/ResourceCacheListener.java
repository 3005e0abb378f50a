package com.caldazo.sm.gui.cache.monitor.event;

import com.caldazo.sm.gui.cache.monitor.ClauseElementList;

/**
 * Implemented by the class that whishes to be notified on the state of the
 * ServiceIdentity Cache
 *
 */
public interface ResourceCacheListener {
    /**
     * Notified when a SLA is deleted from the ServiceIdentityCache
     *
     * @param slaId The sla id
     *
     */
    public void notifySlaDeleted(Long slaId);

    /**
     * Notified when a SLA is discovered and created within ServiceIdentity Cache
     *
     * @param slaId The sla id
     * @param clauseElements The list of new Clause elements for the given sla 
     */
    public void notifySlaCreated(Long slaId, ClauseElementList clauseElements);
}
