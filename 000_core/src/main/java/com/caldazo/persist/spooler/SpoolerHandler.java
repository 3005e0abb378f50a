package com.caldazo.persist.spooler;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

/**
 * Queues objects of one class as rows of one table (see SpoolerMap).
 */
public class SpoolerHandler {

	private final Spooler spooler;

	private final int identifier;

	private final Method[] getters;

	SpoolerHandler(Spooler spooler, int identifier, Method[] getters) {
		this.spooler = spooler;
		this.identifier = identifier;
		this.getters = getters;
	}

	/**
	 * Queues the row of the object, read from its getters now.
	 */
	public void persistDirect(Object object) {
		// The values are in the order of the getters, which is the order of the "?" in the INSERT
		// built by SpoolerMap.
		Object[] values = new Object[getters.length];
		try {
			for (int i = 0; i < getters.length; i++) {
				values[i] = getters[i].invoke(object);
			}
		} catch (IllegalAccessException ex) {
			throw new IllegalStateException(ex);
		} catch (InvocationTargetException ex) {
			// The exception thrown by the getter itself becomes the cause, not its reflection
			// wrapper.
			throw new IllegalStateException(ex.getTargetException());
		}
		spooler.persistPrepared(identifier, values);
	}
}
