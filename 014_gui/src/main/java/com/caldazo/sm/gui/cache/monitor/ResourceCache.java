/*
 * Singleton index from a resource-type name, to a resource wrap, to an MMap that maps each SLA id
 * to the clause elements watching that resource. updateResourceCache first calls cleanupSla to
 * drop the SLA's old entries and notify deletion. It then indexes aggregate and individual
 * elements through addClauseElement and notifies creation. Registered listeners therefore see a
 * delete followed by a create for each update of an SLA. Removal clears only SLA ids, so resource
 * entries stay in the index once added.
 */
package com.caldazo.sm.gui.cache.monitor;

import com.caldazo.sm.gui.cache.monitor.event.ResourceCacheListener;
import com.caldazo.sm.rm.cache.spi.CachedResourceType;
import com.caldazo.sm.rm.dom.util.ResourceStringWrap;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

public final class ResourceCache {
	/**
	 * Holds the cached wrap instance that equal resources are pointed at, plus the per-SLA element
	 * lists for that resource.
	 */
	public static class MMap {
		ResourceStringWrap resources;
		Map<Long, List<SlaClauseElement>> map;
		
		public ResourceStringWrap getResources() {
			return resources;
		}
		
		public Map<Long, List<SlaClauseElement>> getMap() {
			return map;
		}
	}

	private static ResourceCache instance = new ResourceCache();
	
	private List<ResourceCacheListener> listeners = new ArrayList<ResourceCacheListener>() ;
	/**
	 * Outer key is CachedResourceType.getName(), as used by addClauseElement, so lookups must pass
	 * the type name.
	 */
	private Map<String, Map<ResourceStringWrap, MMap>> cache = 
		new HashMap<String, Map<ResourceStringWrap, MMap>>(2000) ;


	private ResourceCache(){
	}
	
	public static ResourceCache getInstance(){
		return instance;
	}
	
	public Map<String, Map<ResourceStringWrap, MMap>> getCache(){
		return cache;
	}
	
	/**
	 * Returns the live per-SLA map, or null when either the type name or the resource is not
	 * indexed.
	 */
	public Map<Long , List<SlaClauseElement>> 
		getClauseElements( String resourceType , 
												  ResourceStringWrap resource ){
		Map<ResourceStringWrap , MMap> typeValue = cache.get(resourceType);
		if(typeValue != null) {
			MMap map = typeValue .get(resource);
			if(map != null) {
				return  map .map ;
			}
		}
		return null;
	}
	
	public Map<ResourceStringWrap , MMap> getResourceNames( String type){
		return cache.get(type);
	}
	
	/**
	 * Duplicates are skipped by an equals check, so a listener is notified only once per event.
	 */
	public void register( ResourceCacheListener listener ){
		if(!listeners.contains(listener)){
			listeners.add(listener);
		}
	}
	
	
	public void unregister( Object listener ) {
		listeners.remove(listener);
	}
	
	public String toStringDebug() {
		StringBuffer buffer = new StringBuffer() ;
		buffer.append("\n-------------  Resource cache --------------------") ;
		buffer.append("NB listeners:") ;
		buffer.append(listeners.size()) ;
		buffer.append("Size:"+cache.size());
		Set<Map.Entry<String, Map<ResourceStringWrap, MMap>>> entries = cache.entrySet(); 
		for( Map.Entry<String, Map<ResourceStringWrap, MMap>> entry : entries ) {
			buffer.append("\n"+entry.getKey());
			buffer.append("\n"+entry.getValue());
		}
		return buffer.toString() ;
	}
			
	private void addClauseElements(Long slaId , Iterator<SlaClauseElement> iterator ){
		SlaClauseElement ckqi = null;
		while(iterator.hasNext()){
			ckqi = iterator.next();
			addClauseElement(slaId , ckqi );
		}
	}
	
	/**
	 * Creates the type map and MMap on first use. When an MMap already exists, the element's KQI
	 * is pointed at the cached wrap, so SLAs 5 and 9 with equal wraps share one MMap {5=[e1],
	 * 9=[e2]} and one wrap object. The contains check uses SlaClauseElement's identity equals, so
	 * only the same object is skipped.
	 */
	private void addClauseElement(Long slaId , SlaClauseElement element){
		CachedResourceType restype = element.getResourceType();
		Map<ResourceStringWrap , MMap> valueType = cache.get(restype.getName());
		if(valueType == null){
			valueType = new HashMap<ResourceStringWrap , MMap>();
			cache.put(restype.getName() , valueType);
		}
		ResourceStringWrap resourceKey = element.getResources() ;
		MMap valueName = valueType.get(resourceKey);
		if(valueName == null){
			valueName = new MMap();
			valueName.resources = resourceKey;
			valueName.map = new HashMap<Long, List<SlaClauseElement>>() ;
			valueType.put( resourceKey , valueName);
		}else{
			element.getKQI().setResources(valueName.resources);
		}
		List<SlaClauseElement> valueContract = valueName.map.get(slaId);
		if(valueContract == null){
			valueContract = new ArrayList<SlaClauseElement>();
			valueName.map.put(slaId, valueContract );
		}
		if(!valueContract.contains(element))
			valueContract.add(element);
	}
	
	/**
	 * Cleanup runs first so that a resent SLA replaces its old elements instead of merging with
	 * them.
	 */
	protected void updateResourceCache( Long id , ClauseElementList list ){
		cleanupSla(id);
		Iterator<SlaClauseElement> tmp = list.getClauseElements(ClauseElementList.AGGREGATE).values().iterator();
		addClauseElements(id , tmp ) ;
		tmp = list.getClauseElements(ClauseElementList.INDIVIDUAL).values().iterator();
		addClauseElements(id, tmp);
		for(ResourceCacheListener listener : listeners) {
			listener.notifySlaCreated( id, list) ;
		}
	}
	
	/**
	 * Removes the id from every MMap but leaves empty MMaps and type maps in place. Listeners are
	 * told of the deletion even when the id was never indexed.
	 */
	public void cleanupSla(Long id) {
		Collection<Map<ResourceStringWrap , MMap>> resnames = cache.values();
		Iterator<Map<ResourceStringWrap , MMap>> it = resnames.iterator();
		while(it.hasNext()){
			Map<ResourceStringWrap , MMap> map = it.next();
			Collection<MMap> resvalues = map.values();
			Iterator<MMap> values = resvalues.iterator();
			while( values.hasNext() ){
				MMap mmap = values.next();
				mmap.map.remove(id);
			}
		}
		for(ResourceCacheListener listener : listeners) {
			listener.notifySlaDeleted( id ) ;
		}
		
	}

	/**
	 * Replaces both fields with new objects without notifying listeners. A map obtained earlier
	 * from getCache keeps the old data.
	 */
	public void cleanup() {
		listeners = new ArrayList<ResourceCacheListener>() ;
		cache = new HashMap<String, Map<ResourceStringWrap, MMap>>() ;

	}

	/**
	 * Sums resource entries over all types: types A with 3 wraps and B with 2 give ResourceType:2
	 * and ResourceName:5. Entries left empty by cleanupSla still count.
	 */
	public String getStats() {
		StringBuffer stats = new StringBuffer() ;
		stats.append("\nResourceType:"+cache.size());
		Collection<Map<ResourceStringWrap, MMap>> entries = cache.values();
		Iterator<Map<ResourceStringWrap, MMap>> iterator = entries.iterator();
		int count = 0 ;
		while( iterator.hasNext() ) {
			Map<ResourceStringWrap, MMap> map = iterator.next() ;
			count += map.size();
		}
		stats.append("\nResourceName:"+count);
		return stats.toString() ;
	}
}
