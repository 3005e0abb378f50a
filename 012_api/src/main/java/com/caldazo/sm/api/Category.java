package com.caldazo.sm.api;

import java.util.Iterator;

/**
 * CSM category containing Categorizable elements.
 */
public interface Category extends Categorizable, Referenceable, Visible {
	/**
	 * @return an Iterator of Categorizable
	 */
	public Iterator getMembers();
	
	/**
	 * Is root category for a tree
	 */
	public boolean isRoot();
}
