package com.caldazo.sm.api;

import java.util.List;

/**
 * CSM-mutable tags
 */
public interface MutableTaggable extends Taggable, Mutable {
	/**
	 * Set the tags.
	 * @param tags as String - space or comma-separated
	 */
	public void setTags(String tags);
	
	/**
	 * Set the tags.
	 * @param tags as List
	 */
	public void setTags(List tags);
}
