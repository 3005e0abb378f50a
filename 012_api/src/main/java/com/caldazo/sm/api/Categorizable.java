package com.caldazo.sm.api;

import java.util.Iterator;

/**
 * CSM object which can be categorized
 */
public interface Categorizable  {
	/**
	 * @return an Iterator of Category
	 */
	public Iterator getCategories();
}
