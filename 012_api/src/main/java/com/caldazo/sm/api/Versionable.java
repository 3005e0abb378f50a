package com.caldazo.sm.api;

/**
 * CSM version of another object
 */
public interface Versionable {
	/**
	 * Get the version
	 * @return the version
	 */
	public int getVersion();

	/**
	 * Is this version commissioned ?
	 * @return true if commissioned
	 */
	public boolean isCommissioned();	
}
