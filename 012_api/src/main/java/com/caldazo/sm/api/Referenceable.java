package com.caldazo.sm.api;

/**
 * CSM-accessible object
 */
public interface Referenceable {
	/**
	 * Get the handle
	 * @return the absolute path handle
	 */
	public String getHandle();
}
