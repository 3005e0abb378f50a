/*
 * Declares a read-only name getter; MutableVisible adds the matching setter.
 */
package com.caldazo.sm.api;

/**
 * CSM-visible object
 */
public interface Visible {
	public String getName();
}
