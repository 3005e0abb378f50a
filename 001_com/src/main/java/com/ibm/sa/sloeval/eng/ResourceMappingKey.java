/*
 * Pairs a resource with a rule id for use as a hash key; two keys are equal when their resources
 * have the same integer OM key value and their rule ids match, so separate Resource objects with
 * one OM key share an entry.
 */
package com.ibm.sa.sloeval.eng;

import com.caldazo.sm.shared.interfaces.resource.Resource;

/**
 * Class to map resources to SLO and SLO rule
 * 
 */
public class ResourceMappingKey {
    
    private final Resource resource;
    private final int ruleId;
    
    public ResourceMappingKey(Resource resource, int ruleId) {
        this.resource = resource;
        this.ruleId = ruleId;
    }
    
    public Resource getResource() {
        return resource;
    }
    
    public int getRuleId() {
        return ruleId;
    }
    
    @Override
    public int hashCode() {
        // Example: OM key 7 with rule id 2 hashes to 7 * 31 + 2 = 219.
        return resource.getResourceOMKey().intValue() * 31 + ruleId;
    }
    
    @Override
    public boolean equals(Object obj) {
        ResourceMappingKey key = (ResourceMappingKey) obj;
        return key.resource.getResourceOMKey().intValue() == resource.getResourceOMKey().intValue()
                && key.ruleId == ruleId;
    }
}
