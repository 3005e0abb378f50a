package com.caldazo.sm.api;

import com.caldazo.sm.api.resource.Resource;

/**
 * CSM-mutable versionning
 */
public interface MutableVersionable extends Versionable, Mutable {
	/**
	 * Create the next version as a mutable copy of the current resource. Return the new version, which might
	 * fail to be created if a version (or decommissioned version) of the resource already exists and is greater
	 * (and uncommitted) than the version proposed.
	 * @return the newly-created mutable resource or null
	 */
	public Resource newVersion();

	/**
	 * Commission this version
	 */
	public void commission();

	/**
	 * Decommission this version
	 */
	public void decommission();
}
