/*
 * Keeps at most one SlaEventEntity per SLA identifier, built from clause element events that reach
 * it through the ClauseElementListener callbacks once initialize has registered the singleton with
 * SlaManager. Each event is resolved to its SLA through the version id. A known SLA has its entity
 * updated in place and its key moved to the end of keylist. A new SLA gets an entity that is
 * stored and announced to the registered SlaEntityListeners. When the map is full, the key at the
 * head of keylist is evicted and listeners receive deleteEntityEvent.
 */
package com.caldazo.sm.gui.monitor.slaevent.table;

import com.caldazo.sm.gui.cache.monitor.SlaManager;
import com.caldazo.sm.gui.cache.monitor.SlaVersion;
import com.caldazo.sm.gui.cache.monitor.event.ClauseElementEvent;
import com.caldazo.sm.gui.cache.monitor.event.ClauseElementListener;
import com.caldazo.sm.gui.monitor.table.TableEntity;
import com.caldazo.sm.gui.monitor.util.Trace;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * {@link SlaEventEntity} cache for bad clauses of all sla. 
 *
 */
public final class EventCache implements ClauseElementListener
{
  /**
   * Singleton to store all SlaEventEntities based on SlaClauseElements. 
   */
  private static EventCache instance = new EventCache();
  
  /**
   * Listeners are called in registration order; register skips any listener already present by
   * equals.
   */
  private ArrayList<SlaEntityListener> listeners =
    new ArrayList<SlaEntityListener>();
  
  public static final int CACHE_MAX_SIZE = 3000;
  
  /**
   * Keyed by SLA identifier rather than version id, so events from different versions of one SLA
   * share a single entry.
   */
  private Map<Long, SlaEventEntity> eventmap;
  /**
   * Ordered from least recently updated key at index 0 to most recent at the end; it must hold the
   * same keys as eventmap, which is why remove, clear and cleanup change both.
   */
  private List<Long> keylist;
  
  private EventCache ()
  {
    eventmap = new HashMap<Long, SlaEventEntity> (CACHE_MAX_SIZE);
    keylist = new ArrayList<Long> (CACHE_MAX_SIZE);
    
    if (Trace.isDebug1On ())
    {
      Trace.debug1 ("Event cache created...");
    }
  }
  
  
  /**
   * Forwards each non-null event to {@link #notify(ClauseElementEvent)}.
   * @see com.caldazo.sm.gui.cache.monitor.event.ClauseElementListener#notify(com.caldazo.sm.gui.cache.monitor.event.ClauseElementEvent[])
   */  
  public void notify (ClauseElementEvent[] events)
  {
    for (int i = 0 ; i < events.length; i++)
    {
      if (events[i] != null)
      {
        notify (events[i]);
      }
    }
  }
  
  
  /**
   * Update the sla clause event table for new info.
   * Put it in cache.
   * @see com.caldazo.sm.gui.cache.monitor.event.ClauseElementListener#notify(com.caldazo.sm.gui.cache.monitor.event.ClauseElementEvent)
   */
  public void notify (ClauseElementEvent event)
  {
	//ClauseElementEvent has only the version id, get the contract. 
	Long versionId = new Long (event.getSlaVersionId ()); 
	// Events whose version id no SlaManager SLA matches are dropped without touching the cache.
	SlaVersion contract = SlaManager.getInstance ().getSlaByVersionId (versionId);
	if (contract == null)
	{
		if (Trace.isDebug4On ())
        {
          Trace.debug4 ("cannot find sla for event cache:" + versionId);
        }
		return;
	}
	Long id = contract.getSlaIdentifier ();
	SlaEventEntity value = eventmap.get (id);
    if (value != null)
    {
      // The stored entity is changed in place, so no create or delete notification is sent for an
      // update.
      setEntity (event, value);
      // Linear scan over up to CACHE_MAX_SIZE keys.
      int ndx = keylist.indexOf (id);
      if (ndx >= 0)
      {
        // remove(int) by index, unlike remove(Long) in remove(Long key), which removes by value.
        keylist.remove (ndx);
      }
      keylist.add (id);
    }
    else
    {
      SlaEventEntity entity = new SlaEventEntity (event.getClauseElement ());
      entity.setContractName (contract.getSlaName ());
      entity.setSlaVersionId (versionId);
      entity.setSlaId (id);
      // With 3000 entries and an unseen SLA id, the key at index 0 and its entity are removed,
      // leaving 2999, and the put below brings the count back to 3000.
      if (eventmap.size () >= CACHE_MAX_SIZE)
      {
        Long oldestKey = keylist.remove (0);
        SlaEventEntity removed = eventmap.remove (oldestKey);
        getInstance ().deleteChangeEvent (removed);
      }
      eventmap.put (id, entity);
      keylist.add (id);
      // setEntity returns the entity after copying the event fields, so listeners receive it fully
      // filled and already present in eventmap.
      getInstance ().createChangeEvent (setEntity (event, entity));
    }
  }

  /**
   * Register this cache as clause element listener
   * for any new event.
   *
   */
  public void initialize ()
  {
    // Until this runs, no events arrive and the cache stays empty.
    SlaManager.getInstance ().registerClauseElementListener (this);
  }

  public static EventCache getInstance ()
  {
    return instance;
  }

  /**
   * Unlike clear, this also drops the registered listeners; neither sends delete notifications.
   */
  public void cleanup ()
  {
    if (Trace.isDebug1On ())
    {
      Trace.debug1 ("Cleaning up Event cache");
    }
    eventmap.clear ();
    keylist.clear ();
    listeners.clear ();
  }

  public void clear ()
  {
    eventmap.clear ();
    keylist.clear ();
  }
  
  /**
   * Return the list of entity's from the cache.
   * 
   * @return an array of entities
   */
  public TableEntity[] getEntities()
  {
    TableEntity[] entityArray = null;
    // An empty array rather than null is returned when nothing is cached; entity order follows
    // HashMap iteration, not keylist.
    if (eventmap.size() > 0)
    {        
        entityArray = eventmap.values().toArray(new TableEntity[eventmap.size()]);      
    }
    else
    {
        //inform the table that there is no info
        entityArray = new TableEntity[0];
    }
    return entityArray;
  }
  
  /**
   * No delete notification is sent here; SlaEventTableModel.removeRowAt calls this and removes the
   * row itself.
   */
  public void remove (Long key)
  {
    eventmap.remove (key);
    keylist.remove (key);
  }

  /**
   * Copy the event data into the entity.
   * 
   * @return the updated entity
   */
  private SlaEventEntity setEntity (ClauseElementEvent event, 
                                    SlaEventEntity entity)
  {
    // setClause must run before setValue, because setValue renders the value through the element's
    // model.
    entity.setClause (event.getClauseElement ()); 
    entity.setValue (event.getValue ());
    entity.setWeight (event.getWeight ());
    entity.setSeverity (event.getState ());
    entity.setSnapshot (event.getSnapshot ());
    entity.setAccuracy (event.getAccuracy ());
    // Start and end times arrive as millisecond values and are wrapped in new Date objects.
    entity.setStartTime (new Date (event.getStartTime ()));
    entity.setEndTime (new Date (event.getEndTime ()));
    entity.setTimeZone (event.getTimeZone ());
    
    return entity;
  }
  
  public static String getStats()
  {
    if (instance != null)
    {
      StringBuffer stats = new StringBuffer();
      stats.append("\n");
      stats.append("SLA Event Cache Size=" + instance.eventmap.size());
      stats.append("\n");  
      stats.append("SLA Event Cache listeners=" + instance.listeners.size());
      stats.append("\n");  
      return stats.toString();
    }
    
    return null;
  }

  public void register (SlaEntityListener listener)
  {
    if (!listeners.contains (listener))
    {
      listeners.add (listener);
    }
  }
  
  public void unregister (Object listener)
  {
    listeners.remove (listener);
  }  

  
  /**
   * Forward the created entity to all SlaEntityListeners.
   * 
   * @param entity the entity added to the cache
   */  
  private void createChangeEvent(SlaEventEntity entity)
  {
    if (Trace.isDebug3On ())
    {
      Trace.debug3 ("Issuing SLA Event create notification...");
    }

    for (SlaEntityListener listener : listeners)
    {
      listener.createEntityEvent(entity);
    }
  }  
  
  private void deleteChangeEvent(SlaEventEntity entity)
  {
    if (Trace.isDebug3On ())
    {
      Trace.debug3 ("Issuing SLA event delete notification...");
    }

    for (SlaEntityListener listener : listeners)
    {
      listener.deleteEntityEvent(entity);
    }
  }    
}
