/*
 * Aggregates KPI and computed indicator values within each batch into rolled-up KQI snapshots at
 * the rollup levels set up for each indicator class, and records drilldown links from detail
 * records to the aggregates they feed. add registers one subscriber per indicator class with its
 * target levels and, when drilldown is on, the parent links between targets. processKPI and
 * processComputation map each incoming value's resources to every target level and fold the value
 * into that target's per-batch map. processStartOfBatch must store the batch before
 * processEndOfBatch persists and publishes every aggregate, writes drilldown rows to parent
 * aggregates and then empties the maps. init must run before any of this, because both paths write
 * through the spooler handlers it registers.
 */
package com.caldazo.sm.sqm.rollup;

import com.caldazo.log.manager.LoggingManager;
import com.caldazo.log.spi.CTLogger;
import com.caldazo.persist.spooler.SpoolerHandler;
import com.caldazo.persist.spooler.SpoolerMap;
import com.caldazo.service.timezone.spi.TimeZone;
import com.caldazo.sm.kqims.om.kqi.KQISnapshot;
import com.caldazo.sm.kqims.om.kqimodel.KqiModelValue;
import com.caldazo.sm.kqims.om.kqimodel.support.AggregationAlgorithm;
import com.caldazo.sm.kqims.om.kqimodel.support.RollupFormula;
import com.caldazo.sm.rm.dom.type.support.RollupLevel;
import com.caldazo.sm.shared.interfaces.indicator.IndicatorClass;
import com.caldazo.sm.shared.interfaces.indicator.IndicatorSnapshot;
import com.caldazo.sm.shared.interfaces.resource.Resource;
import com.caldazo.sm.shared.interfaces.resource.ResourceType;
import com.caldazo.sm.shared.interfaces.resource.ResourceWrap;
import com.caldazo.sm.sqm.batch.BatchData;
import com.caldazo.sm.sqm.indicmgmt.KqiSnapshotProcessor;
import com.caldazo.sm.sqm.persist.RPKQIPersistenceManager;
import com.caldazo.sm.sqm.resource.ResourceManagerFacade;
import com.caldazo.sm.sqm.shared.component.KPISubscriber;
import com.caldazo.sm.sqm.shared.interfaces.batch.BatchCommitActor;
import com.caldazo.sm.sqm.util.UidGenerator;

import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;

public class RollupEngine implements KPISubscriber, BatchCommitActor {

    private final ResourceManagerFacade 	        facade = ResourceManagerFacade.getInstance();
    /**
     * One subscriber per indicator class, filled by add; processKPI and processComputation return
     * at once for classes with no entry here.
     */
    private final HashMap<IndicatorClass,RollupSubscriber> icMap = new HashMap<IndicatorClass,RollupSubscriber>();
    private final CTLogger				trace = LoggingManager.getLogger(RollupEngine.class);
    private final UidGenerator                          uidGenerator = UidGenerator.getInstance();
    KqiSnapshotProcessor                kqiSnapshotProcessor;

    SpoolerHandler drilldownHandler;
    
    SpoolerHandler snapshotHandler;
    
    /**
     * Set by processStartOfBatch and read by processEndOfBatch and processComputation for the
     * interval and batch identity, so a batch must be started before either runs.
     */
    private BatchData		        batch;

    /**
     * Type codes handed to RollupDrilldownSnapshot: TERMINAL marks links from raw KPI snapshots,
     * RESOURCE marks links from computed results or from one rolled-up aggregate to its parent.
     */
    static Integer TERMINAL = Integer.valueOf(0);
    static Integer RESOURCE = Integer.valueOf(2);
    
    private static RollupEngine instance = new RollupEngine();
    
    public static RollupEngine getInstance() {
	return instance;
    }
    
    
    /**
     * Every aggregate gets the same compute time and the current batch's start and end. Each one
     * is persisted as a SnapshotWrapper and published as KQI content. When drilldown is enabled,
     * it is also linked to the matching aggregate of each parent target.
     */
    public void processEndOfBatch() {
	Date now = new Date ();

	for (RollupSubscriber subscriber : icMap.values() ) {
	    
	    for (int i = 0; i < subscriber.targets.length; i++) {
		RollupTarget t = subscriber.targets[i];
		
		Integer rollupId = t.level.getId();
		
		// Keys hold resources already mapped to this target's level, one per base dimension, and
		// each value carries the pkuid assigned when the key first appeared this batch.
		Iterator<Map.Entry<ResourceWrap,ComputationData> > iterator =     t.snapshotMap.entrySet().iterator();
		while (iterator.hasNext()) {
		    Map.Entry<ResourceWrap,ComputationData> entry = iterator.next() ;
		    ResourceWrap rw = entry.getKey();
		    Resource[] res = rw.getResources();
		    ComputationData c = entry.getValue();
		    Integer tzId = null;
		    Double value = c.value;
		    Double weight = c.weight;
		    
		    try {
			KQISnapshot content = new KQISnapshot ();
			content.setSnapshotKey(c.pkuid);
			content.setModelName(subscriber.modelName);
			content.setRollupId(rollupId);
			content.setValue(value);
			content.setSlmComputeTime(now);
			content.setStartTime(batch.getTimeInterval().getStart());
			content.setEndTime(batch.getTimeInterval().getEnd());
			content.setWeight(weight);
			content.setAccuracy(100.0f);
			// A negative timezone index means the resource type has no timezone dimension, so tzId
			// stays null for both the snapshot and its drilldown rows.
			if (subscriber.resourceType.getTZIndex() >= 0) {
			    TimeZone tz = res[subscriber.resourceType.getTZIndex()].getTimezone();
			    if (tz != null) {
				tzId = tz.getID();
				content.setTimezone(tzId);
			    }
			}
			
			// Names and ids are parallel arrays in dimension order, matching the resource array of
			// the key.
			String[] resourceNames = new String[res.length];
			Integer[] resourceIds = new Integer[res.length];
			for (int j = 0; j < res.length; j++) {
			    resourceNames[j] = res[j].getName();
			    resourceIds[j] = res[j].getResourceOMKey ();
			}
			content.setResourceName(resourceNames);
			content.setResourceId(resourceIds);
			content.setResourceType(subscriber.resourceType.getName());
			
			if (trace.isDebug4On()) {
			    trace.debug4("Publish rolled up " + subscriber.modelName + ":" + rw.toString() + " value=" + c.value + " weight=" + c.weight);
			}
			
			SnapshotWrapper wrapper = new SnapshotWrapper ();
			wrapper.snapshot = content;
			wrapper.resourceType = subscriber.resourceType;
			wrapper.modelPKUID = subscriber.modelPKUID;
			wrapper.resource = res;
			wrapper.batch = batch;;
			snapshotHandler.persistDirect(wrapper);
			
			kqiSnapshotProcessor.publishKqiContent(content);
		    } catch (Exception ex) {
			trace.fatal(ex);
			System.exit(1);
		    }
		    
		    if (t.parents != null && subscriber.hasDrilldown) {
			for (int p = 0; p < t.parents.length; p++) {
			    // Each parent starts from a fresh copy of the child's resources, so replacing
			    // dimensions for one parent never leaks into the next parent or into res.
			    Resource[] r = res.clone();
			    RollupTarget next = subscriber.targets[t.parents[p]];
			    
			    for (int j = 0; j < t.targetLevels.length; j++) {
				// Dimensions whose level is the same in child and parent keep the child's
				// resource. For example, with two dimensions where only the first moves to the
				// (all) level, the parent key is the total resource plus the unchanged second
				// resource.
				if (t.targetLevels[j].getId() != next.targetLevels[j].getId()) {
				    if (next.targetLevels[j].getLevel() == 100) { // (all) level
					r[j] = res[j].getResourceType().getTotalResource();
				    } else {
					r[j] = facade.getHierarchicalGroup(res[j], t.targetLevels[j], next.targetLevels[j]);
					if (r[j] == null) {
					    if (trace.isDebug1On()) {
						trace.debug1("Could not find " + next.targetLevels[j].getName() + " for " +
							     t.targetLevels[j].getName() + ":" +res[j] + ", skipping drilldown");
					    }
					    // Leaves the dimension loop before the last-dimension check, so no
					    // drilldown row is written for this parent; the outer loop goes on with
					    // the next parent.
					    break;
					}
				    }
				}
				// The parent key is looked up only after every dimension has been mapped; a
				// missing parent aggregate is only logged.
				if (j == t.targetLevels.length - 1) { // last
				    ResourceWrap rrw = new ResourceWrap(r);
				    ComputationData parent = next.snapshotMap.get(rrw);
				    if (parent == null) {
					if (trace.isDebug1On()) {
					    trace.debug1("Could not find parent for " +
							 t.level.getName() + ":" + rw.toString() + " => " + rrw.toString());
					}
				    } else {
					if (trace.isDebug4On()) {
					    trace.debug4("Drilldown rolled up " + subscriber.modelName + ":" + rw.toString() + " => " + rrw.toString());
					}
					RollupDrilldownSnapshot snapshot = new RollupDrilldownSnapshot (c.pkuid,RESOURCE);
					snapshot.setSnapshotKey(c.pkuid);
					snapshot.setParent_SnapshotKey(parent.pkuid);
					snapshot.setBatch(batch);
					snapshot.setCalculationTime(now);
					snapshot.setModelName(subscriber.modelName);
					snapshot.setRollupId(rollupId);
					snapshot.setTimeZone(tzId);
					snapshot.setResource(res);
					snapshot.setValue(value);
					snapshot.setWeight(weight);
					drilldownHandler.persistDirect(snapshot);
				    }
				    break;
				}
			    }
			}
		    }
		}
	    }
	    // Maps are cleared only after all targets of the subscriber are processed, because
	    // drilldown above reads the parents' snapshotMap entries while iterating the children.
	    for (int i = 0; i < subscriber.targets.length; i++) {
		subscriber.targets[i].snapshotMap.clear();
	    }
	}
    }

    public void processStartOfBatch(BatchData batch) {
	this.batch = batch;
    }

    public void saveBatch(BatchData batch) {
    }

    /**
     * A batch that failed leaves nothing in the aggregates of the next one.
     */
    public void undoBatch(BatchData batch) {
	for (RollupSubscriber subscriber : icMap.values()) {
	    for (int i = 0; i < subscriber.targets.length; i++) {
		subscriber.targets[i].snapshotMap.clear();
	    }
	}
    }

    /**
     * Handles a computed result the same way as processKPI, but leaf drilldown rows use the
     * RESOURCE type, the current batch and the current time instead of values taken from an
     * indicator snapshot.
     */
    void processComputation(IndicatorClass ic, String modelName, ComputationResult res) {
	RollupSubscriber subscriber = icMap.get( ic  );
	
	if (subscriber == null) {
	    return;
	}
	
	for (int i = 0; i < subscriber.targets.length; i++) {
	    ComputationData c = processTarget(subscriber, subscriber.targets[i],res.value,res.weight,res.rw.getResources());
	    // Only leaf targets link the incoming record directly; links between higher targets are
	    // written at end of batch.
	    if (c != null && subscriber.targets[i].isLeaf && subscriber.hasDrilldown) {
		RollupDrilldownSnapshot s = new RollupDrilldownSnapshot (res.pkuid, RESOURCE);
		s.setSnapshotKey(res.pkuid);
		s.setParent_SnapshotKey(c.pkuid);
		s.setBatch(batch);
		s.setCalculationTime(new Date ());
		s.setModelName(modelName);
		s.setRollupId(ic.getRollupLevel().getId());
		s.setTimeZone(res.tz);
		s.setResource(res.rw.getResources());
		s.setValue(res.value);
		s.setWeight(res.weight);
		drilldownHandler.persistDirect(s);
	    }
	}
    }

    /**
     * Maps each dimension of res to the target's level, then folds the value into the aggregate
     * for that key. It returns the aggregate, or null when some dimension has no group at the
     * target level, in which case nothing is recorded for this target.
     */
    private ComputationData processTarget(RollupSubscriber subscriber, RollupTarget t, double value, double weight, Resource[] res) {
		
	Resource[] r = new Resource[res.length];
	
	RollupLevel[] source = subscriber.sourceLevels;
	
	for (int j = 0; j < res.length; j++) {
	    // Same level as the source: the resource is used as is; level 100 is the (all) level and
	    // maps to the type's total resource.
	    if (t.targetLevels[j].getId() == source[j].getId()) {
		r[j] = res[j];
	    }
	    else if (t.targetLevels[j].getLevel() == 100) { // (all) level
		r[j] = res[j].getResourceType().getTotalResource();
	    }
	    else {
		r[j] = facade.getHierarchicalGroup(res[j], source[j], t.targetLevels[j]); 
		if (r[j] == null) {
		    if (trace.isDebug1On()) {
			trace.debug1("Could not find " + t.targetLevels[j].getName() + " for " +
				     source[j] + ":" + res[j] + ", skipping snapshot");
		    }
		    return null;
		}
	    }
	}

	ResourceWrap rw = new ResourceWrap(r);
	ComputationData c = t.snapshotMap.get(rw);
	// The first value for a key seeds the aggregate with a new key, count 1 and its own value and
	// weight. Later values are combined by the subscriber's aggregation algorithm.
	if (c == null) {
	    c = new ComputationData ();
	    c.pkuid = uidGenerator.generateKey();
	    c.value = value;
	    c.weight = weight;
	    c.count = 1;
	    // The stored key wraps a copy of r, so the map key does not share r with rw.
	    t.snapshotMap.put(new ResourceWrap(r.clone()),c);
	}
	else {
	    c.aggregate(subscriber.type,value, weight);
	}
	if (trace.isDebug4On()) {
	    trace.debug4("Rolling up " + subscriber.modelName + ":" + new ResourceWrap(res).toString() +
			 " value = " + value + " weight= " + weight +
			 " to " + rw.toString() + " value=" + c.value + " weight=" + c.weight);
	}
	return c;
    }
    
    public void processKPI(IndicatorSnapshot snapshot) {
	IndicatorClass ic = snapshot.getIndicator().getIndicatorClass();
	RollupSubscriber subscriber = icMap.get( ic  );
	if (subscriber == null) {
	    return;
	}

	double value = snapshot.getValue ().doubleValue();
	// A snapshot without a weight counts with weight 1.
	double weight = snapshot.getWeight() == null ? 1 : snapshot.getWeight().doubleValue();
	Resource[] res = snapshot.getIndicator().getResource();
			
	for (int i = 0; i < subscriber.targets.length; i++) {
	    
	    ComputationData c = processTarget (subscriber, subscriber.targets[i], value, weight, res);
	    
	    if (c != null && subscriber.targets[i].isLeaf && subscriber.hasDrilldown) {
		// Links the raw snapshot to the leaf aggregate it was folded into, using the TERMINAL
		// type.
		persistDrilldown(snapshot.getSnapshotKey(),c.pkuid, subscriber.modelName, res, value, weight, snapshot, TERMINAL);
	    }
	}
    }

    /**
     * Returns the index in s.targets of the target whose level id equals level, or -1 when none
     * matches.
     */
    private int getTarget(RollupSubscriber s, int level) {
	for (int i = 0; i < s.targets.length; i++) {
	    if (s.targets[i].level.getId() == level) {
		return i;
	    }
	}
	return -1;
    }

    public void add(IndicatorClass ic, KqiModelValue model, RollupFormula rollupFormula) {
	
	if (trace.isDebug4On()) {
	    trace.debug4("Adding rollup KQI: " + model.getModelName() + ", formula=" +
		     rollupFormula.getValueFormula()+", drilldown=" + rollupFormula.isWithDrilldown());
	}
	
	RollupSubscriber s = new RollupSubscriber ();
	
	s.resourceType = ic.getResourceType();
	// For resource types built from several base types, levels are given per base dimension;
	// otherwise there is a single dimension at the class's own level. Target levels below follow
	// the same rule so the arrays line up by dimension.
	s.sourceLevels = s.resourceType.getBaseResourceTypes().length > 1 ? ic.getRollupLevel().getBaseLevels() :
	    new RollupLevel[] { ic.getRollupLevel() };
	s.hasDrilldown = rollupFormula.isWithDrilldown ();
	s.modelName = model.getModelName();
	s.modelPKUID = ic.getModelPKUID().toString();
		
	s.type = AggregationAlgorithm.getByXML(rollupFormula.getValueFormula());
	// Only algorithms with these ordinals are accepted; for any other one, error 1 is logged and
	// the class is left unregistered.
	switch (s.type.getOrdinal()) {
	case 1:
	case 3:
	case 4:
	case 5:
	case 8:
	case 10:
	    break;
	default:
	    trace.error(1, 
			new Object[]{ic.getName(), rollupFormula.getValueFormula()});
	    return;
	}

	// One target per distinct rollup level id; an id the resource type does not know logs error 2
	// and leaves the class unregistered.
	int[] path = rollupFormula.getDistinctRollupLevelIds();
	s.targets = new RollupTarget[path.length];
	
	for (int i = 0; i < path.length; i++) {
	    s.targets[i] = new RollupTarget ();
	    s.targets[i].level = s.resourceType.findRollupLevelById(path[i]);
	    if (s.targets[i].level == null) {
		trace.error(2, 
			    new Object[]{ic.getName(), Integer.valueOf(path[i])});
		return;
	    }
	    s.targets[i].targetLevels = s.resourceType.getBaseResourceTypes().length > 1 ? s.targets[i].level.getBaseLevels() :
		new RollupLevel[] { s.targets[i].level };
	}
	
	if (s.hasDrilldown) {
	    
	    // link each target to the targets above it along every rollup path
	    int[][] paths = rollupFormula.getRollupLevelIds();
	    HashSet<Integer> appended = new HashSet<Integer>();
	    for (int i = 0; i < paths.length; i++) {
		
		// The first level of a path is marked leaf unless it already appeared in an earlier path.
		// For example, paths {10,20} then {20,30} make 10 a leaf but not 20, and they give 10 the
		// parent 20 and 20 the parent 30.
		if (appended.add(paths[i][0])) {
		    int k = getTarget(s, paths[i][0]);
		    s.targets[k].isLeaf  = true;
		}
		for (int j = 1; j < paths[i].length; j++) {
		    
		    int ndx = getTarget(s, paths[i][j]);
		    int k = getTarget(s,paths[i][j-1]);
		    appended.add(paths[i][j]);
		    // A parent index is appended only if it is not already listed, so paths sharing a step
		    // such as {10,20} and {10,20,30} link 10 to 20 once.
		    if (s.targets[k].parents != null) {
			int n = 0;
			for (; n < s.targets[k].parents.length; n++) {
			    if (s.targets[k].parents[n] == ndx) break;
			}
			if (n == s.targets[k].parents.length) {
			    int[] parents = new int[s.targets[k].parents.length+1];
			    System.arraycopy(s.targets[k].parents,0,parents,0,s.targets[k].parents.length);
			    parents[s.targets[k].parents.length] = ndx;
			    s.targets[k].parents = parents;
			}
		    }
		    else {
			s.targets[k].parents = new int[] { ndx };
		    }
		}
	    }
	}
	
	icMap.put(ic, s);
    }

    /**
     * One rollup level of a subscriber, with the aggregates built for it during the current batch.
     */
    private class RollupTarget {
	RollupLevel level;
	RollupLevel[] targetLevels;
	/**
	 * Indices into the owning subscriber's targets array of the levels directly above this one;
	 * null when there are none or drilldown is off.
	 */
	int parents[];
	/**
	 * True for targets that receive direct drilldown links from incoming records.
	 */
	boolean isLeaf;
	HashMap<ResourceWrap,ComputationData > 	snapshotMap = new HashMap<ResourceWrap,ComputationData >();
    }
    
    /**
     * Per-indicator-class rollup setup built by add: source levels per dimension, target levels,
     * aggregation algorithm and model identity.
     */
    private class RollupSubscriber {
	RollupLevel[] sourceLevels;
	RollupTarget[] targets;
	ResourceType resourceType;
	boolean hasDrilldown;
	String modelName;
	String modelPKUID;
	AggregationAlgorithm  type;
    }

    /**
     * Fetches the KQI snapshot processor and registers the direct spooler handlers for drilldown
     * rows and for rolled-up snapshots; these fields stay null until this runs.
     */
    public void init() {
	kqiSnapshotProcessor = RPKQIPersistenceManager.getInstance().getKqiSnapshotProcessor();
	
	SpoolerMap map = RPKQIPersistenceManager.getInstance().getSpoolerMap();
	drilldownHandler= map.registerDirect(RollupDrilldownSnapshot.class,"KQI_DRILLDOWN_TMP");
	snapshotHandler = map.registerDirect(SnapshotWrapper.class,RPKQIPersistenceManager.getInstance().getRPKQITable());
    }

    /**
     * Bundles a rolled-up snapshot with the model key, resource type, resources and batch, and
     * exposes them through getters for persistence by snapshotHandler.
     */
    static public class SnapshotWrapper {
	KQISnapshot snapshot;
	String modelPKUID;
	ResourceType resourceType;
	Resource[] resource;
	BatchData batch;
	
	public String getPKUID() { return snapshot.getPKUID(); }
	public String getModelPKUID() { return modelPKUID; }
	public Float getAccuracy() { return snapshot.getAccuracy(); }
	public String getBatch() { return batch.getBatchId(); }
	public Date getEndTime() { return snapshot.getEndTime(); }
	public String getGI() { return snapshot.getGI(); }
	public Integer getResId1() { return snapshot.getResId1(); }
	/**
	 * Resource ids beyond the number of dimensions are returned as null.
	 */
	public Integer getResId2() { return resource.length > 1 ? snapshot.getResId2() : null; }
	public Integer getResId3() { return resource.length > 2 ? snapshot.getResId3() : null; }
	public Integer getResId4() { return resource.length > 3 ? snapshot.getResId4() : null; }
	public Integer getRollupId() { return snapshot.getRollupId(); }
	public Date getStartTime() { return snapshot.getStartTime(); }
	public Integer getTimezone() { return snapshot.getTimezone(); }
	public Number getValue() { return snapshot.getValue(); }
	public Double getWeight() { return snapshot.getWeight(); }
	/**
	 * Returns the GI id of the resource at the type's GI index, or null when that index is
	 * negative.
	 */
	public Long getGIID() { 
	    int giIndex = resourceType.getGIIndex();
	    return giIndex >= 0 ? resource[giIndex].getGIId() :null; }
	public Date getComputeTime() { return snapshot.getSlmComputeTime();}
    }

	/**
	 * Hands out a fresh key from the shared UID generator, the same source used for aggregate
	 * keys.
	 */
	public String getKey() {
		return uidGenerator.generateKey();
	}

    /**
     * Writes one drilldown row that links a detail record to the aggregate keyed by resultKey.
     * Batch, compute time, timezone and rollup level come from the given snapshot, while type
     * distinguishes terminal from resource links.
     */
    public void persistDrilldown(String recordKey, String resultKey, String modelName, Resource[] resource, 
							     double value, double weight,
							     IndicatorSnapshot snapshot, int type)  {
								 

	RollupDrilldownSnapshot s = new RollupDrilldownSnapshot(recordKey, type);
	s.setSnapshotKey(snapshot.getSnapshotKey());
	s.setParent_SnapshotKey(resultKey);
	s.setBatch(snapshot.getBatch());
	s.setCalculationTime(snapshot.getSLMComputeTime());
	s.setModelName(modelName);
	s.setRollupId(snapshot.getIndicator().getIndicatorClass().getRollupLevel().getId());
	s.setTimeZone(snapshot.getTimezone());
	s.setResource(resource);
	s.setValue(value);
	s.setWeight(weight);
	
	drilldownHandler.persistDirect(s);
	
}

}
