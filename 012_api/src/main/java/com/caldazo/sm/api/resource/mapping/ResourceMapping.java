package com.caldazo.sm.api.resource.mapping;

import com.caldazo.sm.api.mapping.DataMap;
import com.caldazo.sm.api.mapping.DataMapFactory;

/**
 * Resource mappings to data external to the SM
 */
public interface ResourceMapping extends DataMap, DataMapFactory {
	/**
	 * @return list of resource type names or empty array if inapplicable
	 */
	public String[] getResourceType();
	
	/**
	 * @return host name of the data source or empty/null
	 */
	public String getDataSource();
	
	/**
	 * @return one of ResourceMappingConstants.MAPPING_DISCOVERY_POLICY_*
	 */
	public int getDiscoveryPolicy();
}
