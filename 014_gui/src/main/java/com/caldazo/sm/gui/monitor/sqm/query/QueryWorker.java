package com.caldazo.sm.gui.monitor.sqm.query;

import com.caldazo.log.manager.LoggingManager;
import com.caldazo.log.spi.CTLogger;
import com.caldazo.slm.sla.common.spi.transfer.ClauseElement;
import com.caldazo.slm.sla.common.spi.transfer.SlaResource;
import com.caldazo.sm.gui.monitor.sqm.bundle.SQMBundle;
import com.caldazo.sm.gui.monitor.sqm.entity.KQIEntity;
import com.caldazo.sm.gui.monitor.sqm.query.QueryBuilderPanel.QueryClause;
import com.caldazo.sm.gui.monitor.sqm.ui.panel.treetable.CategoryNode;
import com.caldazo.sm.gui.monitor.sqm.ui.panel.treetable.KQINode;
import com.caldazo.sm.gui.monitor.sqm.ui.panel.treetable.RootNode;
import com.caldazo.sm.gui.monitor.sqm.ui.panel.treetable.SQMNode;
import com.caldazo.sm.kqims.service.kqimodel.ui.CachedKQIModel;
import com.caldazo.sm.rm.cache.RTCache;
import com.caldazo.sm.rm.cache.spi.CachedResourceType;
import com.caldazo.sm.rm.dom.type.support.RollupLevel;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Utility Thread to execute SQM queries.
 * This thread formats the parameters given and
 * sets the results to the controller.
 */
public class QueryWorker extends Thread {
    
    private static final CTLogger LOG = LoggingManager.getLogger(QueryWorker.class);
    
    protected QueryController controller = null;
    
    private boolean stopped = false;
    
    protected QueryClause[] params = null;
    
    /**
     * The clauses are kept by reference and read only when the thread runs.
     */
    public QueryWorker(QueryClause[] params, QueryController ctrl) {
        super();
        this.setName("Query Worker");
        controller = ctrl;
        this.params = params;
        setPriority(Thread.NORM_PRIORITY);
    }
    
    @Override
    public void run() {
        if (LOG.isDebug4On())
            LOG.debug4("Executing QueryWorker");
        
        // Empty input reports queryFinished(false); both normal completion and failure report
        // true.
        if (params == null || params.length == 0) {
            if (LOG.isDebug3On())
                LOG.debug3("QueryWorker stopping. Params is null or empty.");
            stopped = true;
            controller.queryFinished(false);
            return;
        }
        
        try {
            List<KQIEntity> entities = formatParams(params);
            controller.setQueryResult(entities);
            
        } catch (Exception ex) {
            LOG.error(ex);
            stopped = true;
            controller.queryFinished(true);
            return;
        }
        
        controller.queryFinished(true);
        
    }
    
    /**
     * Formats the parameter values into model entities.
     * 
     * @param params the query clauses
     * @return the entities built from the clauses
     */
    protected List<KQIEntity> formatParams(QueryClause[] params) {
        
        List<KQIEntity> kqiEntities = new ArrayList<KQIEntity>();
        CachedKQIModel cachedKqi = null;
        
        // The model clause is found in a first pass so that resource clauses before it in the
        // array still get the model; if several exist, the last one wins.
        for (QueryClause param : params) {
            String attribute = param.attribute;
            // Get the KQI model.
            if ("modelname".equals(attribute)) { //NOSONAR (QueryBuilderHint)
                Object data = param.data;
                if (data instanceof CachedKQIModel)
                    cachedKqi = (CachedKQIModel) data;
            }
            
        }// end for
        
        for (QueryClause param : params) {
            String attribute = param.attribute;
            
            if ("resourcetype_fk".equals(attribute)) { //NOSONAR (QueryBuilderHint)
                Object data = param.data;
                String valueText = param.value.getText();
                
                // Resource data is expected as a pair of parallel lists: clause elements at index
                // 0 and their key arrays at index 1, matched by position.
                if (data instanceof List[]) {
                    List[] queryData = (List[]) data;
                    List<ClauseElement> clauseElements = queryData[0];
                    List<Integer[]> resourceKeys = queryData[1];
                    
                    for (int i = 0; i < clauseElements.size(); i++) {
                        ClauseElement clauseElement = clauseElements.get(i);
                        Integer[] keyArray = resourceKeys.get(i);
                        KQIEntity entity = makeKQIEntity(cachedKqi, clauseElement.getResources(), keyArray, valueText);
                        // Unresolvable tuples are skipped rather than failing the whole query.
                        if (entity != null)
                            kqiEntities.add(entity);
                    }
                } else {
                    throw new IllegalArgumentException("Cannot resolve resources");
                }
                
            } // end if resourcetype
        }
        
        return kqiEntities;
    }
    
    /**
     * Builds an entity for the given model and resources.
     * 
     * @param model the KQI model
     * @param resources the resources of the clause
     * @param keys the resource keys
     * @param resourceType resource type value string
     * (not corresponding to resource type fk)
     * @return the entity, or null if it cannot be resolved
     */
    private KQIEntity makeKQIEntity(CachedKQIModel model, SlaResource[] resources, Integer[] keys, String resourceType) {
        KQIEntity entity = new KQIEntity();
        
        // The type is looked up by the clause's displayed value text, not by a foreign key.
        CachedResourceType cachedRT = RTCache.getInstance().getResourceType(resourceType);
        if (cachedRT == null) {
            LOG.warn(6, new Object[] {resourceType});
            return null;
        }
        
        if (keys == null) {
            LOG.warn(5, new Object[] {resourceType});
            return null;
        }
        
        // Every key must be present because the handlers unbox each one into an int id.
        for (int i = 0; i < keys.length; i++) {
            if (keys[i] == null) {
                LOG.warn(4, new Object[] {resourceType});
                return null;
            }
        }
        
        entity.setModel(model);
        entity.setResourceType(cachedRT);
        
        if (cachedRT.isComposite()) {
            handleCompositeResourceType(entity, cachedRT, resources, keys);
        } else {
            handleNonCompositeResourceType(entity, cachedRT, resources, keys);
        }
        
        // Throws if the model is null, which happens when no model clause was given.
        entity.setEntityKey(KQIEntity.makeEntityKey(model.getModelName(), entity.getResourceNames()));
        
        return entity;
    }
    
    /**
     * Transforms the SQM entities (models) into treetable nodes.
     * 
     * @param entities the entities to group by category
     * @return the root node of the result tree
     */
    protected SQMNode formatEntities(List<KQIEntity> entities) {
        RootNode results = new RootNode(SQMBundle.getString("result.table.root"));
        
        Map<String, CategoryNode> nodes = new HashMap<String, CategoryNode>();
        for (KQIEntity entity : entities) {
            
            if (entity == null) {
                if (LOG.isDebug4On())
                    LOG.debug4("QueryWorker: Null SQM entity.");
                continue;
            }
            
            String category = entity.getCategory();
            if (category == null) {
                if (LOG.isDebug4On())
                    LOG.debug4("QueryWorker: null SQM category.");
                continue;
            }
            
            CategoryNode cat = nodes.get(category);
            
            if (cat == null) {
                cat = new CategoryNode(category);
                nodes.put(category, cat);
            }
            // Each node is appended at the end, so KQIs stay in input order within a category;
            // category order follows the HashMap, not the input.
            cat.insert(new KQINode(entity), cat.getChildCount());
        }
        
        for (CategoryNode node : nodes.values()) {
            results.insert(node, results.getChildCount());
        }
        
        return results;
    }
    
    /*
     * Handles a resource type that is of composite nature.
     * 
     * e.g. Site-CNC
     * 
     * Sets the rollup level, resource names and resource ids of the entity.
     */
    public void handleCompositeResourceType(KQIEntity entity, CachedResourceType cachedRT, SlaResource resources[],
        Integer[] keys) {
        // Resources, keys and base types are matched by position, and each resource's rollup index
        // selects a level of its own base type.
        CachedResourceType baseTypes[] = cachedRT.getBaseTypes();
        
        String names[] = new String[resources.length];
        RollupLevel lvls[] = new RollupLevel[names.length];
        int ids[] = new int[resources.length];
        for (int i = 0; i < resources.length; i++) {
            names[i] = resources[i].getName();
            ids[i] = keys[i].intValue();
            
            int rollupIndex = resources[i].getRollupIndex();
            RollupLevel rollupLevels[] = baseTypes[i].getLevels();
            lvls[i] = rollupLevels[rollupIndex];
        }
        
        RollupLevel possibleLevels[] = cachedRT.getLevels(); // Levels for this composite resource type
        RollupLevel possibleLevel = null;
        
        // Select the first level whose base levels match the levels of the resources
        possibleLevel = null;
        RollupLevel nonAggRollupLevel = possibleLevels[0];
        // The first composite level whose base levels match the resource levels by id, position
        // for position, is chosen; a level with no base levels ends the search.
        theLoop: for (int i = 0; i < possibleLevels.length; i++) {
            RollupLevel possibleLevel2 = possibleLevels[i];
            RollupLevel[] base = possibleLevel2.getBaseLevels();
            if (base == null)
                break;
            
            for (int j = 0; j < base.length; j++) {
                if (base[j].getId() != lvls[j].getId()) {
                    continue theLoop;
                }
            }
            possibleLevel = possibleLevels[i];
            break; // found the rollup level
        } // end for possible levels
        // Without a match the first composite level is used.
        if (possibleLevel == null) {
            possibleLevel = nonAggRollupLevel; // no match, fall back to the first level
        }
        
        entity.setRolluplevel(possibleLevel);
        
        entity.setResourceNames(names);
        entity.setResourceIds(ids);
    }
    
    /* Handles a resource of non composite nature. e.g. CNC
     * 
     * */
    public void handleNonCompositeResourceType(KQIEntity entity, CachedResourceType cachedRT, SlaResource resources[],
        Integer[] keys) {
        CachedResourceType baseTypes[] = cachedRT.getBaseTypes();
        
        int rollupIndex = resources[0].getRollupIndex();
        RollupLevel rollupLevels[] = baseTypes[0].getLevels();
        entity.setRolluplevel(rollupLevels[rollupIndex]);
        entity.setResourceNames(new String[] {resources[0].getName()});
        entity.setResourceIds(new int[] {keys[0].intValue()});
    }
    
}
