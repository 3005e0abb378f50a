package com.caldazo.sm.api.mapping;

/**
 * Provide mapping for data - static or dynamic
 */
public interface DataMap {
	/**
	 * Return data given the qualifying properties
	 * @param mappingIdentifier
	 * @param mappingQualifier
	 * @return the mapped result or null if not resolvable
	 */
	public String resolveSingle(String mappingIdentifier, int mappingQualifier);
	
	/**
	 * @return the descriptive name of this mapping
	 */
	public String getName();
	
	/**
	 * @return the qualifier names 
	 */
	public String[] getMappingQualifiers();
	
	/**
	 * Reload content
	 * @return true if success
	 */
	public boolean reload();
}
