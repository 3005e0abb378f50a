/*
 * Sets the parent of each cached resource to a group that lists it as a member. The groups are
 * taken from the shared cache, each group's members are read from the management session in pages,
 * and each member found in the same cache gets that group as its parent. Only the parent links of
 * the cached objects change; the map itself is not altered.
 */
package com.caldazo.sm.sqm.resource.mapping.rmom.cache;

import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;

import com.caldazo.om.exceptions.OMException;
import com.caldazo.om.sessions.EventSession;
import com.caldazo.sm.rm.dom.group.ResourceGroupValue;
import com.caldazo.sm.rm.dom.resource.ResourceValue;
import com.caldazo.sm.rm.dom.resource.session.ResourceManagementSession;
import com.caldazo.sm.rm.om.common.ResourceIterator;
import com.caldazo.sm.sqm.resource.mapping.rmom.filter.ResourceFilterList;

/**
 * Links the cached resources to the groups they are members of, as the resource manager tells
 * them, for the resources of the resource cache.
 */
public class AdapterServiceResourceGroupRouter {

	private static final int FETCH = 100;

	/**
	 * Shared with the resource cache, and keyed as getCacheKey builds the keys: type/rollup level
	 * id/key.
	 */
	private final HashMap<String, ServiceResource> cache;

	private final ResourceManagementSession session;

	public AdapterServiceResourceGroupRouter(AdapterServiceResourceTypeRouter types, HashMap<String, ServiceResource> cache,
			ResourceFilterList filter, ResourceManagementSession session, EventSession events, Date from) {
		this.cache = cache;
		this.session = session;
	}

	public void loadCache() throws OMException {
		ArrayList<ServiceResource> groups = new ArrayList<ServiceResource>();
		for (Iterator<ServiceResource> i = cache.values().iterator(); i.hasNext();) {
			ServiceResource r = i.next();
			if (r.getValue() instanceof ResourceGroupValue) {
				groups.add(r);
			}
		}
		for (int g = 0; g < groups.size(); g++) {
			ServiceResource group = groups.get(g);
			ResourceIterator members = session.getResourcesForResourceGroup((ResourceGroupValue) group.getValue());
			try {
				// Reads up to 100 members per call and stops at the first empty page.
				for (ResourceValue[] values = members.getNext(FETCH); values.length > 0; values = members.getNext(FETCH)) {
					for (int i = 0; i < values.length; i++) {
						// The member is looked up under the group's own type, at the member's
						// rollup level; members not in the cache are skipped, and a member listed
						// by several groups keeps the parent that was set last.
						ServiceResource member = cache.get(AdapterServiceResourceRouter.getCacheKey(group.getResourceType(),
								group.getResourceType().findRollupLevelById(values[i].getRollupLevel()), values[i].getResourceKey()));
						if (member != null) {
							member.setParent(group);
						}
					}
				}
				members.release();
			} catch (RemoteException e) {
				throw new OMException("The members of " + group.getName() + " can't be read", e);
			}
		}
	}

	public void updateCache(ResourceFilterList filter) throws OMException {
		loadCache();
	}
}
