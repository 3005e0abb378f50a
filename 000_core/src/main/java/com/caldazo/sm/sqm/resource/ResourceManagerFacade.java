package com.caldazo.sm.sqm.resource;

import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.HashMap;

import com.caldazo.log.manager.LoggingManager;
import com.caldazo.log.spi.CTLogger;
import com.caldazo.om.common.EntityKey;
import com.caldazo.om.exceptions.OMException;
import com.caldazo.om.exceptions.OMIllegalStateException;
import com.caldazo.om.support.discovery.SessionLocatorImpl;
import com.caldazo.service.timezone.spi.TimeZone;
import com.caldazo.sm.rm.cache.RTCache;
import com.caldazo.sm.rm.cache.spi.CachedResourceType;
import com.caldazo.sm.rm.dom.group.ResourceGroupValue;
import com.caldazo.sm.rm.dom.resource.ResourceValue;
import com.caldazo.sm.rm.dom.resource.session.ResourceManagementSession;
import com.caldazo.sm.rm.dom.type.support.RollupLevel;
import com.caldazo.sm.rm.om.common.ResourceIterator;
import com.caldazo.sm.shared.interfaces.resource.Resource;
import com.caldazo.sm.shared.interfaces.resource.ResourceType;
import com.caldazo.sm.shared.interfaces.tag.Tags;
import com.caldazo.sm.sqm.shared.exceptions.cache.ObjectNotFoundException;

/**
 * The resource types, resources and groups of the resource manager as the engines use them: the
 * types come from {@link RTCache}, the resources and groups of a type from the resource
 * management session (RESOURCES, Management), read at the first lookup of a resource of the
 * type. A resource knows the group that holds it; the total resource of a type holds them all.
 */
public final class ResourceManagerFacade {

	private static final CTLogger logger = LoggingManager.getLogger(ResourceManagerFacade.class);

	private static final ResourceManagerFacade instance = new ResourceManagerFacade();

	private final HashMap<String, Type> types = new HashMap<String, Type>();

	private ResourceManagerFacade() {
	}

	public static ResourceManagerFacade getInstance() {
		return instance;
	}

	/**
	 * @param key the key of the resource type (its name)
	 * @throws ObjectNotFoundException if the resource manager has no such type
	 * @throws OMIllegalStateException if the resource manager can't be reached
	 */
	public synchronized ResourceType getResourceType(EntityKey key) throws ObjectNotFoundException,
			OMIllegalStateException {
		return type((String) key.getPrimaryKey());
	}

	private Type type(String name) throws ObjectNotFoundException, OMIllegalStateException {
		Type type = types.get(name);
		if (type == null) {
			RTCache cache = RTCache.getInstance();
			if (cache == null) {
				throw new OMIllegalStateException("The resource manager can't be reached");
			}
			CachedResourceType cached = cache.getResourceType(name);
			if (cached == null) {
				throw new ObjectNotFoundException("No resource type " + name);
			}
			type = new Type(cached);
			types.put(name, type);
			if (cached.isComposite()) {
				for (int i = 0; i < cached.getBaseTypes().length; i++) {
					type.baseTypes[i] = type(cached.getBaseTypes()[i].getName());
				}
			}
		}
		return type;
	}

	/**
	 * @return the resource or group of that key, of the type, at the level; null if there is none
	 *         or the resource manager can't be reached
	 */
	public synchronized Resource getResource(ResourceType type, RollupLevel level, Integer id) {
		Type t = (Type) type;
		if (t.resources == null) {
			try {
				t.load();
			} catch (OMException e) {
				t.resources = null;
				logger.error("The resources of " + t.getName() + " can't be read: " + e.getMessage(), e);
				return null;
			}
		}
		Item resource = t.resources.get(id);
		return resource != null && resource.level.equals(level) ? resource : null;
	}

	/**
	 * @param resource a resource got from this facade, at the level from
	 * @return the group at the level to that holds the resource: the resource itself at its own
	 *         level, the total resource of its type at level 100; null when no group holds it
	 */
	public synchronized Resource getHierarchicalGroup(Resource resource, RollupLevel from, RollupLevel to) {
		Item item = (Item) resource;
		if (to.getLevel() == 100) {
			return item.type.total;
		}
		while (item != null && !item.level.equals(to)) {
			item = item.parent;
		}
		return item;
	}

	/**
	 * A resource type; a simple type is its own only base type.
	 */
	private static final class Type implements ResourceType {

		private final CachedResourceType cached;

		private final Type[] baseTypes;

		private final Item total;

		private HashMap<Integer, Item> resources;

		Type(CachedResourceType cached) {
			this.cached = cached;
			this.baseTypes = cached.isComposite() ? new Type[cached.getBaseTypes().length] : new Type[] { this };
			RollupLevel all = null;
			for (int i = 0; i < cached.getLevels().length; i++) {
				if (cached.getLevels()[i].getLevel() == 100) {
					all = cached.getLevels()[i];
				}
			}
			this.total = new Item(cached.getTotalResourceKey(), cached.getTotalResourceName(), this, all);
		}

		/**
		 * Reads the resources and groups of every level and the members of each group.
		 */
		void load() throws OMException {
			resources = new HashMap<Integer, Item>();
			resources.put(total.key, total);
			ResourceManagementSession session = (ResourceManagementSession) SessionLocatorImpl.getSessionLocator()
					.lookupSession("RESOURCES", "Management", "DEFAULT");
			RollupLevel[] levels = cached.getLevels();
			int[] ids = new int[levels.length];
			for (int i = 0; i < levels.length; i++) {
				ids[i] = levels[i].getId();
			}
			ResourceValue[] all = read(session.queryResources(getName(), ids, 3));
			for (int i = 0; i < all.length; i++) {
				resources.put(all[i].getResourceKey(), new Item(all[i].getResourceKey(), all[i].getUserLabel(), this,
						cached.findRollupLevel(all[i].getRollupLevel())));
			}
			for (int i = 0; i < all.length; i++) {
				if (all[i].isGroup().booleanValue()) {
					Item group = resources.get(all[i].getResourceKey());
					ResourceValue[] members = read(session.getResourcesForResourceGroup((ResourceGroupValue) all[i]));
					for (int j = 0; j < members.length; j++) {
						Item member = resources.get(members[j].getResourceKey());
						if (member != null) {
							member.parent = group;
						}
					}
				}
			}
		}

		private static ResourceValue[] read(ResourceIterator iterator) throws OMException {
			ArrayList<ResourceValue> read = new ArrayList<ResourceValue>();
			try {
				for (ResourceValue[] next = iterator.getNext(100); next.length > 0; next = iterator.getNext(100)) {
					for (int i = 0; i < next.length; i++) {
						read.add(next[i]);
					}
				}
				iterator.release();
			} catch (RemoteException e) {
				throw new OMIllegalStateException("The resource manager can't be read", e);
			}
			return read.toArray(new ResourceValue[read.size()]);
		}

		public String getName() {
			return cached.getName();
		}

		public RollupLevel[] getRollupLevels() {
			return cached.getLevels();
		}

		public RollupLevel findRollupLevelById(int id) {
			return cached.findRollupLevel(id);
		}

		public Resource getTotalResource() {
			return total;
		}

		public boolean isCompositeType() {
			return cached.isComposite();
		}

		public ResourceType[] getBaseResourceTypes() {
			return baseTypes;
		}

		public int getTZIndex() {
			return -1;
		}

		public int getGIIndex() {
			return -1;
		}

		public String toString() {
			return getName();
		}
	}

	/**
	 * A resource or group of a type, at a level, in the group that holds it (null for none).
	 */
	private static final class Item implements Resource {

		private final Integer key;

		private final String name;

		private final Type type;

		private final RollupLevel level;

		private Item parent;

		Item(Integer key, String name, Type type, RollupLevel level) {
			this.key = key;
			this.name = name;
			this.type = type;
			this.level = level;
		}

		public String getName() {
			return name;
		}

		public ResourceType getResourceType() {
			return type;
		}

		public Integer getResourceOMKey() {
			return key;
		}

		public Tags getTags() {
			return null;
		}

		public TimeZone getTimezone() {
			return null;
		}

		public Long getGIId() {
			return null;
		}

		public String toString() {
			return name;
		}
	}
}
