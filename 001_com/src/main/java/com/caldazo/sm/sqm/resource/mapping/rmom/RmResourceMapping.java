/*
 * Keeps in-memory caches of resource types, resources and resource groups, built from sessions
 * found through the session locator, and answers lookups against them. reload() must run first: it
 * looks up the sessions and loads the type cache. reloadResourcesAndGroups() then builds the
 * resource cache from the type cache and from size entries read from a serialized file, and builds
 * the group cache from both caches. storeCacheSizes() writes that file for later reloads. The
 * lookup methods pass straight through to the caches, so they depend on the reloads having run.
 */
package com.caldazo.sm.sqm.resource.mapping.rmom;

import com.caldazo.component.ComponentManager;
import com.caldazo.config.ConfigurationManagerFactory;
import com.caldazo.config.spi.ConfigurationManager;
import com.caldazo.config.url.URLPropertiesConfiguration;
import com.caldazo.log.manager.LoggingManager;
import com.caldazo.log.spi.CTLogger;
import com.caldazo.om.common.EntityKey;
import com.caldazo.om.discovery.SessionLocator;
import com.caldazo.om.exceptions.OMException;
import com.caldazo.om.exceptions.ObjectNotFoundException;
import com.caldazo.om.sessions.EventSession;
import com.caldazo.om.support.discovery.SessionLocatorImpl;
import com.caldazo.sm.rm.dom.resource.session.ResourceManagementSession;
import com.caldazo.sm.rm.dom.type.session.RTManagementSession;
import com.caldazo.sm.rm.dom.type.support.RollupLevel;
import com.caldazo.sm.shared.interfaces.events.EventQueueController;
import com.caldazo.sm.shared.interfaces.resource.Resource;
import com.caldazo.sm.shared.interfaces.resource.ResourceType;
import com.caldazo.sm.shared.interfaces.tag.Tags;
import com.caldazo.sm.sqm.resource.mapping.rmom.cache.AdapterServiceResourceGroupRouter;
import com.caldazo.sm.sqm.resource.mapping.rmom.cache.AdapterServiceResourceRouter;
import com.caldazo.sm.sqm.resource.mapping.rmom.cache.AdapterServiceResourceTypeRouter;
import com.caldazo.sm.sqm.resource.mapping.rmom.cache.ResourceCacheKey;
import com.caldazo.sm.sqm.resource.mapping.rmom.cache.RmEventQueueController;
import com.caldazo.sm.sqm.resource.mapping.rmom.cache.ServiceResourceFilterManager;
import com.caldazo.sm.sqm.resource.mapping.rmom.filter.ResourceFilterList;
import com.caldazo.sm.sqm.shared.exceptions.common.AdapterException;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.Collection;
import java.util.Date;
import java.util.HashMap;

public final class RmResourceMapping {
    CTLogger category = LoggingManager.getLogger(getClass());

    /**
     * The session fields are set by the setup methods during reload() and are passed to the cache
     * routers when those are built.
     */
    private ResourceManagementSession resourceManagementSession = null;
    private EventSession resourceEventSession = null;
    private RTManagementSession rtManagementSession = null;
    private EventSession rtEventSession = null;
    private EventSession rgEventSession = null;

    // service resource caches
    private AdapterServiceResourceRouter resourceCache = null;
    private AdapterServiceResourceGroupRouter resourceGroupCache = null;
    private AdapterServiceResourceTypeRouter resourceTypeCache = null;

    final HashMap unresolvedGroupMembers = new HashMap();
    final HashMap unresolvedGroupReferences = new HashMap();

    /** Creates the mapping and registers its event queue controller */
    public RmResourceMapping() {
        if (category.isDebug4On())
            category.debug4("Creating RmResourceMapping...");
        // Register event queue controller
        ComponentManager cm = ComponentManager.getInstance();
        // The controller is registered under the EventQueueController interface as its key, once
        // for each mapping that is constructed.
        EventQueueController ec = new RmEventQueueController();
        cm.register(EventQueueController.class, ec);
    }

     /**
     * Loads tables that are static.
     * 
     * @throws AdapterException
     */
    public final boolean reload() throws AdapterException {
        boolean status = true;
        if (category.isDebug4On())
            category.debug4("Reloading Resource Manager cache...");
        Exception e = null;
        // Type sessions are looked up before resource and group sessions, and any lookup failure
        // stops the rest. The caches are rebuilt only after all lookups succeed.
        try {
            SessionLocator locator = SessionLocatorImpl.getSessionLocator();
            setupRTSessions(locator);
            setupResourceSessions(locator);
            setupRGSessions(locator);
        } catch (ObjectNotFoundException obnfe) {
            e = obnfe;
            status = false;
        } catch (OMException omnfe) {
            e = omnfe;
            status = false;
        }
        // A session failure is logged and rethrown, so the caller never sees false from this path.
        // A false return comes only from a failed type cache load.
        if (!status) {
            category.error(e);
            throw new AdapterException(e);
        }
        
        try {
            // The field is replaced before loadCache runs, so it holds the new router even if
            // loading throws.
            resourceTypeCache = new AdapterServiceResourceTypeRouter(rtManagementSession, rtEventSession);
            resourceTypeCache.loadCache();
        } catch (OMException omme) {
            category.error(omme);
            status = false;
        }

        category.debug4("Reloading of resource types into Resource Manager cache is complete.");
        return status;
    }

    /**
     * Refreshes the existing caches in place. Both cache fields start null, so
     * reloadResourcesAndGroups must have run first. If the resource update fails, the group update
     * is not attempted.
     */
    public boolean updateResourcesAndGroups(ResourceFilterList filterList, Date from) {
        try {
            resourceCache.updateCache(filterList);
        } catch (OMException omme) {
            category.error(omme);
            return false;
        }
        try {
            resourceGroupCache.updateCache(filterList);
        } catch (OMException omme) {
            category.error(omme);
            return false;
        }
        category.debug4("Updating of resources/groups into Resource Manager cache is complete.");
        return true;
    }
    
    /**
     * Needs a successful reload(), because it reads the type cache and the sessions. sizeCache is
     * empty when no cache file exists or its path cannot be built.
     */
    public boolean reloadResourcesAndGroups(ResourceFilterList filterList, Date from) {
        HashMap<ResourceCacheKey, ResourceCacheKey> sizeCache = loadCacheSizes();
        
        try {
            resourceCache = new AdapterServiceResourceRouter(resourceTypeCache.getCache(), filterList,
                    sizeCache, resourceManagementSession, resourceEventSession, from);
            resourceCache.loadCache();
        } catch (OMException omme) {
            category.error(omme);
            // Returning here leaves the group cache on its earlier router, while resourceCache
            // already points to the new one.
            return false;
        }

        // Reload the Service Resource Group Cache (AFTER the Resource cache
        // has
        // been reloaded!)
        try {
            resourceGroupCache = new AdapterServiceResourceGroupRouter(resourceTypeCache.getCache(), resourceCache
                    .getCacheMap(), filterList, resourceManagementSession, rgEventSession, from);
            resourceGroupCache.loadCache();
        } catch (OMException omme) {
            category.error(omme);
            return false;
        }

        category.debug4("Reloading of resources/groups into Resource Manager cache is complete.");
        return true;
    }

    
    /**
     * Map a service resource alias and resource type to a ServiceResource
     * 
     * @param resourceType
     *            the resource type
     * @param level
     *            the rollup level
     * @param alias
     *            the alias of the service resource we want mapping onto
     * @return a populated ServiceResource object if success or null otherwise
     */
    public final Resource getServiceResource(ResourceType resourceType, RollupLevel level, String alias) {
        if (category.isDebug4On())
            category.debug4("ResourceManagerFacade.getServiceResource(" + "alias=" + alias + ", resource type = "
                    + resourceType.getName() + ", rollup = "
                    + (level != null ? level.getName() : "non/aggr") + ")");
        // Until reloadResourcesAndGroups has built the resource cache, alias lookups return null
        // instead of failing. A null level is logged as "non/aggr".
        if (resourceCache == null)
            return null;
        return resourceCache.find(resourceType, level, alias);
    }

    public final Resource getServiceResource(ResourceType resourceType, RollupLevel level, Integer id) {
        return resourceCache.get(resourceType, level, id);
    }

    public final boolean isServiceTransientResource(ResourceType resourceType) {
        // Decides by type name only, through a static check that does not touch these caches.
        return ServiceResourceFilterManager.isTransientResource(resourceType.getName());
    }

    /**
     * Create a reference to the service resource in the cache. This is required
     * due to the the cache being initialised from the 'active' data in the production
     * system but the Snapshots being stored referencing Resources which have
     * been removed from the system.
     * 
     * @param resourceType
     *            resource type
     * @param level
     *            rollup level
     * @param alias
     *            the alias of the service resource we want mapping onto
     * @return a populated ServiceResource object if success or null otherwise
     */
    public final synchronized Resource createOrReferenceServiceResource(ResourceType resourceType,
            RollupLevel level, String alias) {
        if (category.isDebug4On()){
            category.debug4("RmResourceMapping.createOrReferenceServiceResource("
                    + "resource type=" + resourceType.getName()
                    + "rollup level=" +level.getName()
                    + ", alias=" + alias 
                    + ")");
        }
        // The method is synchronized on this mapping, so two callers cannot create or reference
        // resources through it at the same time.
        return resourceCache.createResource(resourceType, level, alias);
    }

    /**
     * Map a service resource type key to a ResourceType. Note that we never use
     * the resource types alias to identify it, it always has to be the key
     * 
     * @param resourceTypeKey
     *            the key of the resource type we want
     * @return a populated ResourceType object
     * 
     * @throws com.caldazo.sm.sqm.shared.exceptions.cache.ObjectNotFoundException
     */
    public final ResourceType getServiceResourceType(EntityKey resourceTypeKey)
            throws com.caldazo.sm.sqm.shared.exceptions.cache.ObjectNotFoundException {
        // Types are found by key here and by alias in the overload below. Both read the type
        // cache, so reload() must have loaded it.
        ResourceType resourceType = resourceTypeCache.getCache().get(resourceTypeKey);
        return resourceType;
    }

    /**
     * Get the service resource type defn for the name given
     * 
     * @param alias
     *            the name of the resource type
     * @return ServiceResourceType object or null.
     */
    public final ResourceType getServiceResourceType(String alias) {
        ResourceType resourceType = resourceTypeCache.getCache().find(alias);
        return resourceType;
    }

    private final void setupResourceSessions(SessionLocator sessionLocator) throws OMException, ObjectNotFoundException {
        if (category.isDebug4On())
            category.debug4("RmResourceMapping:setupResourceSessions()");
        // The casts assume the locator returns these session types for "RESOURCES" under
        // "DEFAULT". A ClassCastException is not among the exceptions reload() catches.
        this.resourceManagementSession = (ResourceManagementSession)sessionLocator.lookupSession(
                "RESOURCES", "Management", "DEFAULT");
        if (category.isDebug4On())
            category.debug4("Found Resource management session: " + this.resourceManagementSession.getEntityType());
        resourceEventSession = (EventSession)sessionLocator.lookupSession(
                "RESOURCES", "Event", "DEFAULT");
        if (category.isDebug4On())
            category.debug4("Found Resource Event Session: " + this.resourceEventSession.getEntityType());
    }

    private final void setupRTSessions(SessionLocator sessionLocator) throws OMException, ObjectNotFoundException {
        if (category.isDebug4On())
            category.debug4("RmResourceMapping:setupRTSessions()");
        rtManagementSession = (RTManagementSession)sessionLocator.lookupSession(
                "RESOURCETYPE", "Management", "DEFAULT");
        if (category.isDebug4On())
            category.debug4("Found ResourceType Management Session: " + rtManagementSession.getEntityType());
        rtEventSession = (EventSession)sessionLocator.lookupSession
                ("RESOURCETYPE", "Event", "DEFAULT");
        if (category.isDebug4On())
            category.debug4("Found ResourceType Event Session: " + rtEventSession.getEntityType());
    }

    /**
     * Only an event session is looked up for groups. The group router is given the resource
     * management session instead.
     */
    private final void setupRGSessions(SessionLocator sessionLocator) throws OMException, ObjectNotFoundException {
        if (category.isDebug4On())
            category.debug4("RmResourceMapping:setupRGSessions()");
        rgEventSession = (EventSession)sessionLocator.lookupSession
                ("RESOURCEGROUP", "Event", "DEFAULT");
        if (category.isDebug4On())
            category.debug4("Found ResourceGroup Event Session: " + rgEventSession.getEntityType());
    }

    /**
     * Builds "<SAVARDIR>/cache/rm/<application.name>.rmcache". For example, with SAVARDIR /var/sa
     * and application name adapter, this gives /var/sa/cache/rm/adapter.rmcache. Any exception is
     * logged and null is returned, which callers treat as having no cache file.
     */
    private String getCachePath() {
        try {
            ConfigurationManager cm = ConfigurationManagerFactory.getInstance();
            URLPropertiesConfiguration env = (URLPropertiesConfiguration) cm.lookup("environment", "default");
            String VARDIR = env.getProperties().getProperty("caldazo.env.SAVARDIR");
            return VARDIR + "/cache/rm/"
                    + System.getProperty("application.name") + ".rmcache";
        } catch (Exception x) {
            category.error(x);
            return null;
        }
    }

    /**
     * Expects an int count followed by that many externalized ResourceCacheKey entries. Each key
     * is mapped to itself, so a lookup with an equal key returns the stored instance.
     */
    private HashMap<ResourceCacheKey, ResourceCacheKey> loadCacheSizes() {
        HashMap<ResourceCacheKey, ResourceCacheKey> ret = new HashMap<ResourceCacheKey, ResourceCacheKey>();
        String filename = getCachePath();
        if (filename == null)
            return ret;
        ObjectInputStream s = null;
        
        try {
            s = new ObjectInputStream(new BufferedInputStream(new FileInputStream(filename)));
            // Read Resource Cache size
            int sz = s.readInt();
            for (int i = 0; i < sz; i++) {
                ResourceCacheKey key = new ResourceCacheKey();
                key.readExternal(s);
                // If a read fails partway through, the entries already put here are still
                // returned.
                ret.put(key, key);
            }
            s.close();
            // Nulling the stream after closing it keeps the finally block from closing it a second
            // time. That block closes the stream only on error paths and ignores close failures.
            s = null;
        } catch (FileNotFoundException x) {
            if (category.isDebug1On())
                category.debug1("Resource type sizes cache file " + filename + " not exist");
            return ret;
        } catch (Exception x) {
            category.error(x);
            return ret;
        } finally {
            if (s != null) {
                try { s.close(); } catch (Exception ex) {}
            }
        }
        
        return ret;
    }

    /**
     * The file is read back by loadCacheSizes, so storeCacheSize must write an int count followed
     * by that many keys. Failures are only logged.
     */
    public void storeCacheSizes() {
        String String = getCachePath();
        if (String == null)
            return;
        ObjectOutputStream os = null;
        try {
            // Creates the cache/rm directories on the first store.
            new File(String).getParentFile().mkdirs();
            os = new ObjectOutputStream(new BufferedOutputStream(new FileOutputStream(String)));
            resourceCache.storeCacheSize(os);
            os.close();
            os = null;
        } catch (Exception x) {
            category.error(x);
        } finally {
            try {
                if (os != null) os.close();
            } catch (Exception ex) {}
        }
    }

    
    /**
     * These three methods pass straight to the resource cache, so reloadResourcesAndGroups must
     * have built it.
     */
    public Resource getHierarchicalGroup(Resource resource, RollupLevel rollupId, RollupLevel type) {
        return resourceCache.getHierarchicalGroup(resource, rollupId, type);
    }

    public Resource getResourceReference(Resource group, RollupLevel rollup_id, int position) {
        return resourceCache.getResourceReference(group, rollup_id, position);
    }
    
    public Collection<Resource> getResources(ResourceType resourceType, RollupLevel rollupLevel, Tags tags) {
        return resourceCache.getResources(resourceType, rollupLevel, tags);
    }

    
}
