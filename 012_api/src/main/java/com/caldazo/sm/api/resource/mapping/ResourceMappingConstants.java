/*
 * Discovery-policy codes returned by ResourceMapping.getDiscoveryPolicy and accepted by
 * ResourceMappingResolver.getResourceMapping.
 */
package com.caldazo.sm.api.resource.mapping;

/**
 * Constants for Resource Mapping
 */
public interface ResourceMappingConstants {
	public final int MAPPING_DISCOVERY_POLICY_NONE = 0;
	public final int MAPPING_DISCOVERY_POLICY_AUTO = 1;
}
