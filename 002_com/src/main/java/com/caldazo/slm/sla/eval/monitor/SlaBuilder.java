/*
 * Keeps one monitoring processor per SLA clause element and one per SLA version, and saves the
 * processors' states to a cache file so a restart can go on from them. The constructor reads
 * configuration and starts a loader thread that reads the file into an array; getSlaBuilder blocks
 * until that load is done. After the SLAs are registered through updateSla, initialisationComplete
 * applies the loaded states to processors whose clause element ids match, copies states to
 * successors, and starts aggregation, flushing, collection and the shutdown hook. flushCommand
 * hands a snapshot to the flush thread, and the shutdown hook writes a last one itself.
 */
package com.caldazo.slm.sla.eval.monitor;

import com.caldazo.config.ConfigurationManagerFactory;
import com.caldazo.config.spi.ConfigurationManager;
import com.caldazo.config.url.URLPropertiesConfiguration;
import com.caldazo.lang.CTException;
import com.caldazo.log.logger.AdapterLogger;
import com.caldazo.log.manager.LoggingManager;
import com.caldazo.log.spi.CTLogger;
import com.caldazo.persist.spooler.Spooler;
import com.caldazo.slm.sla.common.spi.transfer.ClauseElement;
import com.caldazo.slm.sla.common.spi.transfer.RuleContext;
import com.caldazo.slm.sla.common.spi.transfer.SlaResource;
import com.caldazo.slm.sla.common.spi.util.DebugCodes;
import com.caldazo.slm.sla.eval.kqiaggregation.Aggregator;
import com.caldazo.slm.sla.eval.kqiaggregation.util.KQIAggregationException;
import com.caldazo.slm.sla.common.spi.util.schedule.builder.ScheduleBuilder;
import com.caldazo.slm.sla.common.spi.util.schedule.builder.ScheduleComponent;
import com.caldazo.slm.sla.common.spi.util.schedule.builder.TimeInterval;
import com.caldazo.slm.sla.eval.kqiaggregation.BulkDBAggregator;
import com.caldazo.slm.sla.eval.schedule.ScheduleAccess;
import com.caldazo.slm.sla.slam.service.spi.transfer.Sla;
import com.caldazo.slm.sla.slam.service.spi.transfer.SlaClause;
import com.caldazo.sm.kqims.kqifeed.KQIFeedCollector;
import com.caldazo.sm.kqims.om.kqi.KQISnapshot;
import com.caldazo.sm.rm.dom.type.support.RollupLevel;
import com.caldazo.sm.rm.dom.util.ResourceStringWrap;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.Externalizable;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectInputStream;
import java.io.ObjectOutput;
import java.io.ObjectOutputStream;
import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

public class SlaBuilder
    implements SlaEvaluator, DebugCodes {
  /**
   * One clause element's saved state as one record of the cache file, whose layout is an int count
   * followed by that many records.
   */
  private static class CacheElement
      implements Externalizable {
    private static final long serialVersionUID = 1L;
    long clauseId;
    long startState;
    long startOfInterval;
    long endOfInterval;
    double value;
    float accuracy;
    // ruleIndex: 0 means no active rule, > 0 refers to a rule in the rule set
    String snapshotKey;
    String gi;
    int state;
    long ruleIndex;
    double valueThreshold; // requires ruleIndex

    /**
     * NaN marks a snapshot without weight, and the restore step then leaves the weight unset.
     */
    double weight = Double.NaN;
    /**
     * -1 marks a snapshot without time zone, and the restore step then leaves it unset.
     */
    int timezone = -1;

    /**
     * Used by the loader thread, which fills the fields through readExternal.
     */
    CacheElement() {
    }

    @SuppressWarnings("deprecation")
    CacheElement(MonitoringProcessor mp) {
      clauseId = mp.getClauseElementId();
      startState = mp.start;
      if (mp.state == null) {
        state = -1;

      }
      else {
        state = mp.state.getState();
        RuleContext rc = mp.state.getRule();
        ruleIndex = rc == null ? 0 : rc.getId();
        if (rc != null) {
          valueThreshold = rc.getValue();
        }
      }
      startOfInterval = mp.snapshotStart;
      endOfInterval = mp.end;
      if (mp.oldKqi != null) {
        value = mp.oldKqi.getValue().doubleValue();
        accuracy = mp.oldKqi.getAccuracy().floatValue();

        Double d = mp.oldKqi.getWeight();
        weight = d == null ? Double.NaN : d.doubleValue();
        Integer tz = mp.oldKqi.getTimezone();
        timezone = tz == null ? -1 : tz.intValue();

        snapshotKey = mp.oldKqi.getSnapshotKey();
        gi = mp.oldKqi.getGI();
      }
    }

    /**
     * Reads the fields in exactly the order writeExternal writes them, so a change to one needs
     * the same change to the other; an older file then fails to read, and the loader deletes it.
     */
    public void readExternal(ObjectInput in)
        throws IOException {
      clauseId = in.readLong();
      startState = in.readLong();
      startOfInterval = in.readLong();
      endOfInterval = in.readLong();
      value = in.readDouble();
      accuracy = in.readFloat();
      snapshotKey = in.readUTF();
      gi = in.readUTF();
      state = in.readInt();
      ruleIndex = in.readLong();
      valueThreshold = in.readDouble();

      weight = in.readDouble();
      timezone = in.readInt();
    }

    public void writeExternal(ObjectOutput out)
        throws IOException {
      out.writeLong(clauseId);
      out.writeLong(startState);
      out.writeLong(startOfInterval);
      out.writeLong(endOfInterval);
      out.writeDouble(value);
      out.writeFloat(accuracy);
      // writeUTF cannot take null, so a missing key is written as an empty string, and the restore
      // step takes length zero to mean no snapshot was sent.
      out.writeUTF(snapshotKey == null ? "" : snapshotKey);
      out.writeUTF(gi == null ? "" : gi);
      out.writeInt(state);
      out.writeLong(ruleIndex);
      out.writeDouble(valueThreshold);

      out.writeDouble(weight);
      out.writeInt(timezone);
    }
  }

  private final com.caldazo.log.logger.AdapterLogger log = LoggingManager.getAdapterLogger(this.getClass(), "SLAMGMT");
  private final CTLogger trace = LoggingManager.getLogger(this.getClass());

  private final RuleBuilder ruleBuilder = new RuleBuilder();
  private final Context ctx = ruleBuilder.getContext();
  /**
   * Keyed by SLA version id, as set in updateSla.
   */
  private final HashMap<Long, SLAMonitoringProcessor> slaMap = new HashMap<Long, SLAMonitoringProcessor> ();
  /**
   * Keyed by clause element id; used both to match cache records and to find predecessors.
   */
  private final HashMap<Long, MonitoringProcessor> clauseMap = new HashMap<Long, MonitoringProcessor> ();
  private final KQIFeedCollector collector;
  private final ControlPoint controlPoint;
  /**
   * Set by the loader thread while it holds initLock, and read by getSlaBuilder.
   */
  private boolean initCompleted = false;
  private final Object initLock = new Object();
  private final FlushThread flushThread = new FlushThread();
  private final ShutdownHandler shutdownHandler = new ShutdownHandler();

  private final String cacheFile; // where SLA states are stored
  final long cacheFlushTime; // interval in milliseconds to flush cacheFile
  private final Spooler spooler;
  private CacheElement[] cache; // loaded from cache file by the loader thread

  Aggregator kqiAggregator;
  /**
   * Default of 100 unless the configuration gives another value; passed on to each processor.
   */
  private int missingDataThreshold = 100;

  /**
   * Fails with a RuntimeException when the configuration lookup fails, the cache file property is
   * missing, or the flush interval is missing or not a number.
   */
  public SlaBuilder(Spooler spooler) {
    this.spooler = spooler;
    // read parameter what is the cache file name
    ConfigurationManager manager = ConfigurationManagerFactory.getInstance();
    URLPropertiesConfiguration conf = null;
    try {
      conf = (URLPropertiesConfiguration) manager.lookup("service", "dom/slam");
    }
    catch (CTException e) {
      trace.fatal(e);
      throw new RuntimeException(e);
    }

    cacheFile = conf.getProperty("com.caldazo.slm.sla.eval.cache.file");
    if (cacheFile == null) {
      throw new RuntimeException("Invalid configuration parameter com.caldazo.slm.sla.eval.cache.file");
    }
    try {
      String cacheFlush = conf.getProperty("com.caldazo.slm.sla.eval.cache.flush");
      // Minutes in the property, so a value of 15 gives 15 * 60000 = 900000 ms; parseInt fails on
      // a missing value and the catch below ends construction.
      cacheFlushTime = Integer.parseInt(cacheFlush) * 60000L; // milliseconds

      String missingDataThresholdStr = conf.getProperty("com.caldazo.slm.sla.eval.missingdatathreshold");
      if (missingDataThresholdStr != null) {
        missingDataThreshold = Integer.parseInt(missingDataThresholdStr);
      }
    }
    catch (Exception ex) {
      String msg = trace.fatal(29, ex);
      throw new RuntimeException(msg);
    }

    // Reads the whole cache file while holding initLock, so a caller waiting in getSlaBuilder only
    // goes on once the array is complete or known to be absent.
    Runnable slaBuilderInit = new Runnable() {
      public void run() {
        long started = System.currentTimeMillis();
        synchronized (initLock) {
          try {
            ObjectInputStream in = new ObjectInputStream(new BufferedInputStream(new FileInputStream(cacheFile)));
            int count = in.readInt();

            // The count read from the file sizes the array.
            SlaBuilder.this.cache = new CacheElement[count];
            for (int i = 0; i < count; i++) {
              SlaBuilder.this.cache[i] = new CacheElement();
              SlaBuilder.this.cache[i].readExternal(in);
            }
            in.close();
          }
          catch (FileNotFoundException ex) {
            trace.trace(31, new Object[] {cacheFile}); // empty cache on first run
          }
          catch (IOException e) {
            // An unreadable file is deleted so the next start does not fail on it again; the partly
            // filled cache array from the failed read is dropped.
            SlaBuilder.this.cache = null;
            trace.warn(30, new Object[] {cacheFile});
            //delete the file
            File f = new File(cacheFile);
            boolean del = f.delete();
            if (del) {
              trace.warn(47, new Object[] {cacheFile});
            }
            else {
              trace.error(48, new Object[] {cacheFile}, e);
            }

          }

          // No load message is logged when no file was read.
          if (cache != null) {
            long spend = (System.currentTimeMillis() - started) / 1000;
            log.trace(28, new Object[] {new Integer(cache.length), new Long(spend)});
          }
          // The flag is set before notify under the same lock, so a waiter that checks it first
          // cannot miss the end of loading.
          initCompleted = true;
          initLock.notify();
        }
      }
    };

    try {
      // The session KQIAGG of the aggregation is registered by the KQI aggregation server
      // (KQIAggregatorOMServer) alone.
      kqiAggregator = new BulkDBAggregator();
    }
    catch (Exception ex) {
      throw new RuntimeException(ex);
    }
    // ControlPoint and the collector refer to each other, so the collector is built with the
    // control point and then set back on it.
    controlPoint = new ControlPoint(this);
    collector = new KQIFeedCollector(controlPoint);
    controlPoint.setCollector(collector);

    // The file is read on its own thread, so the constructor returns before loading has finished.
    Thread thread = new Thread(slaBuilderInit, "SlaCacheLoader");
    thread.start();
  }

  /**
   * Waits in steps of at most 10 seconds until the loader thread has finished; interruptions are
   * ignored and the loop checks the flag again.
   */
  public SlaBuilder getSlaBuilder() {
    synchronized (initLock) {
      while (!initCompleted) {
        try {
          initLock.wait(10000);
        }
        catch (Exception ex) {
        }
      }
    }
    return this;
  }

  /**
   * Needs the loader to have finished and the SLAs to be registered first, because cache records
   * whose clause element id is not yet in clauseMap are dropped. The services after the restore
   * block are started even when no cache was loaded.
   */
  public ControlPoint initialisationComplete() {
    if (cache != null) {
      for (int i = 0; i < cache.length; i++) {
        MonitoringProcessor mp = clauseMap.get(new Long(cache[i].clauseId));
        if (mp != null) {
          mp.start = cache[i].startState;
          mp.end = cache[i].endOfInterval;
          mp.snapshotStart = cache[i].startOfInterval;

          // Records without a snapshot restore only the three times; the processor keeps no state
          // from them.
          if (cache[i].snapshotKey.length() > 0) { // was there a sent snapshot
            try {
              KQISnapshot kqiContent = new KQISnapshot();
              kqiContent.setValue(new Double(cache[i].value));
              kqiContent.setAccuracy(new Float(cache[i].accuracy));
              kqiContent.setSnapshotKey(cache[i].snapshotKey);
              kqiContent.setModelName(mp.modelName);

              // Model, resource, type and rollup come from the current processor, not from the
              // record.
              kqiContent.setResourceName(mp.resource.getResources());
              kqiContent.setResourceType(mp.resourceType);
              kqiContent.setRollupId(mp.rollupId);

              kqiContent.setStartTime(new Date(cache[i].startOfInterval));
              kqiContent.setEndTime(new Date(cache[i].endOfInterval));
              if (cache[i].gi.length() > 0) {
                kqiContent.setGI(cache[i].gi);
              }
              kqiContent.setSnapshotKey(cache[i].snapshotKey);
              // The compute time is set to the interval start.
              kqiContent.setSlmComputeTime(kqiContent.getStartTime());

              if (!Double.isNaN(cache[i].weight)) {
                kqiContent.setWeight(new Double(cache[i].weight));
              }
              if (cache[i].timezone != -1) {
                kqiContent.setTimezone(new Integer(cache[i].timezone));
              }
              mp.oldKqi = kqiContent;
              RuleContext rc = null;

              // The saved rule is looked up by id among the processor's rules, and its threshold
              // is restored; for example, ruleIndex 3 with rules of ids 1 and 2 ends the loop at j
              // = 2, logs the error and builds the state with a null rule.
              if (cache[i].ruleIndex > 0) {
                int j = 0;
                for (; j < mp.rules.length; j++) {
                  if (mp.rules[j].getRule().getId() == cache[i].ruleIndex) {
                    rc = mp.rules[j].getRule();
                    rc.setValue(cache[i].valueThreshold);
                    break;
                  }
                }
                if (j >= mp.rules.length) {
                  // Not found
                  log.error(13, new Object[] {new Long(cache[i].ruleIndex), mp.sla.sla.getName()});
                }
              }

              // The state uses the end of the saved interval as its time.
              mp.state = new com.caldazo.slm.sla.common.spi.transfer.State(cache[i].state, cache[i].endOfInterval,
                  kqiContent, rc);

              // update summarized state
              mp.oldLevel = cache[i].state;
              mp.clause.setState(mp.state);
            }
            catch (Exception ex) {
              trace.fatal(ex);
              throw new RuntimeException(ex.getMessage());
            }
          }
        }
      }
      // The loaded records are released once applied.
      cache = null;
      // Successors built before the cache was applied take over their predecessor's restored
      // state; each SLA then goes on from the levels of its clauses.
      Iterator<MonitoringProcessor> mps = clauseMap.values().iterator();
      while (mps.hasNext()) {
        MonitoringProcessor mp = mps.next();
        MonitoringProcessor oldMp = clauseMap.get(new Long(mp.clause.getPredecessorId()));
        // Only processors that received no state from the cache take over from their predecessor.
        if (mp.state == null && oldMp != null) {
          takeOver(mp, oldMp);
        }
      }
      Iterator<SLAMonitoringProcessor> slas = slaMap.values().iterator();
      while (slas.hasNext()) {
        SLAMonitoringProcessor sp = slas.next();
        // Each SLA is given its own monitors again before its state is read and set on the Sla.
        sp.setClauses(sp.monitors);
        sp.getSla().setState(new com.caldazo.slm.sla.common.spi.transfer.State(sp.getState(), sp.end, null, null));
      }
    }
    try {
      // A failing aggregator initialisation stops startup.
      kqiAggregator.initialise();
    }
    catch (KQIAggregationException kaex) {
      throw new RuntimeException(kaex);
    }
    // The hook is registered before the flush thread starts, so a shutdown from here on writes a
    // final snapshot.
    Runtime.getRuntime().addShutdownHook(shutdownHandler);
    flushThread.start();
    collector.init();
    controlPoint.flushInitiator.start();
    return controlPoint;
  }

  /**
   * data is the hand-off slot between flushCommand and this thread: non-null means a snapshot
   * waits to be written, and flush clears it whether writing succeeds or fails.
   */
  private class FlushThread
      extends Thread {
    CacheElement[] data;

    public FlushThread() {
      super("mp-flush");
    }

    /**
     * Synchronized on the thread object, so the run loop and the shutdown handler cannot write at
     * the same time.
     */
    public synchronized void flush() {
      long now = System.currentTimeMillis();
      if (data.length == 0) {
        if (trace.isDebug1On()) {
          trace.debug1("No active SLA to write cache");
        }
        data = null;
        return;
      }
      ObjectOutputStream out = null;
      File tmp = null;
      try {
        tmp = new File(cacheFile + ".tmp");
        // Writes to a temporary file first and renames it over the cache file at the end, so a
        // failed write leaves the previous cache file in place.
        out = new ObjectOutputStream(new BufferedOutputStream(new FileOutputStream(tmp)));

        out.writeInt(data.length);
        for (int i = 0; i < data.length; i++) {
          data[i].writeExternal(out);
        }
        out.close();
        out = null;
        tmp.renameTo(new File(cacheFile));
        trace.trace(32,
            new Object[] {new Integer(data.length), new Long( (System.currentTimeMillis() - now) / 1000), cacheFile});
        // data is also cleared when writing fails, so run waits for the next snapshot instead of
        // calling flush again with the same data.
        data = null;
      }
      catch (IOException e) {
        String path = null;
        if (tmp != null) {
          path = tmp.getAbsolutePath();
        }
        trace.error(33, new Object[] {path, e.getMessage()});
        data = null;
      }

    }

    /**
     * Checks for data at least every 10 seconds; after each flush, notify wakes a shutdown handler
     * waiting on this object.
     */
    public void run() {
      for (; ; ) {
        synchronized (this) {
          while (data == null) {
            try {
              wait(10000);
            }
            catch (Exception ex) {
            }
          }
          flush();
          notify();
        }
      }
    }
  }

  /**
   * compacts the part currently valid and stored in the clauseMap
   * If there are no active clauses, returns null
   * @return null or a compact array with the current active clauses
   */
  private CacheElement[] flushPrepare() {
    // Sized for every registered processor, then trimmed; for example, 5 processors of which 3
    // have a state fill 3 slots, and those 3 are copied into an array of length 3.
    int i = 0;
    CacheElement[] cache = new CacheElement[clauseMap.size()];
    Iterator it = clauseMap.values().iterator();
    while (it.hasNext()) {
      MonitoringProcessor mp = (MonitoringProcessor) it.next();

      if (mp.state == null) { // no state to store
        continue;
      }
      cache[i++] = new CacheElement(mp);
    }
    if (i == 0) {
      if (trace.isDebug1On()) {
        trace.debug1("No active SLA to execute flush command");
      }
      return null;
    }
    if (i == cache.length) {
      return cache;
    }
    else {
      CacheElement[] data = new CacheElement[i];
      System.arraycopy(cache, 0, data, 0, i);
      return data;
    }
  }

  /**
   * Synchronized with updateSla and terminateSla, so clauseMap cannot change while the snapshot is
   * taken. A snapshot not yet picked up is replaced by the new one, and while the flusher is
   * writing this call waits for the flusher's lock.
   */
  public synchronized void flushCommand() {
    CacheElement[] data = flushPrepare();
    if (data == null) {
      return;
    }
    else {
      synchronized (flushThread) {
        flushThread.data = data;
        flushThread.notify();
        if (trace.isDebug1On()) {
          trace.debug1("Flush command send to flusher thread");
        }
      }
    }
  }

  /**
   * Holds the settings shared by the clause elements of one updateSla call; idx numbers the
   * elements across all clauses of that SLA.
   */
  private class ClauseBuilder {
    String modelName;
    ScheduleAccess schedule;
    Rule[] rules;
    int totalMask;
    SLAMonitoringProcessor sla;
    boolean[] deleteClauses;
    Long slaId;
    int idx = 0;

    /**
     * Returns null for an element without rollup level, and updateSla then logs a warning. The
     * adaptive subscriber is added once per element if any rule is adaptive.
     */
    MonitoringProcessor createClause(SlaClause clause, ClauseElement e) {
      Long clauseElementId = new Long(e.getId());
      Long clauseId = new Long(clause.getId());
      SlaResource[] resources = e.getResources();
      String[] resourceNames = new String[resources.length];
      for (int i = 0; i < resources.length; i++) {
        resourceNames[i] = resources[i].getName();
      }
      String resourceType = clause.getResourceType();
      RollupLevel rollupLevel = e.getRollupLevel();
      if (rollupLevel == null) {
        return null;
      }
      // if there is at least one adaptive Rule, add the subscriber and aggregator
      for (int i = 0; i < rules.length; i++) {
        if (rules[i].isAdaptive()) {
          collector.addSubscriber(modelName, new ResourceStringWrap(resourceNames), resourceType, rollupLevel.getId(),
              kqiAggregator); // adaptive Rules
          break;
        }
      }

      MonitoringProcessor mp = new MonitoringProcessor(clause.getName(), clauseId, clauseElementId, idx++, rules, ctx,
          totalMask, schedule, sla, modelName, rollupLevel.getId(), resourceNames, resourceType, e, trace,
          kqiAggregator, clause.getSource(), clause.getKqiModelUnit());
      mp.setMissingDataThreshold(missingDataThreshold);
      // Only a positive predecessor id that is registered leads to a takeover.
      long pred = e.getPredecessorId();
      if (pred > 0) {
        MonitoringProcessor oldMp = clauseMap.get(new Long(pred));
        if (oldMp != null) {
          takeOver(mp, oldMp);
        }
      }
      mp.subscribe(collector); // subscribe to the collector
      // A processor already registered under the same element id is replaced in the map.
      clauseMap.put(clauseElementId, mp);
      return mp;
    }
  }

  /**
   * copy old state attributes: start and end out-of-schedule, last KQI, rules and level
   * new object should copy last cached KQI
   */
  private static void takeOver(MonitoringProcessor mp, MonitoringProcessor oldMp) {
    mp.start = oldMp.start;
    mp.end = oldMp.end;
    mp.oldKqi = oldMp.oldKqi;
    mp.oldLevel = oldMp.oldLevel;
    mp.state = oldMp.state;
  }

  /**
   * Builds a new SLA processor whose clauses share one parsed schedule, and registers it under its
   * version id, replacing any SLA processor with that id. Clauses whose rules come back null get
   * no processors.
   */
  public synchronized void updateSla(Sla slaConfig) {
    List clauseList = slaConfig.getClauses();
    ClauseBuilder cb = new ClauseBuilder();

    List<MonitoringProcessor> elementList = new ArrayList<MonitoringProcessor> ();
    cb.slaId = new Long(slaConfig.getVersionId());
    cb.sla = new SLAMonitoringProcessor(slaConfig);

    ScheduleBuilder scheduleBuilder = new ScheduleBuilder();
    ScheduleComponent[] scheduleComponents = scheduleBuilder.parseSchedule(slaConfig.getName(),
        slaConfig.getScheduleList());
    cb.schedule = new ScheduleAccess(scheduleComponents);
    for (int i = 0; i < clauseList.size(); i++) {
      SlaClause c = (SlaClause) clauseList.get(i);
      cb.modelName = c.getKqiModelName();
      cb.rules = ruleBuilder.getRules(slaConfig.getName(), c);
      if (cb.rules != null) {
        cb.totalMask = ruleBuilder.getMask();

        Iterator<ClauseElement> it = c.iterator(true);
        MonitoringProcessor mp = null;
        while (it.hasNext()) {
          mp = cb.createClause(c, it.next());
          if (mp != null) {
            elementList.add(mp);
          }
          else {
            Object[] msg = new Object[] {slaConfig.getName(), c.getName()};
            trace.warn(39, msg);
          }
        }
      }
    }
    MonitoringProcessor[] clauses = new MonitoringProcessor[elementList.size()];
    elementList.toArray(clauses);
    cb.sla.setClauses(clauses); // load the list of clauses created

    // update state
    slaConfig.setState(new com.caldazo.slm.sla.common.spi.transfer.State(cb.sla.getState(), cb.sla.end, null, null));

    slaMap.put(cb.slaId, cb.sla); // register the sla
  }

  /**
   * An unknown id is only logged; otherwise each monitor is unsubscribed and removed from
   * clauseMap, so later snapshots leave it out.
   */
  public synchronized void terminateSla(Long slaVersionId) {
    SLAMonitoringProcessor sla = slaMap.remove(slaVersionId);
    if (sla == null) {
      log.trace(4, new Object[] {slaVersionId});
      return;
    }
    for (int i = 0; i < sla.monitors.length; i++) {
      sla.monitors[i].unsubscribe(collector);
      clauseMap.remove(sla.monitors[i].getClauseElementId());
    }
  }

  public void start() {
  }

  public void stop() {
  }

  /**
   * Prints the SLA with its state, then each monitor and the intervals of its schedule frame.
   */
  private void debugMonitoringProcessor(PrintWriter out, SLAMonitoringProcessor sla) {
    out.println("SLA " + sla.getSla().getName() + "(" + sla.getSla().getVersionId() + ") = " +
                sla.getSla().getState().toString());
    for (int i = 0; i < sla.monitors.length; i++) {
      MonitoringProcessor p = sla.monitors[i];
      out.println("\t" + p.toString());
      TimeInterval[] intervals = p.schedule.getScheduleFrame().getIntervals();
      for (int j = 0; j < intervals.length; j++) {
        out.println("\t\t" + intervals[j]);
      }
    }
  }

  /**
   * The id is used as a HashMap key, so only a Long version id finds an SLA; with null every SLA
   * is printed.
   */
  public void debug(PrintWriter out, int what, Object id) {
    if (id != null) {
      SLAMonitoringProcessor sp = slaMap.get(id);
      if (sp == null) {
        out.println("There is no monitored SLA with id " + id);
        return;
      }
      debugMonitoringProcessor(out, sp);

    }
    else {
      out.println("There are " + slaMap.size() + " SLA currently monitored");
      Iterator it = slaMap.values().iterator();
      while (it.hasNext()) {
        SLAMonitoringProcessor sp = (SLAMonitoringProcessor) it.next();
        debugMonitoringProcessor(out, sp);
      }
    }
  }

  /**
   * Marks the end of processing and wakes up the shutdown handler waiting for it.
   */
  void signalShutdownReady() {
    // The flag is set under the handler's lock, so the handler's check before waiting cannot miss
    // it.
    synchronized (shutdownHandler) {
      shutdownHandler.shutdownFlag = true;
      shutdownHandler.notify();
    }
  }

  /**
   * Runs as a JVM shutdown hook: stops the control point, releases the collector and spooler, then
   * writes a last snapshot of clause states.
   */
  class ShutdownHandler
      extends Thread {
    public ShutdownHandler() {
      super("shutdown-eval");
    }

    boolean shutdownFlag = false;

    public void run() {
      if (trace.isDebug1On()) {
        trace.debug1("Shutdown SLA evaluator");
      }
      // Waits at most 10 seconds for the control point before going on.
      controlPoint.requestShutdown(); // completion is signalled through signalShutdownReady
      synchronized (this) {
        if (!shutdownFlag) {
          try {
            wait(10000);
          }
          catch (Exception ex) {
          }
          if (!shutdownFlag) {
            if (trace.isDebug1On()) {
              trace.debug1("ControlPoint did not finish");
            }
          }
        }
      }

      collector.cleanUp();
      spooler.close();
      // Holding the builder's lock keeps flushCommand and SLA updates out until the final write is
      // done.
      synchronized (SlaBuilder.this) {
        synchronized (flushThread) {
          if (flushThread.data != null) {
            if (trace.isDebug1On()) {
              trace.debug1("Waiting for flush thread to be ready");
            }
            try {
              // wait releases the flusher's lock, so the flusher can finish its write and notify.
              flushThread.wait(10000);
            }
            catch (Exception ex) {
            }
            if (flushThread.data != null) {
              if (trace.isDebug1On()) {
                trace.debug1("FlushThread did not finish");
              }
              // write anyway below by re-using flushThread data
            }
          }
        }
        // A fresh snapshot replaces any pending one, so the most recent states are written even if
        // the flusher did not finish.
        flushThread.data = flushPrepare();
        if (flushThread.data != null) {
          flushThread.flush(); // final flush in this thread
        }
      }
    }
  }

}
