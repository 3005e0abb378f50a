/*
 * Keeps the clause elements of one SLA in two maps keyed by a Long id: one for aggregate elements
 * and one for individual elements, chosen by the AGGREGATE and INDIVIDUAL type codes. Elements
 * enter only through addClauseElement, which keeps the first value for a key.
 * ResourceCache.updateResourceCache reads both maps through getClauseElements to index the
 * elements by resource. The list getters return copies, and the model-name lookups filter a map.
 * validateState and getResources walk both maps and act on every element.
 */
package com.caldazo.sm.gui.cache.monitor;

import com.caldazo.sm.gui.monitor.util.Trace;
import com.caldazo.sm.rm.cache.spi.CachedResourceType;
import com.caldazo.sm.rm.dom.util.ResourceStringWrap;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

public final class ClauseElementList {
	public static final int AGGREGATE = 0;
	public static final int INDIVIDUAL = 1;
	
	private Map<Long , SlaClauseElement> aggregateList = new HashMap<Long , SlaClauseElement>(20);
	private Map<Long , SlaClauseElement> individualList = new HashMap<Long , SlaClauseElement>(20);
		
	/**
	 * Returns the map field itself, not a copy, so any change the caller makes alters this list. A
	 * type code other than 0 or 1 returns null after an optional debug trace.
	 */
	public Map<Long, SlaClauseElement> getClauseElements(int type) {
		if(type == AGGREGATE){
			return aggregateList;
		}else if(type == INDIVIDUAL){
			return individualList;
		}else{
			if(Trace.isDebug1On()){
				Trace.debug1("Clause element list: invalid container type:"+type);
			}
			return null;
		}
	}
	
	/**
	 * The list is sized for both maps and filled with aggregates first, then individuals. Order
	 * within each part follows HashMap iteration and is not fixed.
	 */
	public List<SlaClauseElement> getAllClauseElements() {
		List<SlaClauseElement> list = new ArrayList<SlaClauseElement>(aggregateList.size() + individualList.size());
		list.addAll(aggregateList.values());
		list.addAll(individualList.values());
		return list;
	}
	public List<SlaClauseElement> getAggregateClauseElements() {
		List<SlaClauseElement> list = new ArrayList<SlaClauseElement>(aggregateList.values());
		return list;
	}
	public List<SlaClauseElement> getIndivisualClauseElements() {
		List<SlaClauseElement> list = new ArrayList<SlaClauseElement>(individualList.values());
		return list;
	}
	/**
	 * kqiModelName must be non-null, because the filter calls equals on it. Every stored element
	 * must have a KQI with a model, because the filter reads each model name.
	 */
	public List<SlaClauseElement> getAggregateClauseElement(String kqiModelName) {
		return getSlaClauseElement(aggregateList , kqiModelName);
	}
	public List<SlaClauseElement> getIndivisualClauseElement(String kqiModelName) {
		return getSlaClauseElement(individualList , kqiModelName);
	}

	/**
	 * An existing key keeps its first value: a second add for key 7 only logs a warning and drops
	 * the new element. A type code other than AGGREGATE or INDIVIDUAL adds nothing and logs
	 * nothing.
	 */
	public void addClauseElement( Long key , SlaClauseElement value , int type) {
		if(type == AGGREGATE) {
		  if(aggregateList.containsKey(key)){
			if(Trace.isDebug1On()){
				Trace.debug1("WARNING: try to add existing Clause element (Aggregate): " + key);
				}
		  }else {
			aggregateList.put(key , value);
		  }
		}else if(type == INDIVIDUAL) {
		  if(individualList.containsKey(key)){
			if(Trace.isDebug1On()){
				Trace.debug1("WARNING: try to add existing KQI (Individual): " + key);
			}
		  }else {
			individualList.put(key , value);
		  }
		}
	} 
	
	public String toStringDebug() {
		StringBuffer buffer = new StringBuffer(100);		
		buffer.append("\n\t------SlaVersion details--------") ;
		buffer.append("\n\tAggregate:") ;
		Set<Map.Entry<Long , SlaClauseElement>> entries = aggregateList.entrySet();
		for( Map.Entry<Long , SlaClauseElement> entry : entries ) {
			buffer.append("\n\t\tkey=") ;
			buffer.append(entry.getKey()) ;
			buffer.append("\n\t\tvalue=") ;
			buffer.append(entry.getValue().toStringDebug()) ;
		}
		buffer.append("\n\tIndividual:") ;
		entries = individualList.entrySet();
		for( Map.Entry<Long , SlaClauseElement>entry : entries ) {
			buffer.append("\n\t\tkey=") ;
			buffer.append(entry.getKey()) ;
			buffer.append("\n\t\tvalue=") ;
			buffer.append(entry.getValue().toStringDebug()) ;
		}
		return buffer.toString();
	} 
	
	/**
	 * Passes each element to its own validateState, individual elements first and aggregate ones
	 * after. What changes depends on the configured not-monitored behaviour.
	 */
	public void validateState() {
		Collection<SlaClauseElement> values = individualList.values();
		for(SlaClauseElement kqi:values) {
			kqi.validateState();
		}
		values = aggregateList.values();
		for(SlaClauseElement kqi:values) {
			kqi.validateState();
		}		
	}
	
	/**
	 * Groups the resource wraps of all elements by resource type, creating one HashSet per type on
	 * first use. Equal wraps collapse, so two elements of type T with equal wraps yield {T=[w]}.
	 */
	public Map<CachedResourceType, HashSet<ResourceStringWrap>> getResources() {
		Map<CachedResourceType, HashSet<ResourceStringWrap>> result= 
				new HashMap<CachedResourceType, HashSet<ResourceStringWrap>>() ;
		Set<Map.Entry<Long , SlaClauseElement>> entries = aggregateList.entrySet();
		Iterator<Map.Entry<Long , SlaClauseElement>> iterator = entries.iterator();
		while(iterator.hasNext()) {
			Map.Entry<Long , SlaClauseElement> entry = iterator.next();
			CachedResourceType  type = entry.getValue().getResourceType();
			ResourceStringWrap names = entry.getValue().getResources();
			HashSet<ResourceStringWrap> resources = result.get(type);
			if(resources == null) {
				resources = new HashSet<ResourceStringWrap>();
				result.put(type, resources);
			}
			resources.add(names);
		}
		entries = individualList.entrySet();
		iterator = entries.iterator();
		while(iterator.hasNext()) {
			Map.Entry<Long , SlaClauseElement> entry = iterator.next();
			CachedResourceType  type = entry.getValue().getResourceType();
			ResourceStringWrap names = entry.getValue().getResources();
			HashSet<ResourceStringWrap> resources = result.get(type);
			if(resources == null) {
				resources = new HashSet<ResourceStringWrap>();
				result.put(type, resources);
			}
			resources.add(names);
		}
		return result ;
	}
	
	/**
	 * Scans every value, since the maps are keyed by id rather than model name. Returns an empty
	 * list when nothing matches.
	 */
	private List<SlaClauseElement> getSlaClauseElement( Map<Long , SlaClauseElement> map , String kqiModelName) {
		List<SlaClauseElement> list = new ArrayList<SlaClauseElement>();
		Collection<SlaClauseElement> ceCol = map.values();
		Iterator<SlaClauseElement> it = ceCol.iterator();
		while(it.hasNext()){
			SlaClauseElement ce = it.next();
			if(kqiModelName.equals(ce.getKQI().getKQIModel().getModelName()))
			{
				list.add(ce);
			}
		}
		return list;
	}
}
