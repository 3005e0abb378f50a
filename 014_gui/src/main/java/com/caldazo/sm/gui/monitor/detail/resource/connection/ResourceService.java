package com.caldazo.sm.gui.monitor.detail.resource.connection;

import com.caldazo.gui.service.GenericService;
import com.caldazo.log.manager.LoggingManager;
import com.caldazo.log.spi.CTLogger;
import com.caldazo.om.discovery.SessionLocator;
import com.caldazo.om.exceptions.OMException;
import com.caldazo.om.exceptions.ObjectNotFoundException;
import com.caldazo.om.support.discovery.SessionLocatorImpl;
import com.caldazo.sm.gui.monitor.detail.SLAMonitorServicesBundle;
import com.caldazo.sm.gui.monitor.util.Trace;
import com.caldazo.sm.rm.cache.RTCache;
import com.caldazo.sm.rm.dom.group.ResourceGroupValue;
import com.caldazo.sm.rm.dom.resource.ResourceValue;
import com.caldazo.sm.rm.dom.resource.session.ResourceManagementSession;
import com.caldazo.sm.rm.om.common.ResourceIterator;

import java.util.ArrayList;
import java.util.List;

/**
 * This service interacts with the RM OM server session to retrieve resources, resource groups and group members.
 */

public final class ResourceService extends GenericService {
    /**
     * The logger is obtained per class, so subclasses would log under their own names.
     */
    private CTLogger logger = LoggingManager.getLogger(this.getClass());

    /**
     * The session stays null until activate succeeds, and isActive treats null as inactive.
     */
    ResourceManagementSession sessionResource = null;

    public ResourceService() throws ObjectNotFoundException, OMException {
        // get the resource bundle for the service
        SLAMonitorServicesBundle bundle = SLAMonitorServicesBundle.getLocalResource();
        // get the service specific properties from the opened resource bundle
        serviceName = bundle.loadString("sla.monitor.service.resource.name");
        description = bundle.loadString("sla.monitor.service.resource.description");
    }

    /**
     * Method will get the resource details for a given resource information. Return API is from Resource Manager.
     * @param resource resource name
     * @param resourceType resource type
     * @param resourceLevel resource level
     * @return ResourceValue value if object is found otherwise it returns a null.
     */
    public ResourceValue getResourceValue(String resource, String resourceType, String resourceLevel) {

        ResourceValue value = null;

        // Every call pings the session through isActive, so each lookup costs one extra round
        // trip.
        if (isActive() && RTCache.getInstance() != null) {

            // The resource level is not checked here; only the name and type must be non-null, and
            // a null in either throws even though the caller may expect null back.
            if (resource != null && resourceType != null) {
                try {
                    value = sessionResource.getResource(resource, resourceType, resourceLevel);
                } catch (OMException ex) {
                    Trace.error(ex);
                    // A failed server lookup is logged and reported as null, the same as "not
                    // found", so callers cannot tell the two apart.
                    value = null;
                }
            } else {
                throw new IllegalArgumentException("null parameters");
            }
        }
        return value;

    }

    /**
     * Method retrieves the group details for the given resource details.
     * @param resource resource name
     * @param resourceType resource type
     * @param resourceLevel resource level
     * @return {@link ResourceGroupValue} containing the group details of resource.
     */
    public ResourceGroupValue getResourceGroupValue(String resource, String resourceType, String resourceLevel) {

        ResourceGroupValue rgValue = null;

        if (isActive() && RTCache.getInstance() != null) {

            if (resource != null && resourceType != null) {
                try {
                    rgValue = sessionResource.getResourceGroup(resource, resourceType, resourceLevel);
                } catch (OMException ex) {
                    Trace.error(ex);
                    rgValue = null;
                }
            } else {
                throw new IllegalArgumentException("null parameters");
            }
        } else {
            // This early return behaves the same as falling through with rgValue still null.
            return null;
        }
        return rgValue;
    }

    /**
     * Retrieves the list of resource members for group information available.
     * @param group {@link ResourceGroupValue}
     * @return List resource members
     */
    public List<ResourceValue> getResourceValueListForGroup(ResourceGroupValue group) {
        final List<ResourceValue> result = new ArrayList<ResourceValue>();

        if (!isActive()) {
            return result;
        }

        // The batch size of 400 caps how many members each getNext call fetches; it does not cap
        // the total.
        final int size = 400;

        ResourceIterator iter = null;
        try {

            iter = sessionResource.getResourcesForResourceGroup(group);
            ResourceValue[] array = null;
            // The loop ends when a batch comes back empty, so at least one extra call is always
            // made after the last full batch.
            do {
                array = iter.getNext(size);

                for (ResourceValue value : array) {
                    result.add(value);

                }
            } while (array.length != 0);

        } catch (Exception ex) {
            Trace.error(ex);
        } finally {
            try {
                if (iter != null) {
                    // The iterator is released even after a failure so the server can free it;
                    // errors during release are only logged.
                    iter.release();
                }
            } catch (Exception e) {
                Trace.error(e);
            }
            iter = null;

        }
        return result;
    }

    /**
     * Method returns the entity name for the corresponding service
     * @return String value
     */
    @Override
    public String getEntityName() {

        return "RESOURCES";
    }

    /** {@inheritDoc} */
    @Override
    public boolean activate() {
        boolean result = true;

        if (logger.isDebug1On()) {
            logger.debug1("activating service:" + getServiceName());
        }

        try {

            final SessionLocator locator = SessionLocatorImpl.getSessionLocator();
            // The lookup key "RESOURCES" matches the value returned by getEntityName.
            sessionResource = (ResourceManagementSession) locator.lookupSession("RESOURCES", "Management", "Default");
        } catch (OMException om) {
            result = false;
            logger.error(om);
        }

        return result;
    }

    /** {@inheritDoc} */
    @Override
    public boolean isActive() {

        if (sessionResource != null) {
            if (logger.isDebug4On()) {
                logger.debug4("Pinging " + getServiceName());
            }
            return sessionResource.ping();
        }

        return false;
    }

}
