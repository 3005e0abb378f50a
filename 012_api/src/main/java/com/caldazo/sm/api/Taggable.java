package com.caldazo.sm.api;

/**
 * CSM-tagged object
 */
public interface Taggable {
	/**
	 * @return space-separated tags
	 */
	public String getTags();
}
