package com.caldazo.sm.api;

/**
 * CSM-mutable visibility
 */
public interface MutableVisible extends Visible, Mutable {
	/**
	 * Set the name
	 * @param name
	 */
	public void setName(final String name);
}
