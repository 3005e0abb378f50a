/*
 * Holds one query result row: a KQI model with the resources it is measured on, their ids, a
 * rollup level, a gI string and a lookup key built from the model name and resource names.
 * Serialization writes only names and ids, and reading resolves the model, resource type and
 * rollup level again through KQIModelManager and RTCache. Null strings are written as empty
 * strings and read back as null, so the two methods must keep the same field order.
 */
package com.caldazo.sm.gui.monitor.sqm.entity;

import com.caldazo.sm.gui.cache.monitor.KQIModelManager;
import com.caldazo.sm.kqims.service.kqimodel.ui.CachedKQIModel;
import com.caldazo.sm.rm.cache.RTCache;
import com.caldazo.sm.rm.cache.spi.CachedResourceType;
import com.caldazo.sm.rm.dom.type.support.RollupLevel;

import java.io.Externalizable;
import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectOutput;

public class KQIEntity implements Externalizable {
    
    private static final long serialVersionUID = 7844472684727364798L;
    
    private CachedKQIModel model;
    private CachedResourceType resourceType = null;
    private String[] resourceNames = null;
    private int[] resourceIds = null;
    private RollupLevel rolluplevel = null;
    private String gIString = null;
    /**
     * Key built by makeEntityKey; readExternal rebuilds it instead of reading it from the stream.
     */
    private Object entityKey = null;
    
    public String getCategory() {
        return model.getCategory();
    }
    
    public CachedKQIModel getModel() {
        return model;
    }
    
    public void setModel(CachedKQIModel model) {
        this.model = model;
    }
    
    public String[] getResourceNames() {
        return resourceNames;
    }
    
    public void setResourceNames(String[] resourceNames) {
        this.resourceNames = resourceNames;
    }
    
    public CachedResourceType getResourceType() {
        return resourceType;
    }
    
    public void setResourceType(CachedResourceType resourceType) {
        this.resourceType = resourceType;
    }
    
    public Object getEntityKey() {
        return entityKey;
    }
    
    public void setEntityKey(Object entityKey) {
        this.entityKey = entityKey;
    }
    
    public String getGIString() {
        return gIString;
    }
    
    public void setGIString(String string) {
        gIString = string;
    }
    
    public int[] getResourceIds() {
        return resourceIds;
    }
    
    public void setResourceIds(int[] resourceIds) {
        this.resourceIds = resourceIds;
    }
    
    public RollupLevel getRolluplevel() {
        return rolluplevel;
    }
    
    public void setRolluplevel(RollupLevel rolluplevel) {
        this.rolluplevel = rolluplevel;
    }
    
    /**
     * Needs both model and rolluplevel to be set; true when the model is combined or has a
     * drilldown at this entity's rollup level.
     */
    public boolean isCombined() {
        return model.isCombined() || model.isHasDrilldown(rolluplevel.getId());
    }
    
    /**
     * Null entries are skipped and each name keeps a trailing dash, e.g. kqi "Avail" with {"A",
     * null, "B"} gives "Avail+A-B-", and an array of only nulls gives "Avail+".
     */
    public static Object makeEntityKey(String kqi, String resources[]) {
        if (kqi == null || resources == null || kqi.length() == 0 || resources.length == 0) {
            throw new IllegalArgumentException("Parameters for keys cannot be null or empty");
        } else {
            StringBuffer sb = new StringBuffer();
            sb.append(kqi);
            sb.append("+");
            for (String resource : resources) {
                if (resource != null) {
                    sb.append(resource);
                    sb.append("-");
                }
            }
            return sb.toString();
        }
    }
    
    public void readExternal(ObjectInput in) throws IOException, ClassNotFoundException {
        // The model is null when the name is not cached, and resourceType then stays null.
        model = KQIModelManager.getInstance().getKQIModel(in.readUTF());
        if (model != null) {
            resourceType = RTCache.getInstance().getResourceType(model.getResourceType());
        }
        
        // A count of zero gives an empty array, not null, unlike resourceIds below.
        resourceNames = new String[in.readInt()];
        for (int i = 0; i < resourceNames.length; i++) {
            resourceNames[i] = in.readUTF();
            if ("".equals(resourceNames[i]))
                resourceNames[i] = null;
        }
        
        resourceIds = new int[in.readInt()];
        // Both a null and an empty id array are written as count 0 and come back as null.
        if (resourceIds.length == 0) {
            resourceIds = null;
        } else {
            for (int i = 0; i < resourceIds.length; i++)
                resourceIds[i] = in.readInt();
        }
        
        rolluplevel = RTCache.getInstance().getRollupLevel(in.readInt());
        gIString = in.readUTF();
        
        if ("".equals(gIString))
            gIString = null;
        
        // Uses "?" when the model name could not be resolved; an entity with no resource names
        // makes makeEntityKey throw IllegalArgumentException here.
        entityKey = KQIEntity.makeEntityKey(model == null ? "?" : model.getModelName(), resourceNames);
    }
    
    public void writeExternal(ObjectOutput out) throws IOException {
        // Order of writes: model name, name count and names, id count and ids, rollup level id, gI
        // string.
        if (model == null)
            out.writeUTF("");
        else
            out.writeUTF(model.getModelName());
        
        if (resourceNames == null)
            out.writeInt(0);
        else {
            out.writeInt(resourceNames.length);
            for (int i = 0; i < resourceNames.length; i++) {
                out.writeUTF(resourceNames[i] == null ? "" : resourceNames[i]);
            }
        }
        
        if (resourceIds == null)
            out.writeInt(0);
        else {
            out.writeInt(resourceIds.length);
            for (int i = 0; i < resourceIds.length; i++) {
                out.writeInt(resourceIds[i]);
            }
        }
        
        // Requires a non-null rollup level, since only its id is written.
        out.writeInt(rolluplevel.getId());
        out.writeUTF(gIString == null ? "" : gIString);
    }
    
}
