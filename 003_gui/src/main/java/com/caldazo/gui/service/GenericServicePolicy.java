package com.caldazo.gui.service;

import com.caldazo.gui.service.spi.ServicePolicy;

/**
 * <p>Title: Generic Service Policy </p>
 * <p>Description: Abstracts policies from a general implementation of monitored services</p>
 * 
 */

public class GenericServicePolicy  implements ServicePolicy {
	/**
	 * Zero means retry forever, not "no retries"; a negative value is stored unchecked.
	 */
	public static final int INFINITE_RETRIES = 0;
	protected int numRetries = INFINITE_RETRIES;

	/**
	 * Construct a generic service policy.
	 * Default number of retries are infinite.
     */
	public GenericServicePolicy() {}
    /**
     * Construct a generic service policy with the given number of retries.
     */
	public GenericServicePolicy(int numRetries) {
		setNumRetries(numRetries);
	}
    /**
     * Get the number of retries.
     */
	public int getNumRetries() {
		return numRetries;
	}
    /**
     * Set the number of retries.
     */
	public void setNumRetries(int numRetries) {
		this.numRetries = numRetries;
	}
}
