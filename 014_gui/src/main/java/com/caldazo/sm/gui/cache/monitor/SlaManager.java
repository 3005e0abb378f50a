package com.caldazo.sm.gui.cache.monitor;

import com.caldazo.slm.sla.slam.service.spi.transfer.ClauseElementStateValue;
import com.caldazo.slm.sla.slam.service.spi.transfer.Lifecycle;
import com.caldazo.slm.sla.slam.service.spi.transfer.Sla;
import com.caldazo.sm.gui.cache.monitor.event.ClauseElementArrayEvent;
import com.caldazo.sm.gui.cache.monitor.event.ClauseElementEvent;
import com.caldazo.sm.gui.cache.monitor.event.ClauseElementListener;
import com.caldazo.sm.gui.cache.monitor.event.SlaDeleteEvent;
import com.caldazo.sm.gui.cache.monitor.event.SlaDiscoverEvent;
import com.caldazo.sm.gui.cache.monitor.event.SlaListener;
import com.caldazo.sm.gui.cache.monitor.event.SlaSyncEvent;
import com.caldazo.sm.gui.cache.monitor.event.SlaUpdateEvent;
import com.caldazo.sm.gui.cache.monitor.util.SlaUtil;
import com.caldazo.sm.gui.monitor.service.MonitorCEBService;
import com.caldazo.sm.gui.monitor.service.MonitorRefreshManager;
import com.caldazo.sm.gui.monitor.util.Trace;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

/**
 * <b>SlaManager</b>
 * The sla manager is the central point for local detailed monitor.
 * <br><br>
 * It caches the sla versions by sla id and by sla version id, applies
 * clause element updates to them and dispatches the changes to the
 * registered sla listeners and clause element listeners.
 * @see com.caldazo.sm.gui.cache.monitor.event.SlaUpdateEvent
 * @see com.caldazo.sm.gui.cache.monitor.event.SlaDeleteEvent
 */
public final class SlaManager {

    /**
     * the unique instance.
     */
    private static SlaManager instance = new SlaManager();
    /**
     * the list of clause element listeners.
     */
    private List<ClauseElementListener> clauseElementListeners = new ArrayList<ClauseElementListener> (10);
    /**
     * the list of sla listeners.
     */
    private List<SlaListener> slaListeners = new ArrayList<SlaListener> (10);
    /**
     * the cache of slas indexed by sla Id.
     */
    private Map<Long,SlaVersion> cacheBySlaId = new TreeMap<Long,SlaVersion> ();
    /**
     * the cache of slas indexed by sla version id.
     */
    private Map<Long,SlaVersion> cacheBySlaVersion = new TreeMap<Long,SlaVersion> ();
    /**
     * the list of slas with updates in it.
     */
    private HashSet<Long> slaChanged = new HashSet<Long> ();

    /**
     * private constructor.
     */
    private SlaManager (){
    }
    /**
     * singleton.
     * @return the sla cache.
     */
    public static SlaManager getInstance (){
        // The instance is created eagerly when the class loads, so every caller shares the same
        // two caches and the same listener lists.
        return instance;
    }
    /**
     * will retrieve all the monitored sla list
     * @return the sla monitored list.
     */
    public List<SlaVersion> getMonitoredSlaVersions (){
        List<SlaVersion> result = new ArrayList<SlaVersion> ();
        Collection<SlaVersion> versions = cacheBySlaId.values ();
        for (SlaVersion version : versions){
            Lifecycle cycle = version.getLifecycle ();
            if (cycle != null){
                // Only MONITORED and TMONITORED are returned here; TERMINATING slas count as
                // monitored in SlaVersion.isMonitored but are left out of this list.
                if (cycle.equals (Lifecycle.MONITORED) || cycle.equals (Lifecycle.TMONITORED)){
                    result.add (version);
                }
            }
        }
        return result;
    }
    /**
     * will retrieve all the monitored sla business keys.
     * @return the business key list
     */
    public List<BusinessKey> getMonitoredBusinessKeys () {
        List<BusinessKey> result = new ArrayList<BusinessKey> ();
        // Iterating over an array copy of the values means a listener that changes the cache
        // during the loop cannot break this traversal.
        Object[] versions = cacheBySlaId.values ().toArray ();
        for (int i = 0;i < versions.length;i++){
            if (versions[i] != null){
                SlaVersion version = (SlaVersion) versions[i];
                Lifecycle cycle = version.getLifecycle ();
                if (cycle != null){
                    if (cycle.equals (Lifecycle.MONITORED) || cycle.equals (Lifecycle.TMONITORED)){
                        result.add (version.getBusinessKey ());
                    }
                }
            }
        }
        if (Trace.isDebug4On ()){
            Trace.debug4 ("Retrieved monitored Sla ids:" + result.size ());
        }
        return result;
    }
    /**
     * will retrieve the business keys of all cached slas.
     * @return the business key list
     */
    public List<BusinessKey> getBusinessKeys () {
        List<BusinessKey> result = new ArrayList<BusinessKey> ();
        Object[] versions = cacheBySlaId.values ().toArray ();
        for (int i = 0;i < versions.length;i++){
            if (versions[i] != null){
                SlaVersion version = (SlaVersion) versions[i];
                result.add (version.getBusinessKey ());
            }
        }
        if (Trace.isDebug4On ()){
            Trace.debug4 ("Retrieved monitored Sla ids:" + result.size ());
        }
        return result;
    }
    /**
     * clean up everything.
     */
    public void cleanup (){
        // The changed-sla set is not cleared here, so sla ids queued before cleanup are still sent
        // to listeners by the next refresh call.
        cacheBySlaId.clear ();
        cacheBySlaVersion.clear ();
        slaListeners.clear ();
        clauseElementListeners.clear ();
    }

    /**
     * get sla version for the given sla id.
     * @param identifier the sla id.
     * @return the sla version.
     */
    public SlaVersion getSlaById (Object identifier){
        if (identifier != null){
            // Identifiers that are not a Long make the TreeMap comparison throw a
            // ClassCastException instead of returning null.
            return cacheBySlaId.get (identifier);
        }
        return null;
    }
    /**
     * get sla version for the given sla version id.
     * @param identifier the sla version id.
     * @return the sla version.
     */
    public SlaVersion getSlaByVersionId (Long identifier){
        if (identifier != null){
            return cacheBySlaVersion.get (identifier);
        }
        return null;
    }

    /**
     * add the sla to the caches.
     * @param sla the sla data.
     */
    private void addSla (SlaVersion sla){
        Long slaId = sla.getSlaIdentifier ();
        long slaVersion = sla.getVersionIdentifier ();
        // Both indexes must hold the same SlaVersion object, so that a change made through one
        // lookup is seen through the other.
        cacheBySlaId.put (slaId,sla);
        cacheBySlaVersion.put (new Long (slaVersion),sla);
        // The version id is registered with the monitor service at the same time as it is cached;
        // removeSlaEntity and updateSla undo or move this registration.
        MonitorCEBService.getInstance().addSla(slaVersion);
    }
    /**
     * will add the sla entities registered
     * in this SlaDiscoverEvent.
     * Once that is done, the sla listeners are notified and the clause element
     * states of the discovered slas are replayed to the clause element listeners.
     * @see com.caldazo.sm.gui.cache.monitor.event.SlaDiscoverEvent
     * @param event the event handler defining the sla to be added.
     */
    public void addDiscoveredSlaEntities (SlaDiscoverEvent event){
        if (event == null){
            return;
        }
        SlaVersion[] entities = event.getContracts ();
        int type = event.getSlaType ();
        // A null or empty contract array returns early, so listeners are never told about an empty
        // discovery.
        if (entities == null || entities.length == 0){
            return;
        }
        SlaVersion[] addedEntities = new SlaVersion[entities.length];
        int index = 0,length = entities.length,added = 0;
        Long contractID = null;
        SlaVersion contract = null;
        for (;index<length;index++){
            contract = entities[index];
            if (contract == null){
                continue;
            }
            contractID = contract.getSlaIdentifier ();
            // A sla that is already cached is neither replaced nor re-added to the resource cache,
            // but it is still passed on below as discovered, so a resync reports it again.
            if (!cacheBySlaId.containsKey (contractID)){
                addSla (entities[index]);
                ResourceCache.getInstance().updateResourceCache (contractID,contract.getClauseElementList ());
            } else {
                contract = cacheBySlaId.get (contractID);
            }
            // When entries are skipped as null, the trailing slots of addedEntities stay null;
            // listeners and the replay step must allow for null elements.
            addedEntities[added] = contract;
            added++;
        }
        length = slaListeners.size ();
        SlaListener listener = null;
        for (index = 0;index<length;index++){
            listener = slaListeners.get (index);
            listener.notifySlasDiscovered (addedEntities,type,event.isResync ());
        }
        // The replay comes after the listeners are notified, so they already know the sla before
        // its clause element events arrive.
        this.replayEventsForDiscoveredSlas (addedEntities);
    }
    /**
     * Will replay the clause element states of the given slas to the clause element
     * listeners, then validate the state of each sla.
     * @param versions the sla containers.
     */
    private void replayEventsForDiscoveredSlas (SlaVersion[] versions){
        if (versions == null){
            return;
        }
        SlaVersion version = null;
        ClauseElementList list = null;
        Map<Long,SlaClauseElement> tmp = null;
        for (int i = 0;i<versions.length;i++){
            version = versions[i];
            if (version == null){
                continue;
            }
            list = version.getClauseElementList ();
            if (list == null){
                continue;
            }
            // replay both clause element groups (0 and 1).
            tmp = list.getClauseElements (0);
            // Each group is sent as its own event array, which means clause element listeners
            // receive two notifications per sla.
            replayEventsForClauseElementList (version.getVersionIdentifier (),tmp);
            tmp = list.getClauseElements (1);
            replayEventsForClauseElementList (version.getVersionIdentifier (),tmp);
            // After the replay, a sla that is not monitored can be reset, and sla listeners then
            // get an update notification.
            validateState (version);
        }
    }
    /**
     * Replay the current state of the given clause element list.
     * @param version the sla version id this element relates to.
     * @param list the list of clause element to check.
     */
    private void replayEventsForClauseElementList (long version,Map<Long,SlaClauseElement> list){
        if (list == null){
            return;
        }
        // create the event array.
        ClauseElementEvent[] events = new ClauseElementEvent[list.size ()];
        SlaClauseElement elmt;
        ClauseElementEvent evt = null;
        int i = 0;
        for (Map.Entry<Long,SlaClauseElement> entry : list.entrySet ()){
            elmt = entry.getValue ();
            if (elmt == null){
                continue;
            }
            // Elements with no start or end time (zero) have no measured period and are not
            // replayed; their slots at the end of the array stay null.
            if (elmt.getStartTime () == 0 || elmt.getEndTime () == 0){
                continue;
            }
            evt = new ClauseElementEvent ();
            evt.setClauseElement (elmt);
            evt.setAccuracy (elmt.getAccuracy ());
            evt.setClauseId (entry.getKey ().longValue ());
            evt.setEndTime (elmt.getEndTime ());
            // This dereferences the KQI, so every clause element that has times set must also have
            // a KQI.
            evt.setGi (elmt.getKQI ().getGI ());
            evt.setKqiValue (elmt.getValue ());
            evt.setRuleContext (elmt.getRuleContext ());
            evt.setSlaVersionId (version);
            evt.setStartTime (elmt.getStartTime ());
            evt.setSnapshot (elmt.getSnapshot ());
            evt.setState (elmt.getState ());
            evt.setWeight (elmt.getWeight ());
            evt.setTimeZone (elmt.getTimeZone ());
            events[i] = evt;
            i++;
        }
        // The array is the size of the whole map, so when elements were skipped it ends in nulls,
        // and it is still sent even when it contains no events.
        notifyClauseElementListener (events);
    }
    /**
     * will register a new sla listener.
     * @param listener the listener to add.
     */
    public void registerSlaListener (SlaListener listener){
        if (listener != null && !slaListeners.contains (listener)){
            if (Trace.isDebug1On ()){
                Trace.debug1 ("register sla listener :" + listener);
            }
            slaListeners.add (listener);
        }
    }
    /**
     * will register a clause element listener.
     * @param listener the listener to add.
     */
    public void registerClauseElementListener (ClauseElementListener listener){
        // A null listener is not rejected here, unlike in registerSlaListener, so it can be added
        // once and then fail in notifyClauseElementListener.
        if (!clauseElementListeners.contains (listener)){
            if (Trace.isDebug1On ()){
                Trace.debug1 ("registering clause element listener");
            }
            clauseElementListeners.add (listener);
        }
    }
    /**
     * will unregister the given clause element listener.
     * @param listener the listener to remove.
     */
    public void unregisterClauseElementListener (ClauseElementListener listener){
        if (Trace.isDebug1On ()){
            Trace.debug1 ("Unregister clause element listener");
        }
        clauseElementListeners.remove (listener);
    }
    /**
     * will remove the sla.
     * @param event the container defining which sla to remove.
     */
    public void removeSlaEntity (SlaDeleteEvent event){
        if (event == null){
            return;
        }
        Long id = event.getSlaId ();
        // The sla-id index is the authority; when the id is not cached, nothing is removed from
        // the version index or the other services.
        SlaVersion version = cacheBySlaId.remove (id);
        if (version == null){
            return;
        }
        if (Trace.isDebug1On ()){
            Trace.debug1 ("Removed SLA from cache");
            Trace.debug1 ("Customer :" + version.getCustomer ());
            Trace.debug1 ("SLA Name :" + version.getSlaName ());
            Trace.debug1 ("id       :" + version.getSlaIdentifier ());
            Trace.debug1 ("versionid:" + version.getVersionIdentifier ());
        }
        long versionid = version.getVersionIdentifier ();
        // The version index is cleaned through the removed entry's current version id, which stays
        // valid only because updateSla rekeys this index whenever the id changes.
        cacheBySlaVersion.remove (new Long (versionid));
        for (SlaListener listener : slaListeners){
            // Listeners are notified before the resource cache and the monitor service are
            // cleaned, so during the callback those still hold data for the sla.
            listener.notifySlaDeleted (id);
        }
        ResourceCache.getInstance().cleanupSla (id);
        MonitorCEBService.getInstance().removeSla(version.getVersionIdentifier());
    }
    /**
     * get debug string.
     * @return debug string.
     */
    public String toStringDebug (){
        StringBuilder buffer = new StringBuilder (500);
        buffer.append ("\n-------------  SlaVersion cacheBySlaId --------------------");
        buffer.append ("\n SlaIds :");
        buffer.append (cacheBySlaId.keySet ());
        buffer.append ("\n Sla version ids       :");
        buffer.append (cacheBySlaVersion.keySet ());
        buffer.append ("\n Size by sla id        :");
        buffer.append (cacheBySlaId.size ());
        buffer.append ("\n Size by sla version id:");
        buffer.append (cacheBySlaVersion.size ());
        buffer.append ("\n nb Sla listeners      :");
        buffer.append (this.slaListeners.size ());
        buffer.append ("\n nb clause listeners   :");
        buffer.append (this.clauseElementListeners.size ());
        buffer.append ("\n");
        for (SlaVersion version : cacheBySlaId.values ()){
            buffer.append (version.toStringDebug ());
        }
        buffer.append ("\n                  ~*~\n");
        return buffer.toString ();
    }
    /**
     * Will update the new values in the cache.
     * Note that this might have the side effect of updating the following elements :
     * <ul>
     *    <li>the sla version id.</li>
     *    <li>the sla lifecycle.</li>
     *    <li>the clause element list</li>
     * </ul>
     * @param event the event defining the new sla params.
     */
    public void updateSla (SlaUpdateEvent event){
        // Neither the event nor its sla is checked for null, unlike the other event handlers.
        Sla sla = event.getUpdatedSla ();
        if (Trace.isDebug4On ()){
            Trace.debug4 ("update sla:" + sla.getCustomer () + " " + sla.getName ());
        }
        Long id = new Long (sla.getId ());
        SlaVersion cache = getSlaById (id);
        if (cache == null){
            if (Trace.isDebug4On ()){
                Trace.debug4 ("discard update for sla, sla not discovered:" + id);
            }
            return;
        }
        Lifecycle currentcycle = cache.getLifecycle ();
        Lifecycle newcycle = sla.getLifecycle ();
        long cacheVersionId = cache.getVersionIdentifier ();
        long newVersionId = sla.getVersionId ();
        // currentcycle must not be null here; it is set whenever isMonitored has been called on
        // this cached version.
        if (!SlaUtil.isMoreInterestingThan (newcycle,currentcycle) && !currentcycle.equals (newcycle)
                && !event.isForcedUpdate ()){
            if (cacheVersionId == newVersionId){
                if (Trace.isDebug1On ()){
                    Trace.debug1 ("downgrade lifecycle.");
                }
                cache.setLifecycle (newcycle);
                // Only the lifecycle changes in this branch; the clause elements and the resource
                // cache keep their current values.
                MonitorRefreshManager.get ().registerSla (sla.getName (),sla.getCustomer (),newcycle);
            } else {
                if (Trace.isDebug1On ()){
                    Trace.debug1 ("discard Update oldid :" + cacheVersionId + "\nnew id:" + newVersionId);
                    Trace.debug1 ("current cycle        :" + currentcycle + "\nnew cycle:" + newcycle);
                }
            }
        } else {
            // update everything.
            if (Trace.isDebug1On ()){
                Trace.debug1 ("Update oldid:" + cacheVersionId + " nid:" + newVersionId);
                Trace.debug1 ("current cycle:" + currentcycle + " new cycle:" + newcycle);
            }
            // Rekeying the version index keeps getSlaByVersionId and the monitor service in line
            // with the new version id, so that clause element events for the new id are not
            // dropped.
            if (cacheVersionId != newVersionId){
                cache.setVersionIdentifier (newVersionId);
                cacheBySlaVersion.remove (new Long (cacheVersionId));
                MonitorCEBService.getInstance().removeSla(cacheVersionId);
                cacheBySlaVersion.put (new Long (newVersionId),cache);
                MonitorCEBService.getInstance().addSla(newVersionId);
            }
            cache.setLifecycle (newcycle);
            ClauseElementList lst = SlaVersionFactory.get ().getClauseElementList (sla.getClauses ());
            // we reset the clause element list.
            cache.setClauseElementList (lst);
            // notify that the sla has been updated.
            for (SlaListener listener : slaListeners){
                listener.notifySlaUpdate (id);
            }
            // update the resource cache.
            ResourceCache.getInstance().updateResourceCache (id,cache.getClauseElementList ());
        }
        // Every path through this method, including a discarded update, ends by checking whether a
        // sla that is no longer monitored must be reset.
        validateState (cache);
    }
    /**
     * validate the sla.
     * @param cache the sla to validate.
     */
    private void validateState (SlaVersion cache){
        if (cache.validateState ()){
            for (SlaListener listener : slaListeners){
                // Listeners are notified only when validateState on the version reports that the
                // sla is not monitored.
                listener.notifySlaUpdate (cache.getSlaIdentifier ());
            }
        }
    }
    /**
     * will update the whole sla detail in this event.
     * @param event the sla detail sync event.
     */
    public void syncSla (SlaSyncEvent event){
        if (event == null){
            return;
        }
        HashSet<Long> updatedSla = new HashSet<Long> ();
        ArrayList<ClauseElementEvent> evts = new ArrayList<ClauseElementEvent> ();
        if (Trace.isDebug4On ()){
            // getSlaChanges and each change's getCe array are used without a null check.
            Trace.debug4 ("Got event sync: " + event.getSlaChanges ().length + " events");
        }
        for (int i = 0;i < event.getSlaChanges ().length;i++){
            Long id = event.getSlaChanges ()[i].getSlaVersion ();
            boolean updated = false;
            SlaVersion contract = getSlaByVersionId (id);
            if (contract == null || !contract.isMonitored ()){
                if (Trace.isDebug1On ()){
                    Trace.debug1 ("Received clause element event for not monitored contract:" + id);
                }
                continue;
            }
            ClauseElementList detail = contract.getClauseElementList ();
            if (detail == null){
                continue;
            }
            ClauseElementStateValue[] ces = event.getSlaChanges ()[i].getCe ();
            for (int j = 0;j < ces.length;j++){
                // look up the clause element in group 0, then in group 1.
                Map<Long,SlaClauseElement> container = detail.getClauseElements (0);
                SlaClauseElement ce = container.get (ces[j].getClauseElmId ());
                if (ce == null){
                    container = detail.getClauseElements (1);
                    ce = container.get (ces[j].getClauseElmId ());
                    if (ce == null){
                        if (Trace.isDebug1On ()){
                            Trace.debug1 ("SlaMgr: unknown ce :" + ces[j].getClauseElmId ());
                        }
                        continue;
                    }
                }
                // Only changes whose timestamp is newer than the cached version number are
                // applied to the cached element and forwarded, as in updateClauseElement.
                if (ce.getVersionNumber () < ces[j].getTimestamp ()){
                    ClauseElementEvent evt = new ClauseElementEvent ();
                    evt.setClauseElement (ce);
                    evt.setAccuracy (ces[j].getAccuracy ());
                    evt.setClauseId (ce.getClauseElementId ());
                    evt.setSlaVersionId (id);
                    evt.setGi (ces[j].getGi ());
                    evt.setKqiValue (ces[j].getKqiValue ());
                    evt.setRuleContext (ces[j].getRuleCtx ());
                    evt.setSnapshot (ces[j].getSnapshotKey ());
                    evt.setStartTime (ces[j].getStartTime ());
                    evt.setEndTime (ces[j].getEndTime ());
                    evt.setVersionNumber (ces[j].getTimestamp ());
                    evt.setState (SlaClauseElement.resolveState (ces[j].getClauseElmState ()));
                    evt.setTimeZone (ces[j].getTimezone ());
                    evt.setWeight (ces[j].getWeight ());
                    updateClauseElement (ce,evt);
                    updated = true;
                    // The sla id is added again after the loop when updated is set; the set
                    // absorbs the duplicate.
                    updatedSla.add (contract.getSlaIdentifier ());
                    evts.add (evt);
                }
            }
            if (updated){
                updatedSla.add (contract.getSlaIdentifier ());
            }
        }
        if (updatedSla.size () == 0){
            return;
        }
        for (Long slaId : updatedSla){
            // This only marks the slas; sla listeners are told of the change on the next refresh
            // call, while clause element listeners are notified right away below.
            notifyClauseElementChanged (slaId);
        }
        notifyClauseElementListener (evts.toArray (
                new ClauseElementEvent[evts.size ()]));
    }
    /**
     * will update the clause elements targeted by the given events.
     * A clause element is only updated if the event carries a higher version number
     * than the cached one; only the applied events are forwarded to the listeners.
     * @param eventArray the event array to update
     */
    public void updateClauseElement (ClauseElementArrayEvent eventArray){
        if (eventArray == null){
            return;
        }
        HashSet<Long> updatedSla = new HashSet<Long> ();
        ClauseElementEvent[] events = eventArray.getEvents ();
        // getEvents must not return null; an empty array leaves updatedSla empty and returns with
        // no notification.
        ArrayList<ClauseElementEvent> evts = new ArrayList<ClauseElementEvent> (events.length);
        if (Trace.isDebug4On ()){
            Trace.debug4 ("Got event update: " + events.length + " events");
        }
        for (int i = 0;i < events.length;i++){
            Long id = events[i].getSlaVersionId ();
            SlaVersion contract = getSlaByVersionId (id);
            if (contract == null || !contract.isMonitored ()){
                if (Trace.isDebug1On ()){
                    Trace.debug1 ("Received clause element event for not monitored contract:" + id);
                }
                continue;
            }
            ClauseElementList detail = contract.getClauseElementList ();
            if (detail == null){
                continue;
            }
            // look up the clause element in group 0, then in group 1.
            Map<Long,SlaClauseElement> container = detail.getClauseElements (0);
            SlaClauseElement ce = container.get (events[i].getClauseId ());
            if (ce == null){
                container = detail.getClauseElements (1);
                ce = container.get (events[i].getClauseId ());
                if (ce == null){
                    if (Trace.isDebug1On ()){
                        Trace.debug1 ("SlaMgr: unknown ce :" + events[i]);
                    }
                    continue;
                }
            }
            // The event is linked to the cached element even when the update is then refused as
            // stale.
            events[i].setClauseElement (ce);
            // The comparison is strict, so an event that carries the same version number as the
            // cached element is treated as old data and discarded.
            boolean updated = updateClauseElement (ce,events[i]);
            if (updated){
                updatedSla.add (contract.getSlaIdentifier ());
                evts.add (events[i]);
            }
        }
        if (updatedSla.size () == 0){
            return;
        }
        for (Long slaId : updatedSla){
            notifyClauseElementChanged (slaId);
        }
        notifyClauseElementListener (evts.toArray (
                new ClauseElementEvent[evts.size ()]));

    }

    /**
     * will refresh the list of SLAs which have updated information.
     *  Note that after this method has been called, it will reset the list of SLAs
     *  to refresh, i.e. once you called this method a second time, has no effect, unless
     *  there are new elements to be refreshed.
     */
    public void refresh (){
        // Slas are announced once each no matter how many updates arrived, because the set holds
        // ids with no duplicates.
        for (Long slaid : slaChanged){
            for (SlaListener listener : slaListeners){
                listener.notifyClauseElementChanged (slaid);
            }
        }
        // No locking is done; calling refresh while an update thread is filling the set can throw
        // ConcurrentModificationException or lose marks.
        slaChanged.clear ();
    }
    /**
     * mark the given sla to be notified.
     * @param slaId the sla data to check.
     */
    private void notifyClauseElementChanged (Long slaId){
        slaChanged.add (slaId);
    }
    /**
     * notify event updates to listeners.
     * @param event the clause element event.
     */
    private void notifyClauseElementListener (ClauseElementEvent[] event){
        for (ClauseElementListener listener : clauseElementListeners){
            // Every listener receives the same array instance, so a change one listener makes to
            // it is seen by the listeners that follow.
            listener.notify (event);
        }
    }
    /**
     * update the clause element.
     * @param ce the clause element to update.
     * @param event the data to update in the clause element.
     * @return true if the updated was done, false if not.
     */
    private boolean updateClauseElement (SlaClauseElement ce,ClauseElementEvent event){
        boolean updated = false;
        // The version number gives a strict ordering: for example, a cached 5 accepts an event
        // with 6 but ignores a repeated 5 or an older 4.
        if (ce.getVersionNumber () < event.getVersionNumber ()){
            ce.setState (event.getState ());
            ce.setRuleContext (event.getRuleContext ());
            ce.setStartTime (event.getStartTime ());
            ce.setEndTime (event.getEndTime ());
            ce.setValue (event.getValue ());
            ce.setSnapshot (event.getSnapshot ());
            ce.setAccuracy (event.getAccuracy ());
            ce.setVersionNumber (event.getVersionNumber ());
            // The GI is written onto the shared KQI object, so everything that holds the same KQI
            // sees the new value.
            ce.getKQI ().setGI (event.getGi ());
            ce.setWeight (event.getWeight ());
            ce.setTimeZone (event.getTimeZone ());
            updated = true;
        } else {
            if (Trace.isDebug1On ()){
                Trace.debug1 ("received old data for clause element:");
                Trace.debug1 ("clause element:" + ce.getVersionNumber ());
                Trace.debug1 ("event         :" + event.getVersionNumber ());
            }
        }
        return updated;
    }
    /**
     * util.
     * @return stats.
     */
    public String getStats (){
        return "\nContract:" + this.cacheBySlaId.size ();
    }
}
