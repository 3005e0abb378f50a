package com.caldazo.sm.rm.ui.services;

import com.caldazo.gui.command.Command;
import com.caldazo.om.exceptions.OMException;
import com.caldazo.sm.rm.dom.type.ResourceTypeKey;

/**
 * Client service looking up resources in the resource manager, through its resource management
 * session (RESOURCES, Management).
 */
public class TinyLookupService extends ResourceService {

	/** What a query returns: resources, groups, or both (RESOURCES | GROUPS). */
	public static final int RESOURCES = 1;
	/**
	 * Distinct bits, so RESOURCES | GROUPS is 3.
	 */
	public static final int GROUPS = 2;

	public TinyLookupService() {
		serviceName = "Resource lookup service";
	}

	/**
	 * Queries the resources of the resource type of the command's data (a ResourceTypeKey) at the
	 * rollup levels and hands the command a ResourceIterator over them (its callback); a failed
	 * query hands it null.
	 *
	 * @param rollupIds the ids of the rollup levels
	 * @param kinds RESOURCES, GROUPS or both
	 */
	public void queryForResources(Command command, int[] rollupIds, int kinds) {
		Object result = null;
		try {
			if (session == null) {
				throw new OMException("The resource manager is not reached");
			}
			// The command's data must be a ResourceTypeKey whose primary key is a String; other
			// data throws ClassCastException, which is not caught here.
			ResourceTypeKey type = (ResourceTypeKey) command.getData();
			result = session.queryResources((String) type.getPrimaryKey(), rollupIds, kinds);
		} catch (OMException e) {
			logger.error(e);
		}
		// Runs with null when the session is missing or the query throws OMException.
		command.callback(result);
	}
}
