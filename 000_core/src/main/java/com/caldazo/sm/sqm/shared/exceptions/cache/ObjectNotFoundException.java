package com.caldazo.sm.sqm.shared.exceptions.cache;

import com.caldazo.sm.sqm.shared.exceptions.common.AdapterException;

/**
 * An object that is not in a cache.
 */
public class ObjectNotFoundException extends AdapterException {

	private static final long serialVersionUID = 1L;

	/**
	 * Checked; a catch of AdapterException also takes it.
	 */
	public ObjectNotFoundException(String message) {
		super(message);
	}
}
