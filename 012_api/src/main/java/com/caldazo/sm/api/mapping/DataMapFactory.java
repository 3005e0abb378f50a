package com.caldazo.sm.api.mapping;

/**
 * A provider for data mapping
 */
public interface DataMapFactory {
	/**
	 * Get a datamap from its name
	 * @param name
	 * @return the datamap or null
	 */
	public DataMap getDataMap(String name);
}
