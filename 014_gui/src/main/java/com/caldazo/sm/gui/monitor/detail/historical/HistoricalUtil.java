package com.caldazo.sm.gui.monitor.detail.historical;

import com.caldazo.gui.service.ServiceManager;
import com.caldazo.sm.gui.monitor.detail.resource.connection.ResourceService;
import com.caldazo.sm.gui.monitor.util.Trace;
import com.caldazo.sm.rm.cache.spi.CachedResourceType;
import com.caldazo.sm.rm.dom.resource.ResourceValue;
import com.caldazo.sm.rm.dom.type.support.RollupLevel;

/**
 * Helpers of the historical windows.
 */
public final class HistoricalUtil {

    private HistoricalUtil() {
    }

    /**
     * Resolves the resource names of a KQI into the resource keys of the historical store: one key
     * a base level of its rollup level (the total resource of its base type at level 100, 1 beyond
     * the base levels), the others looked up as resources or resource groups in the resource
     * manager.
     * 
     * @return the keys, or null when the type is missing or a name is not known
     */
    public static int[] resolveResourceIds(String[] names, RollupLevel[] baseLevels, CachedResourceType type) {
        // Null in gives null out, the same as for an unknown name.
        if (names == null || type == null)
            return null;
        int[] ids = new int[names.length];
        CachedResourceType[] baseTypes = type.getBaseTypes();
        ResourceService service = null;
        for (int i = 0; i < names.length; i++) {
            // Names beyond the base levels get key 1 without any lookup.
            if (baseLevels.length <= i) {
                ids[i] = 1;
            } else if (baseLevels[i].getLevel() == 100) {
                ids[i] = baseTypes[i].getTotalResourceKey();
            } else {
                // Looked up once, and only if some name needs it.
                if (service == null)
                    service = (ResourceService) ServiceManager.getServiceManager().lookupService(ResourceService.class);
                String typeName = baseTypes[i].getName();
                ResourceValue resource = service.getResourceValue(names[i], typeName, baseLevels[i].getName());
                if (resource == null)
                    resource = service.getResourceGroupValue(names[i], typeName, baseLevels[i].getName());
                if (resource == null) {
                    if (Trace.isDebug1On())
                        Trace.debug1("Unknown resource [" + names[i] + ":" + typeName + ":" + baseLevels[i].getName() + "]");
                    // One unknown name fails the whole array; partial keys are never returned.
                    return null;
                }
                ids[i] = resource.getResourceKey().intValue();
            }
        }
        return ids;
    }
}
