/*
 * Mutable holder for one KQI's model, resource wrap, resource type, rollup level and GI string.
 * KQIManager.getKQI fills it, and SlaClauseElement delegates its model, resource and type getters
 * to it. ResourceCache may replace its resources with the equal wrap already cached.
 */
package com.caldazo.sm.gui.cache.monitor;

import com.caldazo.sm.kqims.service.kqimodel.ui.CachedKQIModel;
import com.caldazo.sm.rm.cache.spi.CachedResourceType;
import com.caldazo.sm.rm.dom.type.support.RollupLevel;
import com.caldazo.sm.rm.dom.util.ResourceStringWrap;

/** The class holds data related to one KQI */

public final class KQI {
	private CachedKQIModel model;
	private ResourceStringWrap resources = null;
	private CachedResourceType type ;
	private RollupLevel rollupLevel = null;
	private String  gi = null;
	
	public void setKQIModel( CachedKQIModel model) {
		this.model = model;
	}
	
	public CachedKQIModel getKQIModel() {
		return model;
	}
	
	public void setResources( ResourceStringWrap value ) {
		this.resources = value;
	}
	
	public ResourceStringWrap getResources() {
		return resources;
	}

	public void setResourceType( CachedResourceType type) {
		this.type = type;
	}

	public CachedResourceType getResourceType() {
		return type;
	}
	
	public void setGI( String gi) {
		this.gi = gi;
	}

	public String getGI() {
		return gi;
	}

	/**
	 * Both model and rollupLevel are dereferenced, so both must be set before this is called. A
	 * null resources value is appended as the text null.
	 */
	public String toStringDebug(){
		StringBuffer buffer = new StringBuffer(100) ;
		buffer.append("model=") ;
		buffer.append(model.getModelName()) ;
		buffer.append(" resources=") ;
		if(resources == null) {
			buffer.append(resources) ;
		}else {
			buffer.append(resources.toString()) ;
		}
		buffer.append(" level=") ;
		buffer.append(rollupLevel.getName()) ;
		buffer.append(" gi=") ;
		buffer.append(gi) ;
		return buffer.toString();
	}
	
	/**
	 * Returns true when both sides are null. Otherwise it builds a new wrap from delta and relies
	 * on ResourceStringWrap.equals for the comparison.
	 */
	public boolean equalResources( String[] delta) {
		if(resources == null && delta == null) {
			return true;
		}
		return resources.equals(new ResourceStringWrap(delta)) ;
	}
	public RollupLevel getRollupLevel() {
		return rollupLevel;
	}
	
	public void setRollupLevel(RollupLevel rollupLevel) {
		this.rollupLevel = rollupLevel;
	} 
}
