/*
 * Turns a resource group's members into table rows by looking up the ResourceService, fetching the
 * group's member list and wrapping each member's user label and description in a
 * ResourceTableEntity.
 */
package com.caldazo.sm.gui.monitor.detail.resource.connection;

import com.caldazo.gui.service.ServiceManager;
import com.caldazo.sm.gui.monitor.detail.resource.table.ResourceTableEntity;
import com.caldazo.sm.rm.dom.group.ResourceGroupValue;
import com.caldazo.sm.rm.dom.resource.ResourceValue;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class ResourceGroupHelper {
    public static Iterator format(ResourceGroupValue group) {
        final List<ResourceTableEntity> result = new ArrayList<ResourceTableEntity>();
        // A null group, or a null member list, skips all lookups and yields an iterator over an
        // empty list.
        if (group != null) {
            final ServiceManager manager = ServiceManager.getServiceManager();
            final ResourceService resourceService = (ResourceService) manager.lookupService(ResourceService.class);
            List<ResourceValue> resValueList = resourceService.getResourceValueListForGroup(group);
            if (resValueList != null) {
                // If building a row throws, the loop stops and only the rows already added are
                // returned.
                try {
                    for (ResourceValue resValue : resValueList) {

                        ResourceTableEntity resTab = new ResourceTableEntity(resValue.getUserLabel(), resValue.getDescription());
                        result.add(resTab);

                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
        }
        return result.iterator();
    }
}
