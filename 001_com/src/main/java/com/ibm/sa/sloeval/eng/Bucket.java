package com.ibm.sa.sloeval.eng;

import com.caldazo.acompiler.ArrayVariableContext;
import com.caldazo.log.manager.LoggingManager;
import com.caldazo.log.spi.CTLogger;
import com.caldazo.sen.sqmslo.SQMSLOAlarm;
import com.caldazo.service.timezone.spi.TimeZone;
import com.caldazo.sm.kqims.om.kqi.KQIValue;
import com.caldazo.sm.rm.dom.type.support.RollupLevel;
import com.caldazo.sm.shared.interfaces.resource.Resource;
import com.caldazo.sm.shared.interfaces.resource.ResourceType;
import com.caldazo.sm.shared.interfaces.tag.Tags;
import com.caldazo.sm.sqm.batch.BatchData;
import com.caldazo.sm.sqm.resource.ResourceManagerFacade;
import com.caldazo.sm.sqm.timezone.selection.TimeZoneSelectionAlgorithm;
import com.ibm.sa.sqm.slo.service.Slo;

import java.util.Date;
import java.util.HashMap;
import java.util.Map;

/**
 * Bucket holding accumulated values for a SLO,Resource,Level
 * and an aggregated result for multiple resources for a specific time
 */
public class Bucket {
  /**
   * Reference to the SLO
   */
  private Slo slo;

  /**
   * The resource type
   */
  private ResourceType resourceType;

  /**
   * The resource type at dimension
   */
  private ResourceType dimensionResourceType;

  /**
   * Rollup level
   */
  private RollupLevel level;

  /**
   * Resource level
   */
  private RollupLevel resourceLevel;

  /**
   * Key to probe for details for this combination SLO, resource type, rollup level
   */
  private KQIModelKey key;

  /**
   * Hash of buckets hold the result for a combination of SLO,Resource, rule
   */
  private HashMap<ResourceMappingKey, ResourceBucket> buckets = new HashMap<>();

  /**
   * Common trace log
   */
  private static CTLogger trace = LoggingManager.getLogger(Bucket.class);

  /**
   * Rules selected from all rules according to the rollup level calculation 2 dimensional to support composite resource
   * type
   */
  private EvaluationRule[][] rules;

  /**
   * Processor context
   */
  private ArrayVariableContext nonaggregatedContext;

  /**
   * Processor context for aggregated evaluation
   */
  private ArrayVariableContext aggregatedContext;

  /**
   * Handle holder for processor context
   */
  private HandleHolder handleHolder;

  /**
   * Threshold passed to the persistence and alarm filters
   */
  private double violationThreshold;

  /**
   * The start timestamp for the bucket evaluation
   */
  private Date start = new Date(0);

  /**
   * The time stamp for the end of the interval
   */
  private Date end = new Date(0);

  /**
   * Time stamp of the KQI
   */
  private Date evaluated = new Date(0);

  /**
   * Weight below which a weighted average denominator is reported as underflow
   */
  public static double DENOMINATOR_MIN_VALUE = 1e-10;

  /**
   * The number of evaluations for a batch
   */
  private int numEvaluated = 0;

  /**
   * The unit name for the weight
   */
  private String kqiWeightUnit;

  /**
   * The number of alarms for a batch
   */
  private int numAlarms = 0;

  /**
   * The number of DB entries for a batch
   */
  private int numDbRows = 0;

  /**
   * Process a snapshot by evaluating it against the rule and storing or correcting the resource bucket value
   * 
   * @param runtime
   *          the runtime reference needed for persistence and alarming
   * @param snapshot
   *          the snapshot to process
   * @return true if there was a rule accepting this snapshot
   */
  public boolean processSnapshot(SLORuntime runtime, KQIValue snapshot) {
    Integer resourceId[] = snapshot.getResourceId();
    // For a composite resource type the resource id is picked by the SLO dimension, matching
    // dimensionResourceType and resourceLevel.
    Resource res = ResourceManagerFacade.getInstance().getResource(dimensionResourceType, resourceLevel, resourceId[slo.getDimension()]);
    if (res == null) {
      return false;
    }

    // Without a batch the window comes from the snapshots. A snapshot with a different start or
    // end flushes the values gathered so far, unless nothing has been gathered yet (start still
    // 0).
    if ((runtime.getBatch() == null) && (!snapshot.getStartTime().equals(start) || !snapshot.getEndTime().equals(end))) {
      if (start.getTime() != 0) {
        flush(runtime);
      }
      start = snapshot.getStartTime();
      end = snapshot.getEndTime();
      evaluated = snapshot.getSlmComputeTime();
    }

    Tags tag = res.getTags();

    boolean notMatched = true;

    // probe the rule rows until a row contains a matching rule
    handleHolder.setSnapshot(snapshot);
    // Rows are probed in order, and probing stops after the first row with a match. Within that
    // row every matching rule is processed, so one snapshot can feed several rules.
    for (int i = 0; (notMatched && i < rules.length); i++)
      for (int j = 0; j < rules[i].length; j++) {
        Tags ruleTag = rules[i][j].getTag();
        // A rule without a tag matches every resource.
        if (ruleTag == null || tag.checkAnd(ruleTag)) {
          processRule(runtime, snapshot, res, tag, rules[i][j]);
          notMatched = false;
        }
      }

    return !notMatched; // means a rule to evaluate has been found
  }

  /**
   * Send an alarm if it passed the higher level filters
   * 
   * @param runtime
   *          the runtime to get the publisher an configs from
   * @param res
   *          the resource involved
   * @param resource
   *          the resource this bucket belong to
   * @param kqi
   *          the KQI used to determine the time zone. Passing null is acceptable e.g. for the aggregated batches
   */
  private void sendAlarm(SLORuntime runtime, ResourceBucket res, Resource resource, KQIValue kqi) {
    if (trace.isDebug4On()) {
      trace.debug4("SLO: " + getSlo().getName() + ": " + res.toString());
    }
    numEvaluated++;
    // Persistence and alarming are filtered separately and keep their own last published values,
    // so a value can be stored without raising an alarm, or the other way round.
    if (runtime.getPersistenceConfig().evaluate(res.getPrevState(), res.getState(), res.getPrevPublishedValueDb(), res.getValue(), violationThreshold)) {
      numDbRows++;
      runtime.getPersistence().store(this, res, resource);
      res.setPrevPublishedValueDb((float) res.getValue());
    }
    if (runtime.getAlarmConfig().evaluate(res.getPrevState(), res.getState(), res.getPrevPublishedValue(), res.getValue(), violationThreshold)) {
      numAlarms++;
      res.setPrevPublishedValue((float) res.getValue());
      SQMSLOAlarm alarm = new SQMSLOAlarm();
      alarm.setSloName(getSlo().getName());
      alarm.setRuleName(res.getRule().getName());
      alarm.setModelName(getSlo().getModelname());
      alarm.setResourceTypeName(resourceType.getName());
      alarm.setRollupLevel(level.getName());
      alarm.setResourceName(resource.getName());
      alarm.setWeightUnit(getKqiWeightUnit());
      // get timezone to report in alarm
      if (kqi == null) {
        TimeZoneSelectionAlgorithm tzAlg = TimeZoneSelectionAlgorithm.getInstance();
        TimeZone tz = null;
        if (tzAlg != null) {
          tz = tzAlg.deduceTimeZone(resource);
        }
        if (tz != null) {
          alarm.setTimezone(tz.getID());
        }
      } else {
        Integer tz = kqi.getTimezone();
        if (tz != null) {
          alarm.setTimezone(tz);
        }
      }

      alarm.setEventTime(evaluated.getTime());
      alarm.setStart(start.getTime());
      alarm.setEnd(end.getTime());
      alarm.setValue(res.getValue());
      alarm.setWeight(res.getWeight());
      alarm.setState(res.getState());
      alarm.setPrevState(res.getPrevState());
      alarm.setRuleID(res.getRule().getSloRule().getRuleId());
      // set rule condition according to State
      switch (res.getState()) {
        case 2: // warning
          alarm.setRuleCondition(res.getRule().getSloRule().getWarning());
          break;
        case 3: // violation
          alarm.setRuleCondition(res.getRule().getSloRule().getViolation());
          break;
        default:
          break;
      }

      runtime.getAlarmPublisher().publish(alarm);
    }
  }

  /**
   * Set the bucket for a batch so that the result is tagged properly
   * 
   * @param batch
   *          the batch details
   */
  public void setBatch(BatchData batch) {
    // With a batch, its interval and kickoff time label every result; processSnapshot then leaves
    // the window alone.
    start = batch.getTimeInterval().getStart();
    end = batch.getTimeInterval().getEnd();
    evaluated = new Date(batch.getKickoffTime());
  }

  /**
   * Set a bucket identified by a mapping key
   * 
   * @param key
   *          the mapping key to identify the mapping between resource and rule applied
   * @param bucket
   *          the bucket to store
   **/
  public void set(ResourceMappingKey key, ResourceBucket bucket) {
    buckets.put(key, bucket);
  }

  /**
   * Process a snapshot using a specific rule
   * 
   * @param runtime
   * @param snapshot
   * @param res
   * @param tag
   * @param rule
   */
  private void processRule(SLORuntime runtime, KQIValue snapshot, Resource res, Tags tag, EvaluationRule rule) {
    double value = snapshot.getValue().doubleValue();
    // A missing weight counts as 1.
    double weight = (snapshot.getWeight() == null ? 1 : snapshot.getWeight().doubleValue());
    process(runtime, value, weight, res, rule, snapshot);
  }

  /**
   * Evaluate a value according to the set rule and Aggregation Algorithm defined in the SLO
   * 
   * @param runtime
   *          SLO runtime environment
   * @param value
   *          value to evaluate
   * @param weight
   *          actual weight
   * @param res
   *          the resource for the bucket
   * @param rule
   *          rule to evaluate the bucket
   * @param kqi
   *          the read KQI used to determine e.g. the time zone
   */
  private void process(SLORuntime runtime, double value, double weight, Resource res, EvaluationRule rule, KQIValue kqi) {
    // One resource bucket is kept for each resource and rule id pair, created on first use.
    ResourceMappingKey key = new ResourceMappingKey(res, rule.getSloRule().getRuleId());
    ResourceBucket resourceBucket = buckets.get(key);
    if (resourceBucket == null) {
      resourceBucket = new ResourceBucket();
      resourceBucket.setRule(rule);
      buckets.put(key, resourceBucket);
    }

    // The handle holder has to point at this bucket before the formula runs, because the formula
    // reads its values through the context.
    handleHolder.setBucket(resourceBucket);
    int state = ((Number) rule.getFormula().calculate(nonaggregatedContext)).intValue();

    switch (state) {
      case 1: // clear
        resourceBucket.setClears(resourceBucket.getClears() + 1);
        break;
      case 2: // warning
        resourceBucket.setWarnings(resourceBucket.getWarnings() + 1);
        break;
      case 3: // violation
        resourceBucket.setViolations(resourceBucket.getViolations() + 1);
        break;
      default:
        break;
    }

    // Ordinal 0 evaluates and alarms on each value at once; the other ordinals only accumulate,
    // and evaluation waits for flush.
    switch (slo.getAa().getOrdinal()) {
      case 0: // evaluate each value directly
        resourceBucket.setState(state);
        resourceBucket.setValue(value);
        resourceBucket.setWeight(weight);
        sendAlarm(runtime, resourceBucket, res, kqi);
        break;
      default:
        // A count of 1 means this is the first value, so it starts the accumulation. This relies
        // on the count having been raised before this call.
        if (resourceBucket.getCount() == 1) {
          resourceBucket.setValue(value);
          resourceBucket.setWeight(weight);
        } else {
          double w = resourceBucket.getWeight() + weight;
          switch (slo.getAa().getOrdinal()) {
            case 1: // sum
              resourceBucket.setValue(resourceBucket.getValue() + value);
              resourceBucket.setWeight(w);
              break;

            case 3: // running average
              // Running average: with a previous average of 10 over two values and a new value of
              // 16, the count is 3 and the result is (10*2+16)/3 = 12.
              resourceBucket.setValue((resourceBucket.getValue() * (resourceBucket.getCount() - 1) + value) / resourceBucket.getCount());
              resourceBucket.setWeight(w);
              break;

            case 4: // minimum
              // Minimum and maximum keep the weight of the chosen value, not the summed weight.
              if (value < resourceBucket.getValue()) {
                resourceBucket.setValue(value);
                resourceBucket.setWeight(weight);
              }
              break;

            case 5: // maximum
              if (value > resourceBucket.getValue()) {
                resourceBucket.setValue(value);
                resourceBucket.setWeight(weight);
              }
              break;

            case 8: // weighted average
              // Weighted average: a value of 10 with weight 1 and a new value of 20 with weight 3
              // give (10+60)/4 = 17.5. A summed weight of zero yields NaN or infinity.
              resourceBucket.setValue((resourceBucket.getValue() * resourceBucket.getWeight() + value * weight) / w);
              resourceBucket.setWeight(w);
              break;

            default:
              break;
          }

        }
        break;
    }
  }

  /**
   * Reset only the accumulated values
   */
  public void reset() {
    for (ResourceBucket b : buckets.values()) {
      b.reset();
    }
  }

  /**
   * Flush the accumulated values for all held buckets and start a new aggregation turn
   * 
   * @param runtime
   *          runtime reference
   */
  public void flush(SLORuntime runtime) {
    // In direct mode the alarms were already sent, so only the batch is ended and the counters are
    // handed over; the window is kept.
    if (slo.getAa().getOrdinal() == 0) {
      for (ResourceBucket b : buckets.values()) {
        b.endBatch();
      }
      runtime.incrementCounters(numEvaluated, numAlarms, numDbRows);
      numEvaluated = 0;
      numAlarms = 0;
      numDbRows = 0;
      return;
    }

    handleHolder.reset();

    for (Map.Entry<ResourceMappingKey, ResourceBucket> entry : buckets.entrySet()) {
      ResourceBucket resourceBucket = entry.getValue();
      if (slo.getAa().getOrdinal() == 8) {
        // An underflowing weight is only logged; the value is still evaluated below unless it is
        // NaN.
        if (Math.abs(resourceBucket.getWeight()) < DENOMINATOR_MIN_VALUE && trace.isDebug1On()) {
          trace.debug1("weight underflow : SLO: " + getSlo().getName() + ": " + resourceBucket.toString());
        }
      }
      if (resourceBucket.getCount() == 0 || Double.isNaN(resourceBucket.getValue())) {
        // buckets without a usable value are not evaluated
        resourceBucket.endBatch();
        continue;
      }
      handleHolder.setBucket(resourceBucket);
      int state = ((Number) resourceBucket.getRule().getAggregationFormula().calculate(aggregatedContext)).intValue();
      resourceBucket.setState(state);
      sendAlarm(runtime, resourceBucket, entry.getKey().getResource(), null);
      resourceBucket.endBatch();
    }
    runtime.incrementCounters(numEvaluated, numAlarms, numDbRows);
    numEvaluated = 0;
    numAlarms = 0;
    numDbRows = 0;
    // Resetting start to 0 marks the bucket as empty, so the next snapshot sets a new window
    // without flushing again.
    start = new Date(0);
    end = new Date(0);
    evaluated = new Date(0);
  }

  /**
   * Get the key to identify this bucket
   * 
   * @return key identifying this bucket
   */
  public KQIModelKey getKey() {
    return key;
  }

  /**
   * Set the key to identify this bucket
   * 
   * @param key
   *          the key identifying this bucket
   */
  public void setKey(KQIModelKey key) {
    this.key = key;
  }

  /**
   * Return the resource type tied to this bucket
   * 
   * @return the reference to the resource type
   */
  public ResourceType getResourceType() {
    return resourceType;
  }

  /**
   * Set the resource type for this bucket
   * 
   * @param resourceType
   *          the resource type reference
   */
  public void setResourceType(ResourceType resourceType) {
    this.resourceType = resourceType;
    // For composite types the resource type at the SLO dimension is used. The SLO must be set
    // first.
    if (resourceType.isCompositeType())
      dimensionResourceType = resourceType.getBaseResourceTypes()[slo.getDimension()];
    else
      dimensionResourceType = resourceType;
  }

  /**
   * Get the resource type for this bucket for the resource at this dimension
   * 
   * @return the resource type for this bucket for the resource at this dimension
   */
  public ResourceType getDimensionResourceType() {
    return dimensionResourceType;
  }

  /**
   * The rules found to use for the resource type in this bucket
   */
  public EvaluationRule[][] getRules() {
    return rules;
  }

  /**
   * The rules found to use for the resource type in this bucket
   * 
   * @param rules
   *          the members of the matrix are filtered by their resource types
   */
  public void setRules(EvaluationRule[][] rules) {
    this.rules = rules;
  }

  /**
   * Set the processor context for non-aggregated context
   * 
   * @param nonaggregatedContext
   */
  public void setNonaggregatedContext(ArrayVariableContext nonaggregatedContext) {
    this.nonaggregatedContext = nonaggregatedContext;
  }

  /**
   * Set the processor context for aggregated values
   * 
   * @param aggregatedContext
   */
  public void setAggregatedContext(ArrayVariableContext aggregatedContext) {
    this.aggregatedContext = aggregatedContext;
  }

  /**
   * Set the handle holder for retrieving KPIs to context
   * 
   * @param handleHolder
   */
  public void setHandleHolder(HandleHolder handleHolder) {
    this.handleHolder = handleHolder;
  }

  /**
   * Return set rollup level
   * 
   * @return the rollup level
   */
  public RollupLevel getLevel() {
    return level;
  }

  public RollupLevel getResourceLevel() {
    return resourceLevel;
  }

  /**
   * Set the rollup level reference
   * 
   * @param level
   *          the rollup level reference
   */
  public void setLevel(RollupLevel level) {
    this.level = level;

    // The same dimension picks the base level. The resource type and SLO must be set before this
    // call.
    if (resourceType.isCompositeType()) {
      resourceLevel = level.getBaseLevels()[slo.getDimension()];
    } else {
      resourceLevel = level;
    }

  }

  public Slo getSlo() {
    return slo;
  }

  public void setSlo(Slo slo) {
    this.slo = slo;
  }

  public HashMap<ResourceMappingKey, ResourceBucket> getBuckets() {
    return buckets;
  }

  public double getViolationThreshold() {
    return violationThreshold;
  }

  public void setViolationThreshold(double violationThreshold) {
    this.violationThreshold = violationThreshold;
  }

  public Date getStart() {
    return start;
  }

  public Date getEnd() {
    return end;
  }

  public Date getEvaluated() {
    return evaluated;
  }

  public void setKqiWeightUnit(String kqiWeightUnit) {
    this.kqiWeightUnit = kqiWeightUnit;
  }

  public String getKqiWeightUnit() {
    return kqiWeightUnit;
  }
}
