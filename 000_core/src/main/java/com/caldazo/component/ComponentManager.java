package com.caldazo.component;

import java.util.HashMap;

/**
 * Registry of the process: the implementation of each interface, registered by the component that
 * provides it.
 */
public final class ComponentManager {

	private static final ComponentManager INSTANCE = new ComponentManager();

	/**
	 * Keyed by the interface's Class, with one implementation per interface.
	 */
	private final HashMap implementations = new HashMap();

	private ComponentManager() {
	}

	public static ComponentManager getInstance() {
		return INSTANCE;
	}

	/**
	 * @throws IllegalStateException if the interface has an implementation already
	 */
	public synchronized void register(Class type, Object implementation) {
		// containsKey is used, so an interface registered with null still counts as taken.
		if (implementations.containsKey(type)) {
			throw new IllegalStateException(type.getName() + " is registered already");
		}
		implementations.put(type, implementation);
	}

	/**
	 * Registers the implementation in place of any earlier one.
	 */
	public synchronized void reRegister(Class type, Object implementation) {
		implementations.put(type, implementation);
	}

	/**
	 * @throws IllegalStateException if the interface has no implementation
	 */
	public synchronized Object getImplementation(Class type) {
		Object implementation = implementations.get(type);
		// A null registration and no registration both end up here.
		if (implementation == null) {
			throw new IllegalStateException("No implementation of " + type.getName());
		}
		return implementation;
	}

	/**
	 * @return the implementation, or null when there is none
	 */
	public synchronized Object tryGetImplementation(Class type) {
		return implementations.get(type);
	}
}
