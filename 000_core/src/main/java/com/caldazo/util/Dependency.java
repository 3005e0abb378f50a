package com.caldazo.util;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Keys with the list of their dependants.
 */
public class Dependency {

	private final HashMap map = new HashMap();

	public synchronized void add(Object key, Object dependant) {
		ArrayList list = (ArrayList) map.get(key);
		if (list == null) {
			list = new ArrayList();
			map.put(key, list);
		}
		// Duplicates are kept: a dependant added twice needs two removes.
		list.add(dependant);
	}

	public synchronized void remove(Object key, Object dependant) {
		ArrayList list = (ArrayList) map.get(key);
		if (list != null) {
			list.remove(dependant);
			// An emptied list is dropped, so hasDependants is true only while a dependant remains.
			if (list.isEmpty()) {
				map.remove(key);
			}
		}
	}

	public synchronized void remove(Object key) {
		map.remove(key);
	}

	public synchronized boolean hasDependants(Object key) {
		return map.containsKey(key);
	}

	/**
	 * @return the list of the key's dependants, or null when it has none
	 */
	public synchronized ArrayList getDependants(Object key) {
		// The stored list itself, not a copy; it changes with later adds and removes.
		return (ArrayList) map.get(key);
	}
}
