/*
 * Holds one lazily created remote drilldown management session and turns its constituent-snapshot
 * queries into a tree of DrilldownNode objects for the monitor GUI. getInstance looks the session
 * up on first use, reset drops the shared instance so the next getInstance looks it up again, and
 * isActive pings it. Both query methods page results 1000 at a time, keep only
 * IndicatorDRLDNodeValue entries and release the iterator in a finally block. formatEntityValues
 * resolves each value's model and resource type from caches, links it under its parent by snapshot
 * key, and sets aggregation algorithms from the governing KQI model.
 */
package com.caldazo.sm.gui.monitor.detail.drilldown.connection;

import com.caldazo.gui.service.ServiceManager;
import com.caldazo.om.common.EntityValue;
import com.caldazo.om.common.EntityValueIterator;
import com.caldazo.om.discovery.SessionLocator;
import com.caldazo.om.exceptions.OMException;
import com.caldazo.om.exceptions.OMIllegalArgumentException;
import com.caldazo.om.support.discovery.SessionLocatorImpl;
import com.caldazo.sm.drilldown.dom.IndicatorDRLDNodeConstants;
import com.caldazo.sm.drilldown.dom.IndicatorDRLDNodeValue;
import com.caldazo.sm.drilldown.dom.query.QueryForConstituentKeys;
import com.caldazo.sm.drilldown.dom.session.DiagnoseSessionFacade;
import com.caldazo.sm.drilldown.om.sessions.CustomManagementSession;
import com.caldazo.sm.gui.cache.monitor.KQIModelManager;
import com.caldazo.sm.gui.monitor.detail.drilldown.treetable.DrilldownNode;
import com.caldazo.sm.gui.monitor.util.Trace;
import com.caldazo.sm.kqims.om.kqimodel.CombinedKqiModelValue;
import com.caldazo.sm.kqims.om.kqimodel.KqiModelValue;
import com.caldazo.sm.kqims.om.kqimodel.SimpleKqiModelValue;
import com.caldazo.sm.kqims.om.kqimodel.support.AggregationAlgorithm;
import com.caldazo.sm.kqims.om.kqimodel.support.ComputationParameter;
import com.caldazo.sm.kqims.service.kqimodel.ui.CachedKQIModel;
import com.caldazo.sm.kqims.service.kqimodel.ui.KQIModelService;
import com.caldazo.sm.rm.cache.RTCache;
import com.caldazo.sm.rm.cache.spi.CachedResourceType;
import com.caldazo.sm.rm.dom.type.support.RollupLevel;
import com.caldazo.util.FastTokenizer;
import com.valvalia.dd.rca.criteria.CriteriaDescriptor;
import com.valvalia.dd.rca.dom.common.RankedIndicatorDrilldownPath;
import com.valvalia.rca.spi.rank.Rankable;

import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

class DrilldownSessionFacade {
    /**
     * Stays null until a session lookup succeeds, and becomes null again after reset, so the next
     * getInstance performs a fresh lookup.
     */
    private static DrilldownSessionFacade instance = null;
    /**
     * Set once by the constructor; the delegating methods below cast it to DiagnoseSessionFacade,
     * so the looked-up object must be of both types or those calls throw ClassCastException.
     */
    private CustomManagementSession session= null;

    /**
     * An OMException from the lookup propagates, so no half-built facade is ever stored.
     */
    private DrilldownSessionFacade() throws OMException {
        SessionLocator locator = SessionLocatorImpl.getSessionLocator();
        session = (CustomManagementSession) locator.lookupSession("SA_HST_KQIDRILLDOWN", "Management", "DEFAULT");
        if (Trace.isDebug2On())
            Trace.debug2("Drill down created");
    }

    /**
     * Callers must handle a null return, which happens when the lookup fails; because instance
     * stays null, each later call retries the lookup.
     */
    static synchronized DrilldownSessionFacade getInstance() {
        if (null == instance) {
            try {
                instance = new DrilldownSessionFacade();
            } catch (OMException e) {
                Trace.error(e);
                // we have to make shure that instance is not initialized,
                // so we try again if this method is called again
                instance = null;
            }
        }
        return instance;
    }
        
    static void reset() {
        if (Trace.isDebug2On())
            Trace.debug2("Reset drill down session");
        instance = null;
    }
    
    /**
     * False when no instance exists; otherwise the answer comes from a round trip to the remote
     * session.
     */
    static boolean isActive() {
        return (instance != null) && instance.session.ping();
    }
    
    /**
     * Each of these four methods only casts the session and forwards the call, letting any
     * exception reach the caller.
     */
    public int getCountConfiguration() throws Exception {
        return ((DiagnoseSessionFacade) session).getCountConfiguration();
    }
    
    public RankedIndicatorDrilldownPath[] getRankedPaths(Rankable rootKey, CriteriaDescriptor criteriaDescriptor) throws Exception {
        return ((DiagnoseSessionFacade) session).getRankedPaths(rootKey,criteriaDescriptor);
    }
        
    public CriteriaDescriptor getCriteriaDescriptor() throws Exception {
        return ((DiagnoseSessionFacade) session).getCriteriaDescriptor();
    }
    
    public CriteriaDescriptor getDefaultCriteriaDescriptor() throws Exception {
        return ((DiagnoseSessionFacade) session).getDefaultCriteriaDescriptor();
    }          
    
    /**
     * Returns the top-level nodes whose parent key equals sn, with descendants attached beneath
     * them. It returns null if the query yields no iterator or fails with OMException or
     * RemoteException. On those failures the shared instance is reset, so the next getInstance
     * looks the session up again, though this object keeps its own session.
     */
    public List getCombinedConstituentNodes(String sn, String parentModelName) {
        EntityValueIterator ei = null;
        long t1 = System.currentTimeMillis();
        if (Trace.isDebug3On())
            Trace.debug3("get constituent nodes for:" + sn);
        try {
            QueryForConstituentKeys query = (QueryForConstituentKeys) session.makeQueryValue(QueryForConstituentKeys.QUERY_TYPE);
            query.setParentSnapshotKey(sn);
            query.setRecursionMode(true);

            ei = session.queryEntityValues(query, null);
            if (ei != null) {
                // Reads pages of up to 1000 values until an empty page comes back; an empty first
                // page leads to an empty result list rather than null.
                EntityValue[] array = ei.getNext(1000);
                IndicatorDRLDNodeValue nv = null;
                ArrayList<IndicatorDRLDNodeValue> dummyList = new ArrayList<IndicatorDRLDNodeValue>();
                while (array.length != 0) {
                    for (int i = 0; i < array.length; i++) {
                        // Other entity types in the result are silently ignored.
                        if (array[i] instanceof IndicatorDRLDNodeValue) {
                            nv = (IndicatorDRLDNodeValue) array[i];
                            dummyList.add(nv);
                        }
                    }
                    array = ei.getNext(1000);
                }
                long t2 = System.currentTimeMillis() - t1;
                if (Trace.isDebug3On()) {
                    Trace.debug3("Drilldown query executed in " + t2 + " ms");
                }

                return formatEntityValues(dummyList, sn, parentModelName);
            }
        } catch (OMException e) {
            // Reset only clears the shared reference; the error is then logged and the method
            // falls through to return null.
            reset();
            Trace.error(e);
        } catch (RemoteException e) {
            reset();
            Trace.error(e);
        } finally {
            // Release failures are swallowed so they cannot replace the returned list or a pending
            // exception.
            if (null != ei) {
                try {
                    ei.release();
                } catch (Exception e) {
                }
            }
        }
        return null;
    }

    /**
     * Runs the same recursive query but returns the raw node values unformatted, taking the key as
     * any Object. It returns null when there is no iterator or on error, and unlike
     * getCombinedConstituentNodes it does not reset the shared instance.
     */
    protected List getRawSnapshots(Object sn) {
        EntityValueIterator ei = null;
        ArrayList dummyList = null;
        if (Trace.isDebug3On())
            Trace.debug3("getConstituent nodes for:" + sn);
        try {
            QueryForConstituentKeys query = (QueryForConstituentKeys) session.makeQueryValue(QueryForConstituentKeys.QUERY_TYPE);
            query.setParentSnapshotKey(sn);
            query.setRecursionMode(true);

            ei = session.queryEntityValues(query, null);
            if (ei != null) {
                EntityValue[] items = ei.getNext(1000);
                IndicatorDRLDNodeValue nv = null;
                dummyList = new ArrayList();
                while (items.length != 0) {
                    for (int i = 0; i < items.length; i++) {
                        if (items[i] instanceof IndicatorDRLDNodeValue) {
                            nv = (IndicatorDRLDNodeValue) items[i];
                            dummyList.add(nv);
                        }
                    }
                    items = ei.getNext(1000);
                }
            }
        } catch (OMException e) {
            Trace.error(e);
        } catch (RemoteException e) {
            Trace.error(e);
        } finally {
            if (null != ei) {
                try {
                    ei.release();
                } catch (Exception e) {
                }
            }
        }
        return dummyList;
    }

    /**
     * Builds the tree in one pass, so a parent must appear in items before its children. A child
     * whose parent key is not yet in access is logged and dropped, along with all its descendants.
     * insertUnFiltered(0, ...) puts each child first, so siblings end up in reverse arrival order.
     */
    private List<DrilldownNode> formatEntityValues(List<IndicatorDRLDNodeValue> items, String sn, String parentModelName) {

        ServiceManager mgr = ServiceManager.getServiceManager();
        KQIModelService service = (KQIModelService) (Object) mgr.lookupService(KQIModelService.class);

        List<DrilldownNode> result = new ArrayList<DrilldownNode>();
        // access maps each attached snapshot key to its node. parents maps a child's snapshot key
        // to its parent node and is used to walk up toward a KQI ancestor. Top-level nodes have no
        // parents entry.
        Map<Object, DrilldownNode> access = new HashMap<Object, DrilldownNode>();
        Map<Object, DrilldownNode> parents = new HashMap<Object, DrilldownNode>();

        // returned attributes
        String[] rn = null;
        Double v = null;
        Object sn2 = null;
        Date ct = null;
        Date st = null;
        Date et = null;
        Integer IndType = null;
        Float acc = new Float(100);
        Number weightValue = null;
        Object parent = null;
        
        // The inputs of a simple KQI model are split on "|" into entries and each entry on ";".
        // Field 1 is matched against a model name and field 2 holds an aggregation in XML form.
        FastTokenizer ftInputs = new FastTokenizer("|");
        FastTokenizer ftParam = new FastTokenizer(";");

        for (IndicatorDRLDNodeValue nodev : items) {
            try {
                String modelName = nodev.getModelName();

                // Nodes with an uncached model or resource type are never put in access, so their
                // children later fall into the no-parent branch.
                CachedKQIModel model = KQIModelManager.getInstance().getKQIModel(modelName);
                if (model == null) {
                    if (Trace.isDebug1On())
                        Trace.debug1("Skip node (model not found):" + modelName);
                    continue;
                }
                CachedResourceType restype = RTCache.getInstance().getResourceType(model.getResourceType());
                if (restype == null) {
                    if (Trace.isDebug1On())
                        Trace.debug1("Skip node (resource type not found):" + modelName);
                    continue;
                }
                rn = nodev.getResourceNames();
                Integer rollupid = nodev.getRollupid();
                RollupLevel rollup = RTCache.getInstance().getRollupLevel(rollupid);
                v = new Double(nodev.getValue().doubleValue());
                sn2 = nodev.getSnapshotKey();
                parent = nodev.getParent_SnapshotKey();
                weightValue = nodev.getWeight();
                // NaN marks a missing weight.
                double weight = Double.NaN;
                if (weightValue != null) {
                    weight = weightValue.doubleValue();
                }
                ct = nodev.getCalculationTime();
                acc = nodev.getAccuracy();

                boolean isSet = false;
                // If the populated check itself throws, the type is treated as unset and falls
                // back to SIMPLE_INDICATOR.
                try {
                    isSet = nodev.isPopulated("INDICATORTYPE");
                } catch (OMIllegalArgumentException e) {
                    isSet = false;
                    Trace.error(e);
                }

                if (isSet) {
                    IndType = nodev.getIndicatorType();
                } else {
                    IndType = IndicatorDRLDNodeConstants.SIMPLE_INDICATOR;
                }
                st = nodev.getStartTime();
                et = nodev.getEndTime();

                DrilldownNode dn = new DrilldownNode(model, restype, rn, rollup, v, sn2, IndType, acc);
                dn.setCalculationTime(ct);
                dn.setStartTime(st);
                dn.setEndTime(et);
                // The lag is computed only after the calculation, start and end times have been
                // set, so it must stay after those three calls.
                dn.computeLagTime();
                dn.setWeight(weight);
                dn.setTimeZone(nodev.getTimezone());
                // Default parent model name; nested nodes overwrite it below.
                dn.setParentModelName(parentModelName);

                // A null parent key throws here; the outer catch logs it and the node is skipped.
                if (parent.equals(sn)) {
                    if (Trace.isDebug4On())
                        Trace.debug4("Found snapshot which is connected to query root");
                    result.add(dn);
                    access.put(sn2, dn);
                } else {
                    DrilldownNode parentNode = access.get(parent);
                    if (parentNode == null) {
                        if (Trace.isDebug1On())
                            Trace.debug1("no parent found for:" + dn.toStringDebug());
                    } else {
                        if (parentNode.isKQINode()) {
                            dn.setParentModelName(parentNode.getModel().getModelName());
                        } else {
                            // walk up the ancestors until a KQI node is reached
                            DrilldownNode up = parentNode;
                            while (up != null && !up.isKQINode()) {
                                up = parents.get(up.getSnapshot());
                            }
                            if (up == null) {
                                dn.setParentModelName(parentModelName);
                            } else {
                                dn.setParentModelName(up.getModel().getModelName());
                            }
                        }

                        if (Trace.isDebug4On())
                            Trace.debug4("The snapshot " + dn.getSnapshot().toString() + " has parent " + parentNode.getSnapshot().toString());

                        // Registered after the parent name is resolved, so this node's own
                        // children can walk up through it.
                        parents.put(dn.getSnapshot(), parentNode);
                        parentNode.insertUnFiltered(0, dn);
                        access.put(sn2, dn);
                    }
                }

                // Only non-KQI nodes get aggregation algorithms, taken from the model named by the
                // parent model name resolved above.
                if (!dn.isKQINode()) {
                    KqiModelValue kqiModel = service.getKqiModel(dn.getParentModelName());
                    if (kqiModel instanceof CombinedKqiModelValue) {
                        CombinedKqiModelValue combinedKQIModel = (CombinedKqiModelValue) kqiModel;
                        
                        // The first parameter naming this node's model supplies both algorithms.
                        // With no match, the node keeps whatever DrilldownNode set by default.
                        ComputationParameter[] cp = combinedKQIModel.extractComputation().getParameters();
                        for (int i = 0; i < cp.length; i++) {
                            if (cp[i].getModelName().equals(modelName)) { 
                                dn.setResourceAggregationAlgorithm(cp[i].getResourceAggregation());
                                dn.setTemporalAggregationAlgorithm(cp[i].getTemporalAggregation());
                                break;
                            }
                        }
                    } else if(kqiModel instanceof SimpleKqiModelValue) {
                        SimpleKqiModelValue skm = (SimpleKqiModelValue)kqiModel;
                        
                        // Both algorithms start as None; only resource aggregation may then be
                        // replaced.
                        dn.setTemporalAggregationAlgorithm(AggregationAlgorithm.None);
                        dn.setResourceAggregationAlgorithm(AggregationAlgorithm.None);
                        
                        // When the node is the simple KQI's own model, resource aggregation comes
                        // from the rollup value formula.
                        if(dn.getModel().getModelName().equals(skm.getModelName())) {
                            dn.setResourceAggregationAlgorithm(AggregationAlgorithm.getByXML(skm.extractRollupComputation().getValueFormula()));
                        } else {
                            // Example: inputs "a;M1;F1|b;M2" with node model M2. The first entry
                            // does not match. The second matches on field 1 but has only two
                            // fields, so resource aggregation stays None and the loop stops.
                            ArrayList<String> cpString = ftInputs.parse(skm.getInputs());
                            for(String cp:cpString) {
                                ArrayList<String> p = ftParam.parse(cp);
                                if(p.size()>1 && dn.getModel().getModelName().equals(p.get(1))) {
                                    if(p.size()>2) {
                                        dn.setResourceAggregationAlgorithm(AggregationAlgorithm.getByXML(p.get(2)));
                                    }
                                    break;
                                }
                                
                            }
                        }
                    }
                }
            } catch (Exception e) {
                // Any other failure skips the rest of this node. If it happens after the node was
                // attached, the node stays in the tree without aggregation settings.
                Trace.error(e);
            }
        }
        // Only top-level nodes are returned; the rest are reachable through their parents.
        return result;
    }
}
