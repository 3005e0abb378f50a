package com.caldazo.sm.gui.cache.monitor.event;

import com.caldazo.sm.gui.cache.monitor.SlaVersion;

/**
 * Implemented by the class that whishes to be notified by the
 * ServiceIdentityManager on any Sla status change
 *

 */
public interface SlaListener {
    void notifySlaUpdate(Long id);

    /**
     * The isBulk flag corresponds to the resync flag carried by SlaDiscoverEvent.
     */
    void notifySlasDiscovered(SlaVersion[] slas, int type, boolean isBulk);

    void notifySlaDeleted(Long slaId);

    void notifyClauseElementChanged(java.lang.Long clauseElementId);
}
