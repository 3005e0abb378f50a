/*
 * Runs a root-cause diagnosis through the DrillDownService registered with the ServiceManager and
 * turns each ranked drill-down path into a tree of DiagnoseNode objects. getNodes calls diagnose
 * to fetch the paths and drains each path's EntityValueIterator in batches of up to 1000, keeping
 * only IndicatorDRLDNodeValue entries. It passes them to formatEntityValues together with the root
 * snapshot's id and model name, and releases every iterator in a finally block. formatEntityValues
 * resolves each node's model and resource type from caches and links nodes by snapshot key. For
 * non-KQI nodes it also copies aggregation algorithms from a combined parent model.
 */
package com.caldazo.sm.gui.monitor.detail.drilldown.diagnose;

import com.caldazo.gui.service.ServiceManager;
import com.caldazo.log.manager.LoggingManager;
import com.caldazo.log.spi.CTLogger;
import com.caldazo.om.common.EntityValue;
import com.caldazo.om.common.EntityValueIterator;
import com.caldazo.om.exceptions.OMIllegalArgumentException;
import com.caldazo.om.exceptions.OMIllegalStateException;
import com.caldazo.sm.drilldown.dom.IndicatorDRLDNodeConstants;
import com.caldazo.sm.drilldown.dom.IndicatorDRLDNodeValue;
import com.caldazo.sm.gui.cache.monitor.KQIModelManager;
import com.caldazo.sm.gui.monitor.detail.drilldown.ServiceException;
import com.caldazo.sm.gui.monitor.detail.drilldown.connection.DrillDownService;
import com.caldazo.sm.gui.monitor.detail.drilldown.treetable.DrilldownNode;
import com.caldazo.sm.gui.monitor.util.Trace;
import com.caldazo.sm.kqims.om.kqimodel.CombinedKqiModelValue;
import com.caldazo.sm.kqims.om.kqimodel.KqiModelValue;
import com.caldazo.sm.kqims.om.kqimodel.support.ComputationParameter;
import com.caldazo.sm.kqims.service.kqimodel.ui.CacheException;
import com.caldazo.sm.kqims.service.kqimodel.ui.CachedKQIModel;
import com.caldazo.sm.kqims.service.kqimodel.ui.KQIModelService;
import com.caldazo.sm.rm.cache.RTCache;
import com.caldazo.sm.rm.cache.spi.CachedResourceType;
import com.caldazo.sm.rm.dom.type.support.RollupLevel;
import com.valvalia.dd.rca.api.RankableDDSnapshot;
import com.valvalia.dd.rca.criteria.CriteriaDescriptor;
import com.valvalia.dd.rca.dom.common.RankedIndicatorDrilldownPath;
import com.valvalia.rca.spi.rank.Rank;
import com.valvalia.rca.spi.rank.Rankable;

import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Although it extends DrillDownService, every query here is forwarded to the registered
 * DrillDownService instead of being answered by this instance.
 */
public class DiagnoseService extends DrillDownService {
    protected static CTLogger logger =  LoggingManager.getLogger(DiagnoseService.class);
    private static DiagnoseService instance = null;
    
    /**
     * Get the DrillDownService
     * 
     * @return the registered DrillDownService
     * @throws ServiceException if no DrillDownService is registered
     */
    private DrillDownService getDrilldownService() throws ServiceException {
        // The service is looked up on each call rather than cached, so whichever DrillDownService
        // is registered at call time is used.
        ServiceManager mgr = ServiceManager.getServiceManager();
        DrillDownService drillDownService = (DrillDownService)mgr.lookupService(DrillDownService.class);
        // A missing registration reaches callers of every public method here as a
        // ServiceException.
        if (drillDownService == null) {
            throw new ServiceException();
        }
        return drillDownService;
    }

    /**
     * get the Top-N count
     * 
     * @return
     * @throws Exception
     */
    public int getTopNCount() throws Exception {
        return getDrilldownService().getCountConfiguration();
    }
    
    /**
     * Diagnose from root Drilldown node with given criteria.
     * 
     * @param rootKey
     * @param criteria
     * @return
     * @throws Exception
     */
    public RankedIndicatorDrilldownPath[] diagnose(Rankable rootKey, CriteriaDescriptor criteria) throws Exception {
        return getDrilldownService().getRankedPaths(rootKey, criteria);
    }

    /**
     * get the current CriteriaDescriptor
     * 
     * @return
     * @throws Exception
     */
    @Override
    public CriteriaDescriptor getCriteriaDescriptor() throws Exception {
        return getDrilldownService().getCriteriaDescriptor();
    }
    
    /**
     * get the default CriteriaDescriptor
     * 
     * @return
     * @throws Exception
     */
    @Override
    public CriteriaDescriptor getDefaultCriteriaDescriptor() throws Exception {
        return getDrilldownService().getDefaultCriteriaDescriptor();
    }
    
    /**
     * Diagnose from root Drilldown node with given criteria.
     * 
     * @param rootKey
     * @param criteria
     * @return
     * @throws Exception
     */
    public List[] getNodes(Rankable rootKey, CriteriaDescriptor criteria) throws Exception {
        // formattedResult has one slot per ranked path; a null path leaves its slot null, so
        // callers must expect null entries.
        RankedIndicatorDrilldownPath[] result = diagnose(rootKey,criteria);
        
        // convert EntityValues into drilldownNodes
        List[] formattedResult = new ArrayList[result.length];
        EntityValue[] eVal;
        try{
            for(int i=0;i<result.length;i++){
                if(result[i]!= null){
                    EntityValueIterator iterator = result[i].getIterator();
                    // Batches are fetched until the iterator returns an empty array, so a path of
                    // 2500 values is read as 1000, 1000, 500 and then an empty batch.
                    eVal = iterator.getNext(1000);
                    IndicatorDRLDNodeValue nodeValue = null;
                    formattedResult[i] = new ArrayList();
                    List tmp = new ArrayList();
                    while(eVal.length != 0){
                        for (int j = 0; j < eVal.length; j++) {
                            // Entity values of any other type in the path are dropped.
                            if (eVal[j] instanceof IndicatorDRLDNodeValue) {
                                nodeValue = (IndicatorDRLDNodeValue) eVal[j];
                                tmp.add(nodeValue);
                                
                            }
                        }
                        eVal = iterator.getNext(1000);
                    }
                    Rank rank = result[i].getRank();
                    // rootKey is cast to RankableDDSnapshot here, so a Rankable of another type
                    // fails with a ClassCastException once a non-null path is reached.
                    formattedResult[i] = formatEntityValues(rank, tmp, ((RankableDDSnapshot)rootKey).getSnapshotID(), ((RankableDDSnapshot)rootKey).getModelName());
                }

            }
        }finally{
            // Every non-null path's iterator is released, even when the conversion above threw. A
            // RemoteException from one release is only logged, so the remaining iterators still
            // get released and the original exception is not replaced.
            for(int i=0;i<result.length;i++){
                if(result[i]!= null){
                    EntityValueIterator iterator = result[i].getIterator();
                    if(iterator != null)
                        try {
                            iterator.release();
                        } catch (RemoteException e) {
                            logger.error(e);
                        }
                }
            }
        }
        
        return formattedResult;
    }
    
    
    /**
     * Build the node hierarchy of one ranked path.
     * 
     * @param rank
     * @param entityValues
     * @param rootNodeSnapshotId
     * @param rootModelName
     * @return the top-level nodes
     */
    private List formatEntityValues(Rank rank,List entityValues, String rootNodeSnapshotId, String rootModelName) {
        ServiceManager mgr = ServiceManager.getServiceManager();
        KQIModelService service = (KQIModelService) mgr.lookupService(KQIModelService.class);
        
        List rootNodes = new ArrayList();
        // accessLookupMap maps a snapshot key to the node already placed in the tree;
        // parentLookupMap maps a node's snapshot to its parent node and is walked upward to find
        // KQI ancestors. A child is found only if its parent appeared earlier in entityValues.
        Map accessLookupMap = new HashMap();
        Map parentLookupMap = new HashMap();
        
        IndicatorDRLDNodeValue eVal;
        Iterator eVals = entityValues.iterator();
        
        String model_name = null;
        Integer [] resIds = null;
        String[] resNames = null;
        RollupLevel rollup = null;
        Double value = null ;
        Object childKey = null;
        Date calculationTime = null;
        Date starttime = null;
        Date endtime = null;
        Integer indicatortype = null;
        // This starting accuracy is overwritten by each node's own value before it is used.
        Float accuracy = new Float(100);
        Number weighttmp = null;
        Object parentKey = null;
            
        while (eVals.hasNext()) {
            eVal = (IndicatorDRLDNodeValue)eVals.next();
            try {
            model_name = eVal.getModelName();
            
            // Nodes whose model is not in the KQI model cache are skipped, along with any children
            // that would have hung under them.
            CachedKQIModel node_model  = KQIModelManager.getInstance().getKQIModel(model_name);
            if (node_model == null) {
                    if (logger.isDebug1On()){
                        logger.debug1("Skip node - no model " + model_name);
                    }
                    continue; //skip nodes with no model found
            }
            
            CachedResourceType type = RTCache.getInstance().getResourceType(node_model.getResourceType());
            if(type == null){
                if (logger.isDebug1On()){
                    logger.debug1("Skip node - no resource type for " + model_name);
                }
                continue; 
            }
            // first define the metadata for the node
            
            resNames = eVal.getResourceNames();
            Integer rollupid = eVal.getRollupid();
            rollup = RTCache.getInstance().getRollupLevel(rollupid);
            value = eVal.getValue().doubleValue();
            childKey = eVal.getSnapshotKey();
            parentKey = eVal.getParent_SnapshotKey();
            weighttmp = eVal.getWeight();
            // A missing weight is passed on as NaN rather than zero.
            double weight = Double.NaN;
            if (weighttmp != null)
                weight = weighttmp.doubleValue();
            calculationTime  = eVal.getCalculationTime();
            accuracy = eVal.getAccuracy();
            boolean  populated = false;
            // If INDICATORTYPE is not populated, or the check itself throws, the node is treated
            // as a simple indicator.
            try {
                populated = eVal.isPopulated("INDICATORTYPE");
            } catch (OMIllegalArgumentException ex) {
                populated = false;
        		Trace.error(ex);
            }
           
            if (populated)
                indicatortype = eVal.getIndicatorType();
            else indicatortype = IndicatorDRLDNodeConstants.SIMPLE_INDICATOR;
            starttime = eVal.getStartTime();
            endtime  = eVal.getEndTime();
            
            // Every node of one path carries the same rank value, taken from the path rather than
            // from the node.
            DiagnoseNode node = new DiagnoseNode(node_model, type, resNames, rollup, value, childKey, indicatortype, accuracy,new Double(rank.getValue()));
            node.setCalculationTime(calculationTime);
            node.setStartTime(starttime);
            node.setEndTime(endtime);
            node.computeLagTime();
            node.setWeight(weight);
            node.setTimeZone(eVal.getTimezone());
            // The root model name is the default; nodes below the top level overwrite it with
            // their nearest KQI ancestor's model name.
            node.setParentModelName(rootModelName);
            
                if (parentKey.equals(rootNodeSnapshotId)) {
                    // direct children of the root become top-level nodes
                    rootNodes.add(node);        
                    accessLookupMap.put(childKey, node); 
                }
                else { 
                    DrilldownNode parent_node = (DrilldownNode) accessLookupMap.get(parentKey);
                    
                    // An orphan node is logged and left out of the tree, and it is never put in
                    // accessLookupMap, so its own descendants are dropped as well.
                    if(parent_node== null){
                        if (Trace.isDebug1On()){
                            Trace.debug1("no parent found for:" + node.toStringDebug());
                        }
                    }
                    else {
                        // set the parent model name to the nearest KQI ancestor's model name
                        if (parent_node.isKQINode())
                             node.setParentModelName(parent_node.getModel().getModelName());
                        else {
                            // Walks up through parentLookupMap until a KQI node is found. For
                            // root, then KQI A, then metric B, then metric C, the parent of C is
                            // B, which is not a KQI, and B's parent is A, so C gets A's model
                            // name. Top-level nodes have no entry, so a walk that passes them ends
                            // at null and falls back to the root model name.
                            DrilldownNode kqinode = parent_node;
                            while (kqinode!= null && !kqinode.isKQINode()) {
                                kqinode = (DiagnoseNode)parentLookupMap.get(kqinode.getSnapshot());
                            }
                            if (kqinode != null ) {
                                node.setParentModelName(kqinode.getModel().getModelName());
                            }
                            else node.setParentModelName(rootModelName);
                        }
                        parentLookupMap.put(node.getSnapshot(), parent_node); 
                        parent_node.insertFiltered(node,0);
                        
                        accessLookupMap.put(childKey, node);
                    }
                }
            
                // For a non-KQI node under a combined model, the first computation parameter
                // naming this node's model supplies its resource and temporal aggregation
                // algorithms. Under a non-combined parent, both algorithms stay unset.
                if (!node.isKQINode()) {
                    KqiModelValue modelValue = service.getKqiModel(node.getParentModelName());
                    if (modelValue instanceof CombinedKqiModelValue) {
                        CombinedKqiModelValue combined =(CombinedKqiModelValue)modelValue;
                        ComputationParameter[] params=combined.extractComputation().getParameters();
                        for (int i=0;i<params.length;i++) {
                            if (params[i].getModelName().equals(model_name)) {
                                node.setResourceAggregationAlgorithm(params[i].getResourceAggregation());
                                node.setTemporalAggregationAlgorithm(params[i].getTemporalAggregation());
                                break;
                            }
                        }
                    }
                }
            }
            catch (CacheException ex) {
            	Trace.error(ex);
            } catch (OMIllegalStateException e) {
            	Trace.error(e);
			} 
            
        }
        // Only top-level nodes are returned; deeper nodes are reached through their parents.
        return rootNodes;
    }

}
