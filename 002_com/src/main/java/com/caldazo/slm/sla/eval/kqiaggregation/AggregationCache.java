/*
 * Keeps the in-memory state of rolling aggregations, grouped by model (name plus rollup id), then
 * by instance (resource name array), then by aggregation (function, window and bounds), with a
 * second index of the same aggregation objects by window. addAggregation and removeAggregation
 * keep the model map, the instance maps and the window sets in step. The constructor starts a
 * background thread that reads the cache file into reloadedCache, then sets initCompleted and
 * notifies initLock. Callers can wait on that lock before calling mergeCache, which copies saved
 * timestamps and running values onto entries that are still registered. writeCache writes an int
 * model count followed by each model's externalized form to a temporary file, then renames it onto
 * the cache file. getPendingAggregations gathers, per window, the aggregations of flagged
 * instances in flagged models.
 */
package com.caldazo.slm.sla.eval.kqiaggregation;

import com.caldazo.config.url.URLPropertiesConfiguration;
import com.caldazo.log.manager.LoggingManager;
import com.caldazo.log.spi.CTLogger;
import com.caldazo.slm.sla.common.spi.util.kqiaggregation.AggFunctionManager;
import com.caldazo.slm.sla.common.spi.util.kqiaggregation.AggregationFunction;
import com.caldazo.slm.sla.common.spi.util.kqiaggregation.WindowType;
import com.caldazo.slm.sla.common.spi.util.kqiaggregation.WindowTypeManager;
import com.caldazo.slm.sla.common.spi.util.kqiaggregation.service.transfer.Aggregation;
import com.caldazo.slm.sla.eval.kqiaggregation.util.KQIAggregationException;
import com.caldazo.util.AbstractExternalizable;
import com.caldazo.util.PropertiesHelper;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectInputStream;
import java.io.ObjectOutput;
import java.io.ObjectOutputStream;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

/**
 * This class serves as a cache for the state of the rolling aggregations. It takes care of flushing to disk and
 * reloading the aggregations state on startup.
 */
public class AggregationCache
{
    protected final static CTLogger LOGGER = LoggingManager.getLogger(AggregationCache.class);

    /**
     * Path of the persisted cache; writeCache also derives its temporary file from it by appending
     * ".tmp".
     */
    private String cacheFile;

    /**
     * Value returned by getTimeOffset for the flush property, with 30000 as the default when the
     * property is absent.
     */
    long cacheFlushTime;

    /**
     * Points to the cache loaded stored on disk e.g. on startup
     */
    Map<ModelKey, KQIModel> reloadedCache = null;

    /**
     * flag that indicates whether the cache has been reloaded (or at least attempted to be reloaded) protected by
     * initLock
     */
    public boolean initCompleted = false;

    /** the lock to use to synchronize the loading thread and provider thread */
    public final Object initLock = new Object();

    /**
     * Fails with a RuntimeException when the cache file property is missing. Because reload only
     * starts a thread, the constructor returns before the file has been read.
     */
    public AggregationCache(URLPropertiesConfiguration conf, PropertiesHelper props)
    {
        cacheFile = conf.getProperty("com.caldazo.slm.kqiaggregation.cache.file");

        if (cacheFile == null)
        {
            throw new RuntimeException("Invalid configuration parameter com.caldazo.slm.kqiaggregation.cache.file");
        }

        cacheFlushTime = props.getTimeOffset("com.caldazo.slm.kqiaggregation.cache.flush", 30000);
        // Starts the loader thread, so reloadedCache fills asynchronously while the caller goes on
        // registering aggregations.
        reload();
    }

    /**
     * key used to identify an instance by its resource name, resource type, modelName and rollupId. The resource name
     * is not a string but an array of strings for multi-key resource types
     */
    static class InstanceKey
    {
        /**
         * One element per key part for multi-key resource types; toString reads element 0, so the
         * array needs at least one element.
         */
        final String resourceName[];
        final String resourceType;
        final String modelName;
        final int rollupId;

        /**
         * Cached hash, where 0 means not yet computed; a key whose sum happens to be 0 is
         * recomputed on each call.
         */
        int hashCode = 0;

        InstanceKey(String[] resourceName, String resourceType, String modelName, int rollupId)
        {
            this.resourceName = resourceName;
            this.resourceType = resourceType;
            this.modelName = modelName;
            this.rollupId = rollupId;
        }

        InstanceKey(Aggregation agg)
        {
            this.resourceName = agg.getResourceName();
            this.resourceType = agg.getResourceType();
            this.modelName = agg.getModelName();
            this.rollupId = agg.getRollupId();
        }

        /**
         * Compares model name, rollup id and the resource name elements position by position;
         * resourceType is not compared, so two keys that differ only in type are equal.
         */
        public boolean equals(Object obj)
        {
            InstanceKey data = (InstanceKey) obj;

            if (!modelName.equals(data.modelName) || rollupId != data.rollupId)
            {
                return false;
            }

            if (resourceName.length != data.resourceName.length)
            {
                return false;
            }

            for (int i = 0; i < resourceName.length; i++)
            {
                if (!resourceName[i].equals(data.resourceName[i]))
                {
                    return false;
                }
            }

            return true;
        }

        /**
         * Sums the hashes of the model name, the rollup id and each resource name. For example,
         * names {"a","b"} with rollup 2 give modelName.hashCode() + 2 + 97 + 98. Because the sum
         * ignores order, {"b","a"} gets the same hash, but equals still tells the two apart.
         */
        public int hashCode()
        {
            if (hashCode == 0)
            {
                hashCode = modelName.hashCode() + rollupId;

                for (int i = 0; i < resourceName.length; i++)
                {
                    hashCode += resourceName[i].hashCode();
                }
            }

            return hashCode;
        } // end: hashCode

        /**
         * Holds the built toString text so that later calls reuse it instead of rebuilding it.
         */
        String debug;

        /**
         * Produces text such as "KQI Instance : modelName=m,rollup=1,resourceType=t,resource=a;b",
         * joining the resource parts with semicolons.
         */
        public String toString()
        {
            if (debug != null)
            {
                return debug;
            }

            StringBuilder buf = new StringBuilder();

            buf.append("KQI Instance : ");
            buf.append("modelName=" + modelName);
            buf.append(",rollup=" + rollupId);
            buf.append(",resourceType=" + resourceType);
            buf.append(",resource=");
            buf.append(resourceName[0]);

            for (int i = 1; i < resourceName.length; i++)
            {
                buf.append(";");
                buf.append(resourceName[i]);
            }

            debug = buf.toString();

            return debug;
        }
    } // end : InstanceKey

    /** the set of KQIAggregation to be computed for each window */
    public Map<WindowType, Set<KQIAggregation>> aggregationsByWindow = new HashMap<WindowType, Set<KQIAggregation>>();

    /**
     * Identifies a model by name and rollup id only; it keys both aggregationsPerModel and
     * reloadedCache, so the two maps can be matched directly.
     */
    static class ModelKey
    {
        final String modelName;
        final int rollupId;

        ModelKey(String modelName, int rollupId)
        {
            this.modelName = modelName;
            this.rollupId = rollupId;
        }

        ModelKey(Aggregation agg)
        {
            this.modelName = agg.getModelName();
            this.rollupId = agg.getRollupId();
        }

        public boolean equals(Object o)
        {
            ModelKey mk = (ModelKey) o;

            // Equality and the hash below use the same two fields, so equal keys always hash
            // alike.
            return rollupId == mk.rollupId && modelName.equals(mk.modelName);
        }

        public int hashCode()
        {
            return modelName.hashCode() + rollupId;
        }
    } // end : ModelKey

    /**
     * The registered aggregations grouped by model name and rollup id.
     */
    public Map<ModelKey, KQIModel> aggregationsPerModel = new HashMap<ModelKey, KQIModel>();

    /**
     * Collects, per window, the aggregations of the instances to be done in the models to be done, and resets the
     * model flag.
     * 
     * @param scheduled
     *            currently unused
     * @return set of aggregation rows to be aggregated
     */
    public Map<WindowType, Set<KQIAggregation>> getPendingAggregations(boolean scheduled)
    {
        // A fresh map is built on each call, so callers may keep or change the result without
        // touching the cache's own window index.
        Map<WindowType, Set<KQIAggregation>> pending = new HashMap<WindowType, Set<KQIAggregation>>();

        for (KQIModel mod : aggregationsPerModel.values())
        {
            boolean aggregate = false;

            // Only models whose flag is set are scanned; within such a model, only aggregations
            // whose instance flag is set are collected.
            if (mod.tbd)
            {
                aggregate = true;
            }

            if (aggregate)
            {
                if (LOGGER.isDebug4On())
                {
                    LOGGER.debug4("Aggregations to be done for model " + mod.modelName);
                }

                // Walks the model-level map, which holds the same KQIAggregation objects that are
                // stored per instance.
                for (KQIAggregation kagg : mod.aggregations.values())
                {
                    KQIInstance kqi = kagg.instance;

                    if (kqi.tbd)
                    {
                        WindowType wt = kagg.wt;

                        Set<KQIAggregation> aggs = pending.get(wt);

                        // A window bucket is created lazily, so windows with nothing pending do
                        // not appear in the result.
                        if (aggs == null)
                        {
                            aggs = new HashSet<KQIAggregation>();
                            pending.put(wt, aggs);
                        }

                        if (LOGGER.isDebug4On())
                        {
                            LOGGER.debug4("Adding aggregation " + kagg.toString() + " to be computed for window "
                                    + wt.getName());
                        }

                        aggs.add(kagg);
                    }
                }

                // Only the model flag is cleared here; instance flags keep their value, so a model
                // skipped by the next call can still bring its flagged instances back once its own
                // flag is set again.
                mod.tbd = false;
            }
        }

        return pending;
    }

    /** returns the map of the current status of all model aggregations to be flushed */
    public Map<ModelKey, KQIModel> flushPrepare()
    {
        // the live map is returned, not a copy
        return aggregationsPerModel;
    }

    /**
     * class that maintains state for each entity being aggregated fixed across the different windows
     */
    static class KQIInstance
    {
        /**
         * Identity of the instance; readExternal sets it after the no-argument constructor runs.
         */
        InstanceKey key;

        /** snapshot timestamp of the previous snapshot for the KQIInstance */
        long previousSnapshot;

        /** snapshot timestamp of most recent snapshot for the KQIInstance */
        long mostRecentSnapshot;

        /** most recent epoch timestamp of finished aggregation for the KQIInstance */
        long mostRecentAggregation;

        /** snapshot timestamp of next scheduled aggregation for the KQIInstance */
        long nextScheduledAggregation;

        /**
         * whether aggregations of this instance must be done
         */
        boolean tbd = false;

        /**
         * Used by readExternal, which fills the key and the timestamps afterwards.
         */
        public KQIInstance()
        {

        }

        /**
         * A null snapshot leaves mostRecentSnapshot at 0; addAggregation always passes null.
         */
        public KQIInstance(InstanceKey k, Date mostRecentSnapshot)
        {
            this.key = k;

            if (mostRecentSnapshot != null)
            {
                this.mostRecentSnapshot = mostRecentSnapshot.getTime();
            }
        }

        String debug;

        public String toString()
        {
            // Delegates to the key, so the key's cached text is reused.
            return key.toString();
        }

        /**
         * lists of all aggregation functions + window configurations defined for this instance
         */
        Map<Aggregation, KQIAggregation> aggregations = new HashMap<Aggregation, KQIAggregation>();
    } // KQIInstance

    /**
     * Class that holds all the KQIInstances in memory for a given Model
     * 
     */
    public static class KQIModel extends AbstractExternalizable
    {
        /**
         * Fixed version id for the serialized form of this Externalizable class.
         */
        static final long serialVersionUID = -142033946516589604L;

        /** model name */
        String modelName;

        /** rollup id */
        int rollupId;

        /** resource type */
        String resourceType;

        /** whether some aggregation in the model must be done when waking up * */
        boolean tbd = false;

        /** list of aggregation instances */
        Map<InstanceKey, KQIInstance> instances = new HashMap<InstanceKey, KQIInstance>();

        /**
         * Flat index of every aggregation in the model, keyed by Aggregation; each value is the
         * same object held in its instance's own map, so getAggregation and removeAggregation can
         * find it without first locating the instance.
         */
        Map<Aggregation, KQIAggregation> aggregations = new HashMap<Aggregation, KQIAggregation>();

        /**
         * Saved and restored with the model, and copied by mergeCache.
         */
        long avgInterval;

        /** most recent snapshot for any instance across Model */
        long mostRecentSnapshot;

        /** most recent timestamp of finished aggregation across Model */
        long mostRecentAggregation;

        /** snapshot timestamp of next scheduled aggregation across Model */
        long nextScheduledAggregation;

        /**
         * Writes the model header (name, rollup id, resource type, flag and four longs), the
         * instance count as a long, then for each instance its resource names, flag, four
         * timestamps and aggregation count. Each aggregation follows as function id, window id,
         * lower bound, upper bound, last value, last count and expected. readExternal reads fields
         * in exactly this order, so any change must be made to both methods.
         */
        public void writeExternal(ObjectOutput out) throws IOException
        {
            out.writeUTF(modelName);
            out.writeInt(rollupId);
            out.writeUTF(resourceType);

            out.writeBoolean(this.tbd);

            out.writeLong(avgInterval);
            out.writeLong(mostRecentSnapshot);
            out.writeLong(mostRecentAggregation);
            out.writeLong(nextScheduledAggregation);

            // The count is written as a long, and readExternal reads it back as a long.
            out.writeLong(instances.size());

            for (KQIInstance kqi : instances.values())
            {
                // Only the resource names are written per instance; type, model name and rollup id
                // come from the model header on read.
                super.writeStringArray(out, kqi.key.resourceName);

                out.writeBoolean(kqi.tbd);

                out.writeLong(kqi.previousSnapshot);
                out.writeLong(kqi.mostRecentSnapshot);
                out.writeLong(kqi.mostRecentAggregation);
                out.writeLong(kqi.nextScheduledAggregation);

                out.writeLong(kqi.aggregations.size());

                for (KQIAggregation agg : kqi.aggregations.values())
                {
                    // Functions and windows are stored as numeric ids and resolved back through
                    // their managers on read.
                    out.writeInt(agg.fn.getId());
                    out.writeInt(agg.wt.getId());

                    // The bounds and the last value are Double objects that may be null, so they
                    // go through the object helper rather than writeDouble.
                    writeObject(out, agg.lowerBound);
                    writeObject(out, agg.upperBound);
                    writeObject(out, agg.lastValue);
                    out.writeLong(agg.lastCount);
                    out.writeLong(agg.expected);
                }
            }
        }

        /**
         * Rebuilds instances and aggregations from the stream. Each instance key is formed from
         * the stored resource names plus the model's own type, name and rollup id. Each
         * aggregation is linked back to its instance and indexed in both the instance map and the
         * model map.
         */
        public void readExternal(ObjectInput in) throws IOException
        {
            modelName = in.readUTF();
            rollupId = in.readInt();
            resourceType = in.readUTF();

            this.tbd = in.readBoolean();

            avgInterval = in.readLong();
            mostRecentSnapshot = in.readLong();
            mostRecentAggregation = in.readLong();
            nextScheduledAggregation = in.readLong();

            long instanceCnt = in.readLong();

            // Counts down the instance count read above; a count of 0 leaves the model with no
            // instances.
            while (instanceCnt > 0)
            {
                KQIInstance kqi = new KQIInstance();

                String[] resourceName = super.readStringArray(in);

                InstanceKey ik = new InstanceKey(resourceName, resourceType, modelName, rollupId);
                kqi.key = ik;

                kqi.tbd = in.readBoolean();

                kqi.previousSnapshot = in.readLong();
                kqi.mostRecentSnapshot = in.readLong();
                kqi.mostRecentAggregation = in.readLong();
                kqi.nextScheduledAggregation = in.readLong();

                // The instance is put into the map before its aggregations are read; an exception
                // partway through leaves it with only the aggregations read so far.
                instances.put(ik, kqi);

                long aggCnt = in.readLong();

                while (aggCnt > 0)
                {
                    KQIAggregation agg = new KQIAggregation();
                    // The back reference is needed by toString, getKey, equals and hashCode.
                    agg.instance = kqi;

                    int fnId = in.readInt();
                    AggregationFunction aggFn = (AggregationFunction) AggFunctionManager.getInstance().resolveHandle(
                            fnId);
                    agg.fn = aggFn;

                    int wtId = in.readInt();
                    WindowType wt = (WindowType) WindowTypeManager.getInstance().resolveHandle(wtId);
                    agg.wt = wt;

                    agg.lowerBound = (Double) readObject(in);
                    agg.upperBound = (Double) readObject(in);
                    agg.lastValue = (Double) readObject(in);
                    agg.lastCount = in.readLong();
                    agg.expected = in.readLong();

                    // A fresh Aggregation key is built from the stored ids and bounds, mirroring
                    // addAggregation, which stores one key in both the model map and the instance
                    // map.
                    Aggregation ak = new Aggregation(resourceName, resourceType, modelName, rollupId, wtId, fnId);
                    ak.setLowerBound(agg.lowerBound);
                    ak.setUpperBound(agg.upperBound);

                    kqi.aggregations.put(ak, agg);
                    this.aggregations.put(ak, agg);

                    aggCnt--;
                }

                instanceCnt--;
            }
        }
    } // end: KQIModel

    /**
     * The rolling aggregation state for a given instance, aggregation function and window configuration.
     */
    public static class KQIAggregation
    {
        /**
         * Back reference to the owning instance; its key supplies identity for equals, hashCode
         * and getKey.
         */
        KQIInstance instance;

        AggregationFunction fn;

        WindowType wt;

        /**
         * Running values of the rolling aggregation; mergeCache copies these three from the
         * reloaded cache, and they take no part in equals or hashCode.
         */
        Double lastValue;

        long lastCount;

        long expected;

        /**
         * Optional bounds; null means unset. They do take part in equality and hashing, so they
         * must not change while the object sits in a hash set.
         */
        Double lowerBound;

        Double upperBound;

        /**
         * Used by readExternal, which sets every field afterwards.
         */
        public KQIAggregation()
        {

        }

        public KQIAggregation(KQIInstance inst, AggregationFunction fn, WindowType wt)
        {
            this.instance = inst;
            this.fn = fn;
            this.wt = wt;
        }

        public Double getLowerBound()
        {
            return lowerBound;
        }

        public Double getUpperBound()
        {
            return upperBound;
        }

        /**
         * Builds text such as "Aggregation=[KQI Instance :
         * ...],window=W,aggFn=F,lastValue=null,lastCount=0,expected=0", leaving out each bound
         * that is null.
         */
        public String toString()
        {
            StringBuffer buf = new StringBuffer();

            buf.append("Aggregation=[" + instance + "],window=" + wt.getName());
            buf.append(",aggFn=" + fn.getName());

            if (upperBound != null)
            {
                buf.append(",upperBound=" + upperBound);
            }

            if (lowerBound != null)
            {
                buf.append(",lowerBound=" + lowerBound);
            }

            buf.append(",lastValue=");
            buf.append(lastValue);
            buf.append(",lastCount=");
            buf.append(lastCount);
            buf.append(",expected=");
            buf.append(expected);

            return buf.toString();
        }

        /**
         * Rebuilds the Aggregation key from the instance key, the window and function ids and the
         * bounds. mergeCache uses it to find the live aggregation that matches a reloaded one.
         */
        public Aggregation getKey()
        {
            Aggregation ak = new Aggregation(instance.key.resourceName, instance.key.resourceType,
                    instance.key.modelName, instance.key.rollupId, wt.getId(), fn.getId());
            ak.setLowerBound(lowerBound);
            ak.setUpperBound(upperBound);
            return ak;
        }

        /**
         * Two aggregations are equal when their function id, window id, instance key and bounds
         * match. Bounds are compared by primitive value, and null matches only null. The running
         * values are ignored, so updating them does not change set membership.
         */
        public boolean equals(Object obj)
        {
            if (obj == null)
            {
                return false;
            }

            if (!(obj instanceof KQIAggregation))
            {
                return false;
            }

            KQIAggregation that = (KQIAggregation) obj;

            if (that.fn.getId() != fn.getId())
            {
                return false;
            }

            if (that.wt.getId() != wt.getId())
            {
                return false;
            }

            // These two checks reject the case where exactly one side has no instance.
            if (this.instance == null && that.instance != null)
            {
                return false;
            }

            if (this.instance != null && that.instance == null)
            {
                return false;
            }

            if (this.instance.key != null)
            {
                if (!this.instance.key.equals(that.instance.key))
                {
                    return false;
                }
            }

            if (upperBound != null)
            {
                if (that.upperBound == null)
                {
                    return false;
                }

                if (upperBound.doubleValue() != that.upperBound.doubleValue())
                {
                    return false;
                }
            }
            else if (that.upperBound != null)
            {
                return false;
            }

            if (lowerBound != null)
            {
                if (that.lowerBound == null)
                {
                    return false;
                }

                if (lowerBound.doubleValue() != that.lowerBound.doubleValue())
                {
                    return false;
                }
            }
            else if (that.lowerBound != null)
            {
                return false;
            }

            return true;
        }

        /**
         * Sums the instance key hash, the window id times 31, the function id times 17 and the
         * hashes of any non-null bounds. For example, key hash k with window id 2 and function id
         * 3 gives k + 62 + 51.
         */
        public int hashCode()
        {
            int hashCode = 0;

            hashCode += instance.key.hashCode() + wt.getId() * 31 + fn.getId() * 17;

            if (lowerBound != null)
            {
                hashCode += lowerBound.hashCode();
            }

            if (upperBound != null)
            {
                hashCode += upperBound.hashCode();
            }

            return hashCode;
        }
    } // class : KQIAggregation

    /** registers a new aggregation */
    public void addAggregation(Aggregation agg) throws KQIAggregationException
    {
        // The numeric window and function ids are resolved to their objects before any map is
        // touched.
        WindowType wt = (WindowType) WindowTypeManager.getInstance().resolveHandle(agg.getWindowType());

        AggregationFunction aggFn = (AggregationFunction) AggFunctionManager.getInstance().resolveHandle(
                agg.getAggFn());

        ModelKey mk = new ModelKey(agg);

        // The model is looked up by name and rollup id, and created on first use with the name,
        // type and rollup id of the first registration.
        KQIModel modelAggregations = aggregationsPerModel.get(mk);

        if (modelAggregations == null)
        {
            modelAggregations = new KQIModel();

            modelAggregations.modelName = agg.getModelName();
            modelAggregations.resourceType = agg.getResourceType();
            modelAggregations.rollupId = agg.getRollupId();

            aggregationsPerModel.put(mk, modelAggregations);
        }
        // else Model already registered as being aggregated

        InstanceKey ik = new InstanceKey(agg);

        // The instance entry is created with zero timestamps if it is not yet present.
        KQIInstance instance = modelAggregations.instances.get(ik);

        if (instance == null)
        {
            instance = new KQIInstance(ik, null);
            modelAggregations.instances.put(ik, instance);
        }
        // else Instance already registered

        KQIAggregation aggregation = modelAggregations.aggregations.get(agg);

        // A repeated registration of the same key returns here, so no second object reaches the
        // window set; any model or instance created above is kept.
        if (aggregation != null)
        {
            // nothing to do, already aggregating
            LOGGER.debug4("already aggregating");
            return;
        }

        aggregation = new KQIAggregation(instance, aggFn, wt);

        // The bounds come from the registration request and become part of the aggregation's
        // identity.
        aggregation.lowerBound = agg.getLowerBound();
        aggregation.upperBound = agg.getUpperBound();

        // The same object is stored under the caller's Aggregation key in both the model map and
        // the instance map; removeAggregation later removes it from both with the same kind of
        // key.
        modelAggregations.aggregations.put(agg, aggregation);
        instance.aggregations.put(agg, aggregation);

        // Adds the aggregation to the per-window index, creating that window's set on first use.
        Set<KQIAggregation> windowInstances = aggregationsByWindow.get(wt);

        if (windowInstances == null)
        {
            windowInstances = new HashSet<KQIAggregation>();
            this.aggregationsByWindow.put(wt, windowInstances);
        }

        windowInstances.add(aggregation);

        LOGGER.debug1("Registered aggregation " + aggregation.toString());
    }

    /**
     * returns the aggregation instance corresponding to the Aggregation key
     */
    public KQIAggregation getAggregation(Aggregation agg) throws KQIAggregationException
    {
        // Two-level lookup that throws KQIAggregationException when the model is unknown, and
        // again when the model has no such aggregation.
        ModelKey mk = new ModelKey(agg);

        KQIModel mod = aggregationsPerModel.get(mk);

        if (mod == null)
        {
            throw new KQIAggregationException("Not computing aggregates for any instances of KQI model "
                    + agg.getModelName());
        }

        KQIAggregation aggregation = mod.aggregations.get(agg);

        if (aggregation == null)
        {
            throw new KQIAggregationException("No such aggregation " + agg.toString());
        }

        return aggregation;
    }

    /** unregisters an aggregation */
    public void removeAggregation(Aggregation agg) throws KQIAggregationException
    {
        // The window object is needed to find the index set the aggregation must leave.
        WindowType wt = (WindowType) WindowTypeManager.getInstance().resolveHandle(agg.getWindowType());

        KQIModel modelAggregations = aggregationsPerModel.get(new ModelKey(agg));

        // An unknown model, instance or aggregation is logged and ignored, so removing twice is
        // harmless.
        if (modelAggregations == null)
        {
            LOGGER.debug3("Aggregation " + agg.toString() + " cannot be removed as model " + agg.getModelName()
                    + " has no registered aggregations");
            return;
        }

        InstanceKey ik = new InstanceKey(agg);

        KQIInstance instance = modelAggregations.instances.get(ik);

        if (instance == null)
        {
            LOGGER.debug3("Aggregation " + agg.toString() + " cannot be removed as instance " + ik.toString()
                    + " has no registered aggregations");
            return;
        }

        KQIAggregation aggregation = modelAggregations.aggregations.get(agg);

        if (aggregation == null)
        {
            LOGGER.debug3("Aggregation " + agg.toString() + " cannot be removed as not found");
            return;
        }

        // now unregister
        modelAggregations.aggregations.remove(agg);
        // The object is removed from both maps; an instance left with no aggregations is dropped,
        // but the model entry is kept even when it becomes empty.
        instance.aggregations.remove(agg);

        if (instance.aggregations.size() == 0)
        {
            LOGGER.debug3("Instance " + ik.toString() + " no longed required for aggregation");
            modelAggregations.instances.remove(ik);
        }

        // Set removal matches through KQIAggregation.equals, which compares the function, window,
        // instance key and bounds.
        Set<KQIAggregation> windowInstances = aggregationsByWindow.get(wt);

        if (windowInstances != null)
        {
            windowInstances.remove(aggregation);
        }

        LOGGER.debug1("Unregistered aggregation " + aggregation.toString());
    }

    /** attempts to reload the persistent cache of aggregate data */
    public void reload()
    {
        // The map is replaced before the thread starts, so reloadedCache is never null from here
        // on; until initCompleted is set, it may hold only part of the file.
        this.reloadedCache = new HashMap<ModelKey, KQIModel>();

        Runnable aggCacheLoader = new Runnable()
        {
            public void run()
            {
                long started = System.currentTimeMillis();

                // The whole read runs while holding initLock, so a thread that waits on the lock
                // sees initCompleted only after loading has ended.
                synchronized (initLock)
                {
                    try
                    {
                        ObjectInputStream in = new ObjectInputStream(new BufferedInputStream(new FileInputStream(
                                cacheFile)));

                        // The file starts with the model count written by writeCache, followed by
                        // that many externalized models.
                        int count = in.readInt();

                        for (int i = 0; i < count; i++)
                        {
                            KQIModel mod = new KQIModel();

                            mod.readExternal(in);

                            // Keyed like aggregationsPerModel, so mergeCache can look up each
                            // reloaded model directly.
                            reloadedCache.put(new ModelKey(mod.modelName, mod.rollupId), mod);
                        }

                        in.close();
                    }
                    catch (FileNotFoundException ex)
                    {
                        // A missing file, as on a first start, is logged at debug level only, and
                        // the reloaded cache stays empty.
                        LOGGER.debug1(ex.toString());
                    }
                    catch (IOException e)
                    {
                        // Any other read failure logs a warning and deletes the file, so the next
                        // start does not read the same bad data; models read before the failure
                        // stay in reloadedCache.
                        LOGGER.warn(30, new Object[]
                        { cacheFile });
                        File f = new File(cacheFile);
                        // An error is logged if the delete does not succeed.
                        boolean del = f.delete();
                        if (del)
                        {
                            LOGGER.warn(47, new Object[]
                            { cacheFile });
                        }
                        else
                        {
                            LOGGER.error(48, new Object[]
                            { cacheFile }, e);
                        }
                    }

                    if (reloadedCache != null)
                    {
                        // Elapsed time in whole seconds by integer division; for example, 1500 ms
                        // logs as 1.
                        long spend = (System.currentTimeMillis() - started) / 1000;
                        LOGGER.trace(new Object[]
                        { new Integer(reloadedCache.size()), new Long(spend) });
                    }

                    // The flag is set and waiters are woken while the lock is still held; notify
                    // wakes a single waiting thread.
                    AggregationCache.this.initCompleted = true;
                    initLock.notify();
                }
            }
        };

        // Runs on a thread named after its task so it can be spotted in thread dumps.
        Thread loader = new Thread(aggCacheLoader, "KQIAggregationInstanceLoader");
        loader.start();
    }

    /**
     * merges the cache found on reload into the current in-memory state; models, instances and aggregations of the
     * cache that are no longer registered are discarded
     */
    public void mergeCache()
    {
        // Iterates the reloaded models; entries with no live match are skipped at each level, so
        // only registered models, instances and aggregations receive saved state.
        for (Map.Entry<ModelKey, KQIModel> entry : reloadedCache.entrySet())
        {
            ModelKey modelKey = entry.getKey();
            KQIModel cacheMod = entry.getValue();

            KQIModel mod = aggregationsPerModel.get(modelKey);

            if (mod == null)
            {
                LOGGER.debug1("Model " + modelKey.modelName + " in cache but no longer aggregated, discarding...");
                continue;
            }

            LOGGER.debug1("Merging model " + modelKey.modelName + " from cache...");

            // Model timestamps, the average interval and the flag are taken from the cache; name,
            // type and rollup id stay as registered.
            mod.avgInterval = cacheMod.avgInterval;
            mod.mostRecentAggregation = cacheMod.mostRecentAggregation;
            mod.mostRecentSnapshot = cacheMod.mostRecentSnapshot;
            mod.nextScheduledAggregation = cacheMod.nextScheduledAggregation;
            mod.tbd = cacheMod.tbd;

            for (KQIInstance cacheKqi : cacheMod.instances.values())
            {
                // Looked up by instance key, which ignores resource type, so a reloaded instance
                // matches a live one with the same model, rollup id and resource names.
                KQIInstance kqi = mod.instances.get(cacheKqi.key);

                if (kqi == null)
                {
                    LOGGER.debug1("Instance " + cacheKqi.key + " in cache but no longer aggregated, discarding...");
                    continue;
                }

                LOGGER.debug1("Merging instance " + cacheKqi.key + " from cache...");

                // merge instance
                kqi.previousSnapshot = cacheKqi.previousSnapshot;
                // Instance timestamps and the flag are restored from the cache.
                kqi.mostRecentSnapshot = cacheKqi.mostRecentSnapshot;
                kqi.mostRecentAggregation = cacheKqi.mostRecentAggregation;
                kqi.nextScheduledAggregation = cacheKqi.nextScheduledAggregation;
                kqi.tbd = cacheKqi.tbd;

                for (KQIAggregation cacheAgg : cacheKqi.aggregations.values())
                {
                    // The reloaded aggregation's key, rebuilt with its bounds, must match the key
                    // the live registration was stored under for its state to be restored.
                    Aggregation ak = cacheAgg.getKey();
                    KQIAggregation agg = kqi.aggregations.get(ak);

                    if (agg == null)
                    {
                        LOGGER.debug1("Aggregation " + cacheAgg + " in cache but no longer supported, discarding...");
                        continue;
                    }

                    // Only the running values are copied; function, window and bounds remain those
                    // of the live registration.
                    agg.lastValue = cacheAgg.lastValue;
                    agg.lastCount = cacheAgg.lastCount;
                    agg.expected = cacheAgg.expected;

                }
            }
        } // end: foreach Model
    }

    /** writes data cache to disk */
    public void writeCache(Map<ModelKey, KQIModel> data)
    {
        // Start time, used only for the duration in the debug message below.
        long start = System.currentTimeMillis();

        if (LOGGER.isDebug2On())
        {
            LOGGER.debug2("Flushing aggregation cache at " + new Date());
        }

        ObjectOutputStream out = null;
        File tmp = null;
        try
        {
            // Writes to a sibling temporary file, for example "agg.cache" gives "agg.cache.tmp",
            // so the existing cache file is not touched while writing.
            tmp = new File(cacheFile + ".tmp");
            out = new ObjectOutputStream(new BufferedOutputStream(new FileOutputStream(tmp)));
            // The model count is written as an int to match the readInt in reload, and each model
            // then writes itself through writeExternal.
            out.writeInt(data.size());

            for (KQIModel mod : data.values())
            {
                mod.writeExternal(out);
            }

            // Closing flushes the buffered bytes before the rename; out is reset to null once the
            // stream is closed.
            out.close();
            out = null;

            // The rename runs only after the whole write has succeeded, so a failed write leaves
            // the earlier cache file in place.
            tmp.renameTo(new File(cacheFile));
        }
        catch (IOException e)
        {
            // Logs the temporary file's path together with the exception message.
            String path = null;
            if (tmp != null)
            {
                path = tmp.getAbsolutePath();
            }
            LOGGER.error(33, new Object[]
            { path, e.getMessage() });
        }

        long end = System.currentTimeMillis();

        if (LOGGER.isDebug2On())
        {
            // Reports the model count and the elapsed time in whole seconds.
            LOGGER.debug2("Aggregation cache flushed " + data.size() + " in " + ((end - start) / 1000) + "s");
        }
    }
}
