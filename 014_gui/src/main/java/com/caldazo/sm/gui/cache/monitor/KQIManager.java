/*
 * Singleton factory that builds a KQI from a model, resource wrap, resource type and rollup level.
 * GI is left null.
 */
package com.caldazo.sm.gui.cache.monitor;

import com.caldazo.sm.kqims.service.kqimodel.ui.CachedKQIModel;
import com.caldazo.sm.rm.cache.spi.CachedResourceType;
import com.caldazo.sm.rm.dom.type.support.RollupLevel;
import com.caldazo.sm.rm.dom.util.ResourceStringWrap;

public final class KQIManager {
	private static KQIManager instance = new KQIManager();
	
	public static KQIManager getInstance() {
		return instance;
	}
	 /**
	  * Synchronized on the singleton. Nothing is cached, so two calls with equal arguments give
	  * two distinct KQI objects.
	  */
	 public synchronized KQI getKQI(CachedKQIModel model, ResourceStringWrap resources,
			 CachedResourceType type, RollupLevel rollupLevel){
			KQI result = new KQI();
			result.setResources(resources);
			result.setResourceType(type);
			result.setKQIModel(model);
			result.setRollupLevel(rollupLevel);
		return result;
	 }
}
