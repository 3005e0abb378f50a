package com.caldazo.slm.sla.common.ui.control.resource.chooser;

import com.caldazo.sm.rm.dom.resource.ResourceValue;
import com.caldazo.sm.rm.dom.type.ResourceTypeKey;

/**
 * A request for resources of one type at one rollup level; whoever runs it hands back matches
 * through addResults.
 */
public interface ResourceQuery
{

	ResourceTypeKey getResourceType();

	int getRollupId();

	/**
	 * May be called more than once per query, with the results arriving in batches.
	 */
	void addResults( ResourceValue[] resources );

	/*
	 * Abstract base holding the resource type and rollup id common to all queries.
	 */
	public static abstract class AbstractResourceQuery implements ResourceQuery
	{

		protected final ResourceTypeKey resourceTypeKey;

		protected final int rollupId;

		public AbstractResourceQuery( ResourceTypeKey resourceTypeKey, int rollupId )
		{
			this.resourceTypeKey = resourceTypeKey;
			this.rollupId = rollupId;
		}

		public ResourceTypeKey getResourceType()
		{
			return resourceTypeKey;
		}

		/**
		 * @return Returns the rollup.
		 */
		public int getRollupId()
		{
			return rollupId;
		}

	}

}
