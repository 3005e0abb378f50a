/*
 * Holds one indicator's formula and constituents, and turns the per-resource inputs gathered for a
 * batch into published results. Callers fetch or create a ComputationResult for each ResourceWrap
 * through getComputation and fill its constituent slots. process() then evaluates the formula for
 * each result and skips non-finite values. For each remaining result it writes drilldown snapshots
 * for aggregated constituents, hands the result to the rollup engine when rollup is enabled,
 * persists and publishes a KQISnapshot, and triggers dependent computations. undo() drops a batch
 * without writing anything. The setters must be called before any of this runs.
 */
package com.caldazo.sm.sqm.rollup;

import com.caldazo.acompiler.ArrayVariableContext;
import com.caldazo.acompiler.Formula;
import com.caldazo.log.manager.LoggingManager;
import com.caldazo.log.spi.CTLogger;
import com.caldazo.service.timezone.spi.TimeZone;
import com.caldazo.sm.kqims.om.kqi.KQISnapshot;
import com.caldazo.sm.rm.dom.type.support.RollupLevel;
import com.caldazo.sm.shared.interfaces.indicator.IndicatorClass;
import com.caldazo.sm.shared.interfaces.resource.ResourceType;
import com.caldazo.sm.shared.interfaces.resource.ResourceWrap;
import com.caldazo.sm.sqm.batch.BatchData;

import java.util.Date;
import java.util.HashMap;

class Computation {

    /**
     * A single engine instance shared by all computations. It supplies snapshot keys, the
     * drilldown and snapshot handlers, and rollup processing.
     */
    private static RollupEngine rollupEngine = RollupEngine.getInstance();
    
    /**
     * Results are kept per resource combination. Equal ResourceWrap values share one result until
     * process() or undo() clears the map.
     */
    private HashMap<ResourceWrap, ComputationResult> map = new HashMap<ResourceWrap, ComputationResult>();
    private IndicatorSnapshotRouter[] constituents;
    private static CTLogger trace = LoggingManager
            .getLogger(Computation.class);

    // indicator derived fields
    private Formula formula;
    private Formula weightFormula;
    private ArrayVariableContext context;
    private IndicatorClass ic;
    private boolean hasRollup;
    private String modelName;
    private HandleHolder handles; // for specific rollup engine need
                                    // this
    ResourceType[] types;
    RollupLevel[] to;
    
    // stats and aux booleans
    private boolean hasDependency;

    public String getName() {
        return ic.getName();
    }

    IndicatorSnapshotRouter[] getConstituents() {
        return constituents;
    }

    public void registerDependency() {
        hasDependency = true;
    }

    /**
     * Creates a result the first time a wrap is seen, with a fresh key and one empty data slot per
     * constituent. setConstituents must therefore run first.
     */
    ComputationResult getComputation(ResourceWrap rw) {
        ComputationResult res = map.get(rw);
        if (res == null) {
            res = new ComputationResult();
            res.pkuid = rollupEngine.getKey();
            res.data = new ComputationData[constituents.length];
            res.rw = rw;
            map.put(rw, res);
        }
        return res;
    }

    void process(BatchData batch) {
        // The rollup id and the timestamp are fixed once per batch, so all snapshots written in
        // this call share them.
        Integer rollupId = ic.getRollupLevel().getId();
        Date now = new Date();
        for (ComputationResult res : map.values()) {
            // For each resource/instance
            for (int i = 0; i < res.data.length; i++) {
                // A missing constituent is logged; a formula reads it as NaN, which skips the result.
                // If data[0] is null and there is no weightFormula, the weight line below throws a
                // NullPointerException.
                if (res.data[i] == null)
                    trace.error(6, new Object[]{ic.getName(), constituents[i].getModelName(), res.rw.toString()});
            }
            // FORMULA CALCULATED HERE
            handles.setComputation(res);
            res.value = (Double) formula.calculate(context);
            
            // A non-finite value, such as 0/0 in the formula, skips this resource entirely: no
            // drilldown, rollup, snapshot or dependent computation.
            if (Double.isNaN(res.value) || Double.isInfinite(res.value)){
                if (trace.isDebug1On())
                    trace.debug1("Skipping snapshot " + ic.getName() + ":" + res.rw.toString() + " as value is " + res.value);
                continue;
            }
            if (weightFormula != null) {
                res.weight = (Double) weightFormula.calculate(context);
                if (Double.isNaN(res.weight) || Double.isInfinite(res.weight)){
                    if (trace.isDebug1On())
                        trace.debug1("Skipping snapshot " + ic.getName() + ":" + res.rw.toString() + " as weight is " + res.weight);
                    continue;
                }
            } else {
                // Without a weight formula, the weight is copied from the first constituent's
                // data.
                res.weight = res.data[0].weight;
            }
            // A negative index means the type names no timezone resource. Otherwise, for example
            // with index 1, the timezone ID of resources[1] is used, if that resource has one.
            if (ic.getResourceType().getTZIndex() >= 0) {
                TimeZone tz = res.rw.getResources()[ic.getResourceType().getTZIndex()].getTimezone();
                if (tz != null)
                    res.tz = tz.getID();
            }
            // for each constituent
            for (int i = 0; i < res.data.length; i++) {
                // write drilldown snapshots for aggregated constituents
                if (constituents[i].aggr != null && res.data[i] != null) {
                    // Links the constituent's snapshot, as child, to this result's key, as parent.
                    // This happens only for aggregated constituents that have data.
                    RollupDrilldownSnapshot s = new RollupDrilldownSnapshot(rollupEngine.getKey(),
                            RollupEngine.RESOURCE);					
                    s.setSnapshotKey(res.data[i].pkuid);
                    s.setParent_SnapshotKey(res.pkuid);
                    s.setBatch(batch);
                    s.setCalculationTime(now);
                    s.setModelName(modelName);
                    s.setRollupId(constituents[i].rollupId);
                    s.setTimeZone(res.tz);
                    s.setResource(res.rw.getResources());
                    s.setValue(res.data[i].value);
                    s.setWeight(res.data[i].weight);
                    rollupEngine.drilldownHandler.persistDirect(s);
                }
            }

            // has rollup? Put the snapshot in the cache or do rollup
            if (hasRollup)
                rollupEngine.processComputation(ic, modelName, res);
            try {
                // create the snapshot content
                KQISnapshot content = new KQISnapshot();
                content.setSnapshotKey(res.pkuid);
                content.setModelName(modelName);
                content.setRollupId(rollupId);
                content.setValue(res.value);
                content.setSlmComputeTime(now);
                content.setStartTime(batch.getTimeInterval().getStart());
                content.setEndTime(batch.getTimeInterval().getEnd());
                content.setWeight(res.weight);
                content.setAccuracy(100.0f);
                content.setTimezone(res.tz);
                // Names and OM keys are parallel arrays in the same order as the wrap's resources.
                String[] n = new String[res.rw.getResources().length];
                Integer[] i = new Integer[n.length]; 
                for (int j = 0; j < n.length; j++) {
                    n[j] = res.rw.getResources()[j].getName();
                    i[j] = res.rw.getResources()[j].getResourceOMKey();
                }
                content.setResourceName(n);
                content.setResourceId(i);
                content.setResourceType(ic.getResourceType().getName());
                if (trace.isDebug4On())
                    trace.debug4("Publish " + modelName + ":" + res.rw.toString() + " value=" + res.value + " weight=" + res.weight);
                // Persist obtained KQI snapshot
                RollupEngine.SnapshotWrapper wrapper = new RollupEngine.SnapshotWrapper();
                wrapper.snapshot = content;
                wrapper.modelPKUID = ic.getModelPKUID().toString();
                wrapper.resourceType = ic.getResourceType();
                wrapper.resource = res.rw.getResources();
                wrapper.batch = batch;
                // The snapshot is persisted before it is published and before any dependents are
                // triggered.
                rollupEngine.snapshotHandler.persistDirect(wrapper);
                // Publish KQI snapshot
                rollupEngine.kqiSnapshotProcessor.publishKqiContent(content);
                // trigger any dependent KQI computation
                if (hasDependency) {
                    ComputationSnapshot cs = new ComputationSnapshot(content, ic, res.rw.getResources(), batch);
                    ComputationEngine.instance().processKPI(cs);
                }
            } catch (Exception anyException) {
                // can't recover from this so kill the application
                trace.fatal(anyException);
                System.exit(1);
            }
        }
        // clear the mapping before the next batch
        map.clear();
    }

    /**
     * Discards the results gathered since the last process() call, so nothing from them is
     * written.
     */
    void undo() {
        map.clear();
    }

    public void setConstituents(IndicatorSnapshotRouter[] constituents) {
        this.constituents = constituents;
    }

    public IndicatorClass getIc() {
        return ic;
    }

    public void setContext(ArrayVariableContext context) {
        this.context = context;
    }

    public void setFormula(Formula formula) {
        this.formula = formula;
    }

    public void setHasRollup(boolean hasRollup) {
        this.hasRollup = hasRollup;
    }

    public void setIc(IndicatorClass ic) {
        this.ic = ic;
    }

    public void setModelName(String modelName) {
        this.modelName = modelName;
    }

    public void setWeightFormula(Formula weightFormula) {
        this.weightFormula = weightFormula;
    }

    public void setHandles(HandleHolder handles) {
        this.handles = handles;
    }

    
}
