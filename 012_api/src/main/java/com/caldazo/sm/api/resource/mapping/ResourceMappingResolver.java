package com.caldazo.sm.api.resource.mapping;

/**
 * Resolve mappings
 */
public interface ResourceMappingResolver {
	/**
	 * Resolve mapping
	 * @param resourceManagerId the id of the resource manager
	 * @param resourceTypeName the name of the resource type
	 * @param resourceIdentifier the resource identifier
	 * @param discoveryPolicy one of ResourceMappingConstants.MAPPING_DISCOVERY_POLICY_*
	 * @return the mapped value or null
	 */
	public String getResourceMapping(String resourceManagerId,
			String resourceTypeName, String resourceIdentifier, int discoveryPolicy);
	
	/**
	 * Get the number of active mappings
	 * @return integer >= 0
	 */
	public int getNbActiveMappings();
	
	/**
	 * Get the number of inactive mappings
	 * @return integer >= 0
	 */
	public int getNbInactiveMappings();
	
	/**
	 * Get the resource manager ids
	 * @return an array or null
	 */
	public String[] getResourceManagerIds();
	
	/**
	 * Get the resource types names
	 * @return an array or null
	 */
	public String[] getResourceTypeNames();

	/**
	 * Resync data
	 * @param resourceManagerId the id of resource manager or null for resync all resource managers
	 * @return true if success
	 */
	public boolean resync(String resourceManagerId);
	
	/**
	 * Is this resource type discoverable - has an auto mapping ?
	 * @param resourceTypeName
	 * @return true if discoverable
	 */
	public boolean isResourceTypeDiscoverable(String resourceTypeName);

	/**
	 * Does this resource type have any mapping ?
	 * @param resourceTypeName
	 * @return true if it has mappings
	 */
	public boolean hasMappings(String resourceTypeName);
	
	/**
	 * Get all mappings for the given resource type
	 * @param resourceTypeName
	 * @return a set of mappings or null
	 */
	public ResourceMapping[] getAllMappings(String resourceTypeName);
	
	/**
	 * Get a mapping given resource type and resource name
	 * @param resourceTypeName resource type name
	 * @param resourceName
	 * @return mapping or null
	 */
	public ResourceMapping getMapping(String resourceTypeName, String resourceName);
}
