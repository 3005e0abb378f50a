package com.caldazo.sm.api;

/**
 * CSM-mutable category
 */
public interface MutableCategory extends Category, Mutable {
	/**
	 * Add a categorizable
	 * @param categorizable
	 * @return true if success
	 */
	public boolean add(Categorizable categorizable);
	
	/**
	 * Remove a categorizable
	 * @param categorizable
	 * @return true if success
	 */
	public boolean remove(Categorizable categorizable);
}
