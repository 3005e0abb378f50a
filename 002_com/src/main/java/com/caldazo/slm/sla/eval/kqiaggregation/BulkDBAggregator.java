/*
 * Keeps running aggregates of KQI values over time windows by answering each request from the
 * cached result of a grouped SQL query. Incoming KQI snapshots go through process(KQIValue), which
 * advances per-model and per-instance snapshot times in the shared AggregationCache and marks them
 * for work. Aggregation is triggered by JMS batch counts, snapshot counts or the scheduler, and
 * the trigger is queued to the worker as a command. recomputeAggregates builds one grouped SQL
 * query per window, resource type, rollup level and snapshot end time, and runs the queries
 * outside the object lock. process(ResultSet,Object) stores each value and advances the
 * aggregation times, and getAggregate waits for these times before returning a value. initialise
 * must run before work starts, and the shutdown hook stops the timer, scheduler and worker.
 */
package com.caldazo.slm.sla.eval.kqiaggregation;

import com.caldazo.config.ConfigurationManagerFactory;
import com.caldazo.config.spi.ConfigurationManager;
import com.caldazo.config.url.URLPropertiesConfiguration;
import com.caldazo.jdbc.connection.GenericPoolConnection;
import com.caldazo.jdbc.pool.PoolException;
import com.caldazo.jdbc.pool.PoolType;
import com.caldazo.lang.CTException;
import com.caldazo.log.manager.LoggingManager;
import com.caldazo.log.spi.CTLogger;
import com.caldazo.slm.sla.common.spi.util.kqiaggregation.AggregationFunction;
import com.caldazo.slm.sla.common.spi.util.kqiaggregation.ResultSetProcessor;
import com.caldazo.slm.sla.common.spi.util.kqiaggregation.TimeInterval;
import com.caldazo.slm.sla.common.spi.util.kqiaggregation.WindowType;
import com.caldazo.slm.sla.common.spi.util.kqiaggregation.service.transfer.Aggregation;
import com.caldazo.slm.sla.common.spi.util.kqiaggregation.service.transfer.AggregationResult;
import com.caldazo.slm.sla.eval.kqiaggregation.util.KQIAggregationException;
import com.caldazo.sm.kqims.om.kqi.KQIValue;
import com.caldazo.sm.rm.cache.RTCache;
import com.caldazo.sm.rm.cache.spi.CachedResourceType;
import com.caldazo.sm.rm.dom.type.support.RollupLevel;
import com.caldazo.sm.rm.dom.util.ResourceStringWrap;
import com.caldazo.sm.rm.dom.util.TableAlias;
import com.caldazo.util.PropertiesHelper;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Guards shared cache state with its own monitor: snapshot intake, result storage, query building
 * and getAggregate all synchronize on this, so at most one of them touches the model and instance
 * timestamps at a time.
 */
public class BulkDBAggregator implements com.caldazo.slm.sla.eval.kqiaggregation.Aggregator, ResultSetProcessor {
    private static final CTLogger LOGGER = LoggingManager.getLogger(BulkDBAggregator.class);
    /**
     * Largest number of values put in one SQL IN list; longer sets are split into several IN lists
     * joined with OR.
     */
    private static final int MAGIC_SQL_IN_LIMIT = 999;
    /**
     * Table or view named in the FROM clause of every aggregation query; set from configuration
     * with SA_HST_KQIVALUE as the default.
     */
    private String kqiViewName;
    private SQLExecuter executer;
    /**
     * Shared registry of models, instances and aggregations, read and updated by every method
     * here.
     */
    AggregationCache cache;
    /**
     * Holds the flag passed to the most recent recomputeAggregates call.
     */
    boolean scheduled = false;
    Timer flushTimer = null;
    /**
     * Wall-clock time at the start of the current KQI batch; process(KQIValue) adds interval and
     * grace period to it to predict the next aggregation time.
     */
    long currentBatchTime = 0;
    /**
     * Set by the shutdown hook; public so other threads can read it.
     */
    public boolean shutdownFlag = false;
    /**
     * False until initialise has finished waiting for the cache; after that, registrations go
     * through the worker queue instead of straight into the cache.
     */
    boolean slasInitialised = false;
    
    /**
     * Selects every history model still valid at the bound timestamp, meaning it was not modified
     * or deleted, or was modified or deleted after that time.
     */
    private static final String HST_KQIMODEL_SELECT = "SELECT modelpkuid, modelname FROM sa_hst_kqimodel WHERE (modifyordeldate is null or modifyordeldate > ?) ";
    
    /**
     * One aggregate column of a query: a function with optional bounds. Two aggregations with the
     * same function and bounds share a single SQL column.
     */
    class ResColumn {
        AggregationFunction fn;
        Double upperBound;
        Double lowerBound;
        
        public ResColumn(AggregationFunction fn, Double lowerBound, Double upperBound) {
            this.fn = fn;
            this.lowerBound = lowerBound;
            this.upperBound = upperBound;
        }
        
        /**
         * Mixes the function id with both bounds so that equal columns hash alike; a null bound
         * adds nothing.
         */
        @Override
        public int hashCode() {
            int hc = fn.getId();
            if(upperBound != null)
                hc += upperBound.hashCode()*3;
            if(lowerBound != null)
                hc += lowerBound.hashCode()*3;
            
            return hc;
        }
        
        /**
         * Compares by function id and bound values. A bound matches only if both sides are null,
         * or both are non-null with the same double value.
         */
        @Override
        public boolean equals(Object obj) {
            ResColumn data = (ResColumn) obj;
            
            if(fn.getId() != data.fn.getId()) 
                return false;
            
            // One-sided null bounds differ; this check also keeps the doubleValue calls below away
            // from a null.
            if((lowerBound != null && data.lowerBound == null) || (lowerBound == null && data.lowerBound != null)) 
                return false;
            
            if((lowerBound != null && lowerBound.doubleValue() != data.lowerBound.doubleValue()))
               return false;
            
            if((upperBound != null && data.upperBound == null) || (upperBound == null && data.upperBound != null)) 
                return false;
            
            if((upperBound != null && upperBound.doubleValue() != data.upperBound.doubleValue()))
                return false;
            
            return true;
        }
    }
    
    /**
     * Everything needed to build one SQL query and later decode its rows: window, rollup id, end
     * time, aggregate columns and model name/pkuid maps.
     */
    class QueryDetails {
        /**
         * Template of resource names per base-type position. Slots for level-100 base levels are
         * filled ahead of time and the rest stay null, to be read from the result row.
         */
        String[] resNames; 
        String query;
        long endTime;
        WindowType window = null;
        int rollupId;
        /**
         * Distinct aggregate columns in SELECT order; process(ResultSet,Object) maps result column
         * i to entry i minus the first aggregate column.
         */
        List<ResColumn> formulas = new ArrayList<ResColumn>();
        Map<String,String> modelMap = new HashMap<String,String>(); // name->pkuid
        Map<String,String> pkuidMap = new HashMap<String,String>(); // pkuid->name
        Set<String> pkuids = new HashSet<String>();
        Set<String> modelNames = new HashSet<String>();
        /**
         * Count of aggregations folded into this query, used only in the timing log.
         */
        long numAggs = 0;
        
        QueryDetails() {
        }
    }
    
    /**
     * Queue-driven worker that receives the register, unregister, aggregate and flush commands
     * built below.
     */
    private AggregationWorker aggw = new AggregationWorker(this);
    /**
     * Started by initialise and reset on every batch boundary.
     */
    public AggregationScheduler aggSched;
    
    /**
     * Registered as a JVM shutdown hook in initialise.
     */
    private final ShutdownHandler shutdownHandler = new ShutdownHandler();
    private long aggregationTimeout;
    private long batchTimeout;
    private long kqiSnapshotLimit;
    private int jmsBatchLimit;
    private long gracePeriod;
    /**
     * Counts JMS batches since the last triggered aggregation; compared with jmsBatchLimit in
     * endOfKQIBatch and cleared in scheduleAggregation.
     */
    private int jmsBatchCount = 0;
    /**
     * Counts accepted snapshots since the last triggered aggregation; compared with
     * kqiSnapshotLimit in process(KQIValue).
     */
    private long kqiSnapshotCount = 0;
    
    /**
     * Reads the dom/kqiagg service configuration. If lookup fails, the exception is logged as
     * fatal and rethrown unchecked, so the aggregator cannot be built without it.
     */
    public BulkDBAggregator() {
        ConfigurationManager manager = ConfigurationManagerFactory.getInstance();
        URLPropertiesConfiguration conf = null;
        try {
            conf = (URLPropertiesConfiguration)manager.lookup("service", "dom/kqiagg");
        }
        catch(CTException e) {
            LOGGER.fatal(e);
            throw new RuntimeException(e);
        }
        
        PropertiesHelper props = new PropertiesHelper(conf.getProperties(),"kqiagg");
        // Reconnect count and pause are handed only to the SQLExecuter below.
        int numReconnects = props.getInt("com.caldazo.slm.kqiaggregation.num_reconnects",3);
        long sleepBetweenReconnects = props.getTimeOffset("com.caldazo.slm.kqiaggregation.wait_between_reconnects",5000);
        aggregationTimeout = props.getTimeOffset("com.caldazo.slm.kqiaggregation.aggregation_timeout",60000);
        batchTimeout = props.getTimeOffset("com.caldazo.slm.kqiaggregation.batchtimeout",120000);
        // With the default limit of 1, every JMS batch ends by triggering an aggregation.
        jmsBatchLimit = props.getInt("com.caldazo.slm.kqiaggregation.jmsbatchlimit",1);
        kqiSnapshotLimit = props.getLong("com.caldazo.slm.kqiaggregation.kqisnapshotlimit",10000);
        // Grace period in milliseconds added to the expected snapshot interval when predicting the
        // next aggregation time.
        gracePeriod = props.getLong("com.caldazo.slm.kqiaggregation.graceperiod", 3 * 60 * 1000); // Default to 3 minutes
        kqiViewName = conf.getProperty("com.caldazo.slm.kqiaggregation.source","SA_HST_KQIVALUE");
        
        // The cache is built before the executer and scheduler; the scheduler gets this object and
        // the batch timeout.
        cache = new AggregationCache(conf,props);
        executer = new SQLExecuter("resources/session/snapshot/session.xml",numReconnects,sleepBetweenReconnects);
        aggSched = new AggregationScheduler(this,batchTimeout);
    }
    
    /**
     * Must run once, after construction, before aggregation work is expected. It blocks until the
     * cache reports initialisation complete, checking at least every 10 seconds and ignoring
     * interrupts.
     */
    public void initialise() throws KQIAggregationException {
        synchronized(cache.initLock) {
            while(!cache.initCompleted) {
                try {
                    cache.initLock.wait(10000);
                }
                catch(Exception ex) {
                }
            }
        }
        
        // Set under this monitor because registerAggregation reads it under the same lock to
        // choose between a direct add and the worker queue.
        synchronized(this) {
            slasInitialised = true;
        }
        // Called once the cache has finished initialising, before the worker and flush timer
        // start.
        cache.mergeCache();
        // A second call would register the same hook thread again, which Runtime rejects with an
        // IllegalArgumentException.
        Runtime.getRuntime().addShutdownHook(shutdownHandler);  
        // Fires every cacheFlushTime milliseconds, first after one such delay, and only queues a
        // flush command so the worker performs the write.
        flushTimer = new Timer("AggregationCacheFlusher");
        flushTimer.schedule(new TimerTask() {
          public void run() {
              scheduleFlush();
          }
        },cache.cacheFlushTime,cache.cacheFlushTime);
        
        // The worker starts before the scheduler so it is running when scheduled commands start
        // arriving.
        aggw.start();
        aggSched.start();
    }
    
    /**
     * Returns the latest value, count and expected count for a registered aggregation, or null
     * when no value is current. Unknown aggregations throw. If the instance lags the model's
     * newest aggregation end time, it waits up to aggregationTimeout for process(ResultSet,Object)
     * to catch it up.
     */
    public synchronized AggregationResult getAggregate(Aggregation agg,KQIValue kqiv) throws KQIAggregationException {
        AggregationCache.KQIAggregation ag = cache.getAggregation(agg);
        
        if(ag == null)
            throw new KQIAggregationException("aggregation " + agg.toString() + " not registered");
      
        // Model entry keyed by the aggregation's model and rollup; its mostRecentAggregation is
        // the target every instance of the model should reach.
        AggregationCache.KQIModel mod = cache.aggregationsPerModel.get(new AggregationCache.ModelKey(agg));
        
        if(mod.mostRecentAggregation == 0) {
            LOGGER.debug1("No aggregate available for model " + mod.modelName);
            return null;
        }
        
        if(ag.lastValue == null) {  // We haven't processed any data for this aggregation yet
            LOGGER.debug1("No aggregate available");
            return null;
        }
        
        // Example: the model was aggregated to 10:15 but this instance only to 10:00, so the call
        // blocks until the instance reaches 10:15 or the timeout passes.
        long mostRecentAgg = ag.instance.mostRecentAggregation;
        
        if(mostRecentAgg < mod.mostRecentAggregation) {
            // Aggregate not yet up to date, wait for it to update with a timeout
            long wait = System.currentTimeMillis() + aggregationTimeout;
            // wait releases this monitor, so the synchronized process(ResultSet,Object) can store
            // new results meanwhile; the loop checks again at least every 5 seconds.
            while(ag.instance.mostRecentAggregation < mod.mostRecentAggregation && wait > System.currentTimeMillis()) {
                if(LOGGER.isDebug4On())
                    LOGGER.debug4("Blocked waiting for aggregation " + ag + " result with window end " + new Date(mod.mostRecentAggregation));
                
                try {
                    this.wait(5000);
                }
                catch(Exception ex) {}
            }
        }
        
        // Also returns null if the instance has moved past the model's time, since only an exact
        // match counts as current.
        if(ag.instance.mostRecentAggregation != mod.mostRecentAggregation) {
            // Failed to get up to date, return null and leave to caller to apply any default or look elsewhere
            if(LOGGER.isDebug2On())
                LOGGER.debug2("Cannot obtain aggregation for aggregation " + ag + " result with window end " + new Date(mod.mostRecentAggregation));
            return null;
        }
        if(ag.lastValue == null) {  // We haven't processed any data for this aggregation yet
            return null;
        }

        // Values come from the latest result row stored for this aggregation.
        AggregationResult res = new AggregationResult(ag.lastValue,ag.lastCount,ag.expected);
        return res;
    }
    
    /**
     * Before initialise marks the aggregator ready, registrations go straight into the cache;
     * after that they are queued as command 1 so the worker applies them in order with other cache
     * changes.
     */
    public void registerAggregation(Aggregation agg) throws KQIAggregationException {
        boolean direct = true;
        
        synchronized(this) {
            if(slasInitialised) direct = false;
        }
        
        if(direct) {
            cache.addAggregation(agg);
            return;
        }
        else {
            AggregationWorker.Command cmd = new AggregationWorker.Command();                                                                 
            cmd.commandCode = 1; // register
            cmd.arg = agg;
            aggw.enqueue(cmd);
        }
    }
    
    /**
     * Always goes through the worker queue, even before initialisation, unlike registration.
     */
    public void unregisterAggregation(Aggregation agg) throws KQIAggregationException {
        AggregationWorker.Command cmd = new AggregationWorker.Command();                                                                 
        cmd.commandCode = 2; // unregister
        cmd.arg = agg;
        aggw.enqueue(cmd);
    }
    
    /**
     * Run by the flush timer; command 5 makes the worker carry out the flush.
     */
    public void scheduleFlush() {
        AggregationWorker.Command cmd = new AggregationWorker.Command();
        cmd.commandCode = 5; // flush
        aggw.enqueue(cmd);
    }
    /**
     * Records the batch start time used in process(KQIValue) to predict when a model's next
     * results are due.
     */
    public void startOfKQIBatch() {
        currentBatchTime = System.currentTimeMillis();
        aggSched.reset();
    }
    /**
     * Counts the finished batch under the lock but calls the scheduler and enqueues outside it.
     * Example: with jmsbatchlimit 3, batches one and two only count, and the third resets the
     * count and queues an untimed aggregation.
     */
    public void endOfKQIBatch() {
        boolean schedule = false;

        synchronized(this) {
            jmsBatchCount++;
            LOGGER.debug2(jmsBatchCount + " JMS batches processed, limit is " + jmsBatchLimit);
            if(jmsBatchCount >= jmsBatchLimit) {
                jmsBatchCount = 0;
                if(LOGGER.isDebug1On())
                    LOGGER.debug1("Triggering aggregation on JMS batch count");
                schedule = true;
            }
        }

        // The scheduler is reset on every batch end, whether or not an aggregation is triggered.
        aggSched.reset();
        if(schedule) {
            scheduleAggregation(false);
        }
    }
    
    /**
     * Queues command 4 for a scheduler-driven run or 3 for a count-driven run. Both counters are
     * cleared first, so the next count-based trigger starts from zero.
     */
    public void scheduleAggregation(boolean timed) {
        synchronized(this) {
            jmsBatchCount = 0;
            kqiSnapshotCount = 0;
        }

        aggSched.reset();
        AggregationWorker.Command cmd = new AggregationWorker.Command();                                                                 
        if(timed) {
            cmd.commandCode = 4; // timed aggregation
        }
        else
            cmd.commandCode = 3; // aggregation
        aggw.enqueue(cmd);
    }  
    
    /**
     * Groups aggregations that can share a query: same window type, resource type and rollup id.
     */
    private static final class RTKey {
        final WindowType wt;
        final String rt;
        final int rollupId;
        
        RTKey(WindowType wt,AggregationCache.KQIAggregation aggr) {
            this.wt = wt;
            rt = aggr.instance.key.resourceType;
            rollupId = aggr.instance.key.rollupId;
        }
        
        public boolean equals(Object o) {
             RTKey key = (RTKey)o;
             
             // Casts without a type check, so it must only be compared with other RTKeys, as the
             // HashMap below does.
             return key.rollupId == rollupId && key.wt.equals(wt) && key.rt.equals(rt);
        }
        
        public int hashCode() {
            return wt.hashCode() + rt.hashCode() + rollupId;
        }
    }
    
    /**
     * Turns pending aggregations into SQL queries while holding the lock, then runs them without
     * it. Grouping goes by window, resource type and rollup, then by each instance's latest
     * snapshot end time, so every query covers one time range. Results come back through
     * process(ResultSet,Object).
     */
    public void recomputeAggregates(Map<WindowType,Set<AggregationCache.KQIAggregation> > pending,boolean scheduled) {
        this.scheduled = scheduled;
        List<QueryDetails> qds = new ArrayList<QueryDetails>();
        HashMap<RTKey,Set<AggregationCache.KQIAggregation> > updated = new HashMap<RTKey,Set<AggregationCache.KQIAggregation> >();
      
        synchronized(this) {
            // The pending set that is actually used is fetched from the cache under the lock, with
            // the scheduled flag.
            pending = cache.getPendingAggregations(scheduled);
            
            // Get a map of all resource types effected in [resourceType,rollupLevel] 
            // for each window type with new data available
            
            for(Map.Entry<WindowType,Set<AggregationCache.KQIAggregation>> entry : pending.entrySet()) {
                WindowType wt = entry.getKey();
                for(AggregationCache.KQIAggregation aggr : entry.getValue()) {
                    // Aggregations sharing window, resource type and rollup land in one set.
                    RTKey key = new RTKey(wt,aggr);
                    Set<AggregationCache.KQIAggregation> set = updated.get(key);
                    if(set == null) {
                        set = new HashSet<AggregationCache.KQIAggregation>();
                        updated.put(key,set);
                    }
                    set.add(aggr);
                }
            }

            // Groups whose resource type or rollup level is unknown to RTCache are skipped with a
            // warning, leaving their aggregations unprocessed this round.
            for(Map.Entry<RTKey,Set<AggregationCache.KQIAggregation>> entry : updated.entrySet()) {
                WindowType wt = entry.getKey().wt;
                CachedResourceType type = RTCache.getInstance().getResourceType(entry.getKey().rt);
                if(type == null) {
                    LOGGER.warn("No resource type " + entry.getKey().rt + " found");
                    continue;
                }
                RollupLevel level = type.findRollupLevel(entry.getKey().rollupId);
                if(level == null) {
                    LOGGER.warn("No rollup level " + entry.getKey().rollupId + " found");
                    continue;
                }      
                CachedResourceType[] baseTypes = type.getBaseTypes();
                // A single-base-type resource uses its own rollup level. A composite type uses the
                // level's base levels, indexed in step with baseTypes, so position k refers to
                // resource column resid(k+1).
                RollupLevel[] baseLevels = baseTypes.length == 1 ? new RollupLevel[] { level } : level.getBaseLevels();
                
                WindowType currentWindow = wt;
                Set<AggregationCache.KQIAggregation> aggs = entry.getValue();

                if(LOGGER.isDebug1On())
                    LOGGER.debug1("Computing aggregates for window " + wt.getName() + " and rollup level " + level.getDisplayLabel());

                // Group aggregates by window end-time (most recent snapshot)
                Map<Date,Set<AggregationCache.KQIAggregation>> intervalMap = new HashMap<Date,Set<AggregationCache.KQIAggregation>>();
                
                // Buckets aggregations by the end time of their instance's latest snapshot;
                // instances with the same end time share one query and one set of time
                // constraints.
                for(AggregationCache.KQIAggregation agg : aggs) {
                    AggregationCache.KQIModel mod = cache.aggregationsPerModel.get(new AggregationCache.ModelKey(agg.instance.key.modelName,agg.instance.key.rollupId));
                    long mostRecent = 0;
                    Date aggDate = null;
                    
                    // No snapshot has arrived for any instance of this model, so there is no end
                    // time to aggregate to.
                    if(mod.mostRecentSnapshot == 0) {
                        if(LOGGER.isDebug2On())
                            LOGGER.debug2("Aggregations for model " + mod.modelName + " cannot be computed yet" +
                                          " as most recent snapshot not yet known");
                        continue; // Havent received any snapshots for this model yet.
                    }
                    
                    // A lagging instance is only logged; it is still grouped below under its own
                    // older snapshot time.
                    if(agg.instance.mostRecentSnapshot != 0 && agg.instance.mostRecentSnapshot < mod.mostRecentSnapshot) {
                        if(LOGGER.isDebug2On())
                            LOGGER.debug2("Instance " + agg.instance + " not up to date : most recent snapshot for this" + 
                                          " instance is " + new Date(agg.instance.mostRecentSnapshot) + " but most recent snapshot for model" + 
                                          " is " + new Date(mod.mostRecentSnapshot));
                    }
                    
                    // Instances whose aggregation already reached their latest snapshot are
                    // skipped; this also skips instances that have no snapshot and no aggregation
                    // yet, where both values are 0.
                    if(agg.instance.mostRecentSnapshot == agg.instance.mostRecentAggregation) {
                        // Already aggregated up to the most recent snapshot
                        continue;
                    }
                    
                    mostRecent = agg.instance.mostRecentSnapshot;
                    aggDate = new Date(mostRecent);
                    if(aggDate == null) {
                        if(LOGGER.isDebug3On())
                            LOGGER.debug3("Don't know most recent snapshot for instance " + agg.instance.key.toString());
                        continue;
                    }
                    // Dates with the same millisecond value are equal keys, so instances sharing
                    // an end time merge into one bucket.
                    Set<AggregationCache.KQIAggregation> intervalSet = intervalMap.get(aggDate);
                    if(intervalSet == null) {
                        intervalSet = new HashSet<AggregationCache.KQIAggregation>();
                        intervalMap.put(aggDate,intervalSet);
                    }
                    intervalSet.add(agg);
                }

                // Each interval will produce a separate query
             
                for(Map.Entry<Date,Set<AggregationCache.KQIAggregation> > intEntry : intervalMap.entrySet()) {
                    Date mostRecent = intEntry.getKey();

                    if(LOGGER.isDebug1On())
                        LOGGER.debug1("Preparing aggregations for interval ending at " + mostRecent + " and rollup level " + level.getDisplayLabel());

                    // A fresh QueryDetails per end-time bucket; it is kept for decoding the rows
                    // of this query.
                    QueryDetails qd = new QueryDetails();
                    
                    qd.endTime = mostRecent.getTime();
                    qd.window = currentWindow;
                    qd.rollupId = level.getId();

                    aggs = intEntry.getValue();
                    qd.modelNames.clear();
                    qd.formulas.clear();

                    // One set of distinct resource names per base-type position, used to build the
                    // per-position IN lists.
                    Set<String>[] resNames  = new Set[baseTypes.length];
                    for(int k=0;k<resNames.length;k++)
                        resNames[k] = new HashSet<String>();

                    // Collect formulas, model names and resource names for the query

                    for(AggregationCache.KQIAggregation agg : aggs) {
                        AggregationCache.KQIModel mod = cache.aggregationsPerModel.get(new AggregationCache.ModelKey(agg.instance.key.modelName,agg.instance.key.rollupId));

                        //  Sanity check
                        if(agg.instance.key.resourceName.length != resNames.length) {
                            // Should never happen
                            LOGGER.warn(agg.instance.key.modelName + " has wrong number of resources associated " + new ResourceStringWrap(agg.instance.key.resourceName).toString());
                            // Aggregations whose resource name count differs from the base type
                            // count are left out of the query.
                            continue;
                        }

                        // Expected sample count for the window, derived from the model's latest
                        // snapshot interval and stored on the aggregation for later results.
                        agg.expected = wt.getExpected(mod.avgInterval);

                        // ResColumn equality merges aggregations with the same function and bounds
                        // into one SQL column; indexOf uses that equals.
                        ResColumn rc = new ResColumn(agg.fn,agg.lowerBound,agg.upperBound);
                        
                        if(qd.formulas.indexOf(rc) < 0) 
                            qd.formulas.add(rc);
                        
                        // Model names feed buildModelCache, which maps them to history pkuids for
                        // the MODELPKUID filter.
                        qd.modelNames.add(agg.instance.key.modelName); // Name of the KQIModel not the logical model !
                        for(int j=0;j<agg.instance.key.resourceName.length;j++) {
                            resNames[j].add(agg.instance.key.resourceName[j]);
                        }
                        qd.numAggs++;
                    }

                    // With no usable aggregation there is nothing to select, and formulas.get(0)
                    // below would fail.
                    if(qd.modelNames.size() == 0)
                        continue; // Shouldnt happen

                    // Build a SQL query for the selected model names
                    // This will return count of instances per KQIModel and the aggregate values for that model
                    
                    List<TimeInterval> intervals = wt.getIntervals(mostRecent);
                    String temporalConstraints = null;

                    // The time interval runs from the start of the first interval
                    // to the most recent snapshot.
                    TimeInterval start = intervals.get(0);
                    // ti spans from the start of the first window interval up to the snapshot end
                    // time. It is the whole constraint when there is one interval, and its end
                    // time selects the valid model versions.
                    TimeInterval ti = new TimeInterval(start.start,mostRecent);
                   
                    // One interval uses ti, so its upper edge is the snapshot end time. Several
                    // intervals, such as repeating cycles, each keep their own bounds and are ORed
                    // inside one pair of parentheses.
                    if(intervals.size() == 1) {
                        temporalConstraints = ti.formatSQL();
                    }
                    else {
                        // OR together all the cycles for this time interval.
                        StringBuilder tbuf = new StringBuilder();
                        tbuf.append(" ( ");
                        tbuf.append(intervals.get(0).formatSQL());
                        for(int k=1;k<intervals.size();k++) {
                            tbuf.append(" OR ");
                            tbuf.append(intervals.get(k).formatSQL());
                        }
                        tbuf.append(" ) ");
                        temporalConstraints = tbuf.toString();
                    }

                    if(LOGGER.isDebug2On()) {
                        StringBuffer tmp = new StringBuffer(temporalConstraints.toString());
                        if(tmp.length() >= 1024) {
                            for(int x=1024;x<tmp.length();x+=1024)
                              tmp.insert(x,'\n');
                        }
                        LOGGER.debug2("interval is " + tmp);
                    }
                    
                    // Fills modelMap and pkuidMap for this bucket's model names, using versions
                    // valid at ti's end.
                    buildModelCache(ti, qd);
                    
                    StringBuilder buf = new StringBuilder();
                    // The aggregate SQL fragments are joined with commas in formulas order;
                    // process(ResultSet,Object) depends on that order to match columns to
                    // ResColumns.
                    ResColumn res = qd.formulas.get(0);
                    buf.append(res.fn.generateSQL(res.lowerBound,res.upperBound));
                    for(int k=1;k<qd.formulas.size();k++) {
                        res = qd.formulas.get(k);
                        buf.append(",");
                        buf.append(res.fn.generateSQL(res.lowerBound,res.upperBound));
                    }
                    
                    String aggregators = buf.toString();
                    // Slots stay null for positions whose user labels come back as result columns;
                    // level-100 positions are filled below.
                    qd.resNames = new String[baseTypes.length];
                    
                    buf = new StringBuilder();
                    // Keeps one alias per base-level position so the FROM list and join conditions
                    // below find the alias chosen here by an equal TableAlias key.
                    HashMap<TableAlias, TableAlias> aliases = new HashMap<TableAlias, TableAlias>();
                    
                    StringBuilder resourceSet = null;
                    
                    int cnt = 0;
                    // Only positions whose level is not 100 join a resource table: their user
                    // label goes into SELECT and GROUP BY and is filtered by name. Level-100
                    // positions take the type's total resource name and key instead.
                    for(int k=0;k<baseLevels.length;k++) {
                        if(baseLevels[k].getLevel() != 100) {
                            if(resourceSet == null) resourceSet = new StringBuilder();
                            TableAlias alias = new TableAlias(k,baseLevels[k].getTableName());
                            alias.setAlias(k, aliases, baseLevels[k]);
                            aliases.put(alias, alias);
                            
                            if(cnt > 0)
                                resourceSet.append(", ");
                            
                            cnt++;
                            
                            resourceSet.append(alias.getAlias());
                            resourceSet.append(".userlabel");
                            
                            buf.append(" AND (");
                            boolean comma = false;
                            int j=0;
                            for(String resName : resNames[k]) {
                                
                                // j counts names written. Example with 1000 names: names 1 to 999
                                // fill the first IN list, then "') OR " starts a second list
                                // holding name 1000, and "'))" closes it along with the " AND ("
                                // group.
                                if((j % MAGIC_SQL_IN_LIMIT) == 0) {
                                    // Start a new IN list
                                    buf.append(alias.getAlias());
                                    buf.append(".userlabel");
                                    buf.append(" IN ('");
                                }
                                if(comma)
                                    buf.append("', '");
                                else
                                    comma = true;
                                // Single quotes are doubled so a name with a quote stays a valid
                                // SQL string literal.
                                buf.append(resName.replace("'", "''"));
                                j++;
                                // When the name count is an exact multiple of the limit, the loop
                                // stops at the last name so no empty IN list is opened.
                                if(j != 0 && (j % MAGIC_SQL_IN_LIMIT) == 0) {
                                    // End of SQL IN limit
                                    if(j == resNames[k].size()) // Were done, this is last resource
                                        break;
                                    buf.append("') OR ");
                                    comma = false;
                                }
                            }
                            buf.append("'))");
                        }
                        else {
                            // Fixed in the template, so process(ResultSet,Object) reads no result
                            // column for this position.
                            qd.resNames[k] = baseTypes[k].getTotalResourceName();
                        }
                    }
                    
                    String resourceNames = buf.toString();

                    // If no requested model has a valid history row at the interval end, the
                    // bucket yields no query; its instances keep their old aggregation time and
                    // are tried again on a later run.
                    if(qd.modelMap.size() == 0) {
                        LOGGER.warn("None of the required models were active at any time during interval " + ti + " so no aggregates can be computed");
                        continue;
                    }
                    
                    // Builds the MODELPKUID filter with the same 999-value chunking as the
                    // resource filter. Models without a pkuid are skipped and do not count toward
                    // a chunk.
                    buf = new StringBuilder(" AND (");
                    boolean comma = false;
                    int j=0;
                    for(String modelName : qd.modelNames) {
                        String pkuid = qd.modelMap.get(modelName);
                        if(pkuid == null)
                            // Shouldn't happen
                            continue;
                        if((j % MAGIC_SQL_IN_LIMIT) == 0) 
                            // Start a new IN list
                            buf.append("MODELPKUID IN ('");
                        if(comma)
                            buf.append("', '");
                        else
                            comma = true;
                        buf.append(pkuid);
                        j++;
                        if(j != 0 && (j % MAGIC_SQL_IN_LIMIT) == 0) {
                            // End of SQL IN limit
                            if(j == qd.modelNames.size())
                                // End
                               break;
                            buf.append("') OR ");
                            comma = false;
                        }
                    }
                    buf.append("'))");
                    String modelPkuids = buf.toString();

                    StringBuilder qbuf = new StringBuilder();
                    // Result columns: MODELPKUID, one user label per joined position in position
                    // order, COUNT(*), then one column per ResColumn.
                    qbuf.append("SELECT MODELPKUID");
                    if(resourceSet != null) {
                        qbuf.append(", ");
                        qbuf.append(resourceSet.toString());
                    }
                    qbuf.append(", COUNT(*), ");
                    qbuf.append(aggregators);
                    qbuf.append(" FROM ");
                    qbuf.append(kqiViewName);
                    
                    // Each joined base level adds its table with the alias picked above.
                    for(int k=0;k<baseLevels.length;k++) {
                        if(baseLevels[k].getLevel() != 100) {
                            qbuf.append(", ");
                            qbuf.append(baseLevels[k].getTableName());
                            qbuf.append(" ");
                            TableAlias lookup = new TableAlias(k, baseLevels[k].getTableName());
                            TableAlias alias = aliases.get(lookup);
                            qbuf.append(alias.getAlias());
                        }
                    }

                    qbuf.append(" WHERE ");
                    qbuf.append(temporalConstraints);

                    // Every position adds a condition on resid(k+1): a level-100 position is fixed
                    // to the type's total key, and any other is joined to its alias's id column.
                    for(int k=0;k<baseLevels.length;k++) {
                        qbuf.append(" AND resid");
                        qbuf.append(k+1);
                        qbuf.append(" = ");
                        if(baseLevels[k].getLevel() == 100) {
                            qbuf.append(baseTypes[k].getTotalResourceKey());
                        }
                        else {
                            TableAlias lookup = new TableAlias(k, baseLevels[k].getTableName());
                            TableAlias alias = aliases.get(lookup);
                            qbuf.append(alias.getIdColumnName());
                        }
                    }

                    // Resource name and model pkuid filters are appended after the join
                    // conditions; both begin with AND.
                    qbuf.append(resourceNames);
                    qbuf.append(modelPkuids);
                    // Grouping by model and the selected user labels gives one row per model and
                    // resource combination, which is one instance.
                    qbuf.append(" GROUP BY MODELPKUID");
                    if(resourceSet != null) {
                        qbuf.append(", ");
                        qbuf.append(resourceSet.toString());
                    }
    
                    qd.query = qbuf.toString();
                    qds.add(qd);
                }
            }
        }
        
        // Runs outside the lock so snapshot intake and getAggregate can proceed during long
        // queries; each query's rows are stored through process(ResultSet,Object), which takes the
        // lock for each result set.
        for(int i=0;i<qds.size();i++) {
            QueryDetails qd = qds.get(i);
            long st = System.currentTimeMillis();
            // qd is passed along so process(ResultSet,Object), which casts its second argument to
            // QueryDetails, can decode the columns.
            executer.execute(qd.query, this, qd);
            long et = System.currentTimeMillis();
            if(LOGGER.isDebug1On())
                LOGGER.debug1("Finished query interval ending at " + new Date(qd.endTime) + " in " + ((et-st)/1000)+"s for " + qd.numAggs + " aggregates");
        }
       
        if(LOGGER.isDebug1On())
            LOGGER.debug1("Finished computing aggregates");
    }
    
    /**
     * Accepts one KQI snapshot, but only for a model and instance already in the cache. It updates
     * snapshot times, interval and predicted next aggregation, and marks work as pending. Every
     * kqiSnapshotLimit accepted snapshots it queues an untimed aggregation, called after the lock
     * is released.
     */
    public void process(KQIValue kqiv) {
        String[] resourceName = kqiv.getResourceName();
        String resourceType = kqiv.getResourceType();
        String modelName = kqiv.getModelName(); // TBD - do we need modelid as well ?
        int rollupId = kqiv.getRollupId();
        boolean schedule = false;

        synchronized(this) {
            AggregationCache.KQIModel mod = cache.aggregationsPerModel.get(new AggregationCache.ModelKey(modelName,rollupId));
            
            // Snapshots for unregistered models or instances are dropped and do not count toward
            // the snapshot limit.
            if(mod == null) {
                LOGGER.debug4("Ignoring snapshot " + kqiv.toString() + ", not collecting snapshots for this KQI model " + modelName);
                return; // must be ignoring this KQIModel
            }

            AggregationCache.InstanceKey ik = new AggregationCache.InstanceKey(resourceName,resourceType,modelName,rollupId);
            AggregationCache.KQIInstance instance = mod.instances.get(ik);
            
            if(instance == null) {
                // Instance not registered
                LOGGER.debug4("Ignoring snapshot " + kqiv.toString() + ", not collecting snapshots for this KQI instance " + ik.toString());
                return;
            }
            
            LOGGER.debug4("Received snapshot [" + kqiv.getStartTime() + "," + kqiv.getEndTime() + "] for instance " + ik.toString() + " at time " + new Date());
            long kqiEndTime = kqiv.getEndTime().getTime();
            
            // Times only move forward: an older snapshot delivered late updates neither the model
            // nor the instance end time.
            if(kqiEndTime > mod.mostRecentSnapshot) { 
                mod.mostRecentSnapshot = kqiEndTime;
            }
            
            // previousSnapshot keeps the end time that the newer snapshot replaces.
            if(kqiEndTime > instance.mostRecentSnapshot) {
                instance.previousSnapshot = instance.mostRecentSnapshot;
                instance.mostRecentSnapshot = kqiEndTime;
            }
                
            // The interval comes from this snapshot alone; the last snapshot received sets it for
            // the whole model.
            mod.avgInterval = kqiv.getEndTime().getTime() - kqiv.getStartTime().getTime(); // TBD - average this in cache, detect variation in delivery here ?
            // Example: a batch starting at 10:00 with 15-minute snapshots and the default 3-minute
            // grace gives 10:18 for the model and each of its instances.
            mod.nextScheduledAggregation = currentBatchTime + mod.avgInterval + gracePeriod; // next time we can expect results on all KQIs for the model
            instance.nextScheduledAggregation = mod.nextScheduledAggregation;
            
            // An instance never aggregated, or aggregated to a time before its latest snapshot, is
            // marked on both instance and model.
            if(instance.mostRecentAggregation == 0) {
                // First snapshot
                mod.tbd = true;
                instance.tbd = true;
            }
            else {
                if(LOGGER.isDebug3On())
                    LOGGER.debug3("Instance " + ik.toString() + " most recent aggregation endpoint was " + new Date(mod.mostRecentAggregation));
                if(instance.mostRecentAggregation < instance.mostRecentSnapshot) {
                    mod.tbd = true;
                    instance.tbd = true;
                }
            }

            kqiSnapshotCount++;

            // Example: with the default limit of 10000, the 10000th accepted snapshot resets the
            // counter and triggers an aggregation.
            if(kqiSnapshotCount >= kqiSnapshotLimit) {
                kqiSnapshotCount = 0;
                if(LOGGER.isDebug1On())
                    LOGGER.debug1("Triggering aggregation after " + kqiSnapshotLimit + " KQI snapshots processed");
                schedule = true;
            }
        }

        if(schedule) scheduleAggregation(false);
    }
    
    /**
     * Stores the rows of one aggregation query. Each row is one model and resource combination: it
     * writes lastValue and lastCount into every matching registered aggregation, then advances
     * model and instance aggregation times to the query end time.
     */
    public synchronized void process(ResultSet set,Object obj) throws java.sql.SQLException {
        QueryDetails qd = (QueryDetails)obj;
        ResultSetMetaData metadata = set.getMetaData();
        int columns = metadata.getColumnCount();
        int [] idxs = new int[columns];
   
        while(set.next()) {
            String modelPKUID = set.getString(1); // PKUID
            // The template is cloned per row so null slots can be filled without changing the
            // shared QueryDetails.
            String [] resourceName = qd.resNames.clone();
            // Column 1 is MODELPKUID; resource user labels start at column 2, one per null slot in
            // position order.
            int ndx = 2;
            for(int i=0;i<resourceName.length;i++) {
                if(resourceName[i] == null) {
                    resourceName[i] = set.getString(ndx++);
                }
            }         
            // COUNT(*) follows the labels, and after it ndx points at the first aggregate column.
            // Example: with one joined position and one level-100 position, column 2 is the label,
            // column 3 the count, and column 4 maps to formulas.get(0).
            int count = set.getInt(ndx++);

            // Rows for pkuids outside this query's map are skipped.
            String modelName = qd.pkuidMap.get(modelPKUID);
            if(modelName == null) {
                // Should never happen 
                continue;
            }   
            
            AggregationCache.KQIModel mod = cache.aggregationsPerModel.get(new AggregationCache.ModelKey(modelName,qd.rollupId));
            
            // The instance key is rebuilt from the decoded names, the model's resource type and
            // the query rollup, matching how process(KQIValue) keys instances.
            AggregationCache.InstanceKey ik = new AggregationCache.InstanceKey(resourceName,mod.resourceType,modelName,qd.rollupId);
            AggregationCache.KQIInstance instance = mod.instances.get(ik);
            
            if(instance == null) {
                // This should never happen
                continue;
            }
            
            LOGGER.debug4("Retrieving results for instance [" + ik + "]");

            // A SQL NULL aggregate leaves the stored value unchanged; the aggregation time is
            // still advanced below.
            for(int i=ndx;i <= columns;i++) {
                ResColumn rc = qd.formulas.get(i-ndx);
                Double res = new Double(set.getDouble(i));
                if(!set.wasNull()) {
                    Aggregation ak = new Aggregation(resourceName,mod.resourceType,modelName,qd.rollupId,qd.window.getId(),rc.fn.getId());
                    ak.setLowerBound(rc.lowerBound);
                    ak.setUpperBound(rc.upperBound);
                    // The lookup key joins the row's resource and model to the query window and
                    // the column's function and bounds.
                    AggregationCache.KQIAggregation agg = mod.aggregations.get(ak);
                    if(agg != null) {       
                        // aggregation might not be registered if it is removed after the query is constructed
                        LOGGER.debug4("Aggregate [" + agg.toString() + "] new value = " + res);
                        agg.lastValue = new Double(res.doubleValue());
                        agg.lastCount = count;
                    }
                }
            }

            // Done after the values are stored, so a getAggregate caller that wakes on the new
            // time finds the new values; neither time ever moves backward.
            if(qd.endTime > mod.mostRecentAggregation)
                mod.mostRecentAggregation = qd.endTime;
            if(qd.endTime > instance.mostRecentAggregation)
                instance.mostRecentAggregation = qd.endTime;
            
            if(LOGGER.isDebug3On())
                LOGGER.debug3("Next aggregation scheduled for instance " + ik.toString() + " is at " + new Date(mod.nextScheduledAggregation));
        }
    }
    
    /**
     * Maps this query's model names to history pkuids, in both directions, using model versions
     * valid at the interval end. Only names in qd.modelNames are kept. Pool and SQL errors are
     * logged and rethrown unchecked, and the statement, result set and connection are closed or
     * released in every case.
     */
    private void buildModelCache(TimeInterval ti,QueryDetails qd) {
        qd.modelMap.clear();
        qd.pkuidMap.clear();
        GenericPoolConnection connection = null;
        PreparedStatement statement = null;
        ResultSet results = null;
 
        try {
            connection = executer.getSession().getConnection(PoolType.read);
            statement = connection.getConnection().prepareStatement(HST_KQIMODEL_SELECT);
            // The interval end fills the single placeholder in HST_KQIMODEL_SELECT.
            statement.setTimestamp(1,new Timestamp(ti.end.getTime()));
            results = statement.executeQuery();
            
            while(results.next()) {
                String modelPKUID = results.getString(1);
                String modelName = results.getString(2);
                
                // If several valid rows share a model name, the last row read wins in modelMap,
                // while pkuidMap keeps each pkuid.
                if(qd.modelNames.contains(modelName)) {
                    qd.modelMap.put(modelName,modelPKUID);
                    qd.pkuidMap.put(modelPKUID, modelName);
                }
            }
        }
        catch(PoolException ex) {
            LOGGER.error(ex);
            throw new RuntimeException(ex);
        }
        catch(SQLException ex) {
            LOGGER.error(ex);
            throw new RuntimeException(ex);
        }
        finally {
            // Close and release errors are ignored so an earlier exception is not masked.
            if(results != null) try { results.close(); } catch (Exception ex) {}
            if(statement != null) try { statement.close(); } catch (Exception ex) {}
            if(connection != null) try { executer.getSession().release(connection); } catch (Exception ex) {}
        }
    }
    
    /**
     * Prepares a snapshot of model data from the cache and writes it back; the flush command
     * queued by scheduleFlush is the route to this method.
     */
    public void flushCache() {
        Map<AggregationCache.ModelKey,AggregationCache.KQIModel> data = cache.flushPrepare();
        cache.writeCache(data);
    }
      
    /**
     * Named shutdown hook thread that stops background activity in a fixed order.
     */
    class ShutdownHandler extends Thread {
        public ShutdownHandler() {
            super("shutdown-kqiaggregation");        
        }
        /**
         * The flag is set first, then the flush timer is cancelled so it queues no new flush
         * command, then the scheduler and the worker are shut down.
         */
        public void run() {
            LOGGER.debug1("Shutdown KQI Aggregation");
            shutdownFlag = true;
            // The timer is null when initialise never got as far as creating it.
            if(flushTimer != null)
                flushTimer.cancel();
            aggSched.shutdown();
            aggw.shutdown();
            LOGGER.debug1("KQI Aggregation shutdown complete");
        }
    }
}
