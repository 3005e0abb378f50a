/*
 * Turns the KQI values fed to one clause stream into clause state levels and reports each result
 * to the owning SLAMonitoringProcessor. Each value goes to the schedule with this object as the
 * assessor; for each typed interval, processSnapshot evaluates the rules in array order, and the
 * first rule whose formula is positive sets the level, while no match gives 0. Values the schedule
 * does not take, and adaptive rules whose threshold cannot be found, give level -1 (undetermined).
 * The field end is a high-water mark: an interval ending at or before it is reported as out of
 * date but leaves start, state, oldLevel and oldKqi unchanged.
 */
package com.caldazo.slm.sla.eval.monitor;

import com.caldazo.log.spi.CTLogger;
import com.caldazo.slm.sla.common.spi.transfer.ClauseElement;
import com.caldazo.slm.sla.common.spi.transfer.RuleContext;
import com.caldazo.slm.sla.common.spi.transfer.State;
import com.caldazo.slm.sla.eval.kqiaggregation.Aggregator;
import com.caldazo.slm.sla.common.spi.util.kqiaggregation.service.transfer.Aggregation;
import com.caldazo.slm.sla.common.spi.util.kqiaggregation.service.transfer.AggregationResult;
import com.caldazo.slm.sla.eval.kqiaggregation.util.KQIAggregationException;
import com.caldazo.slm.sla.common.spi.util.schedule.builder.TimeInterval;
import com.caldazo.slm.sla.eval.schedule.ScheduleAccess;
import com.caldazo.slm.sla.eval.schedule.SnapshotAssessor;
import com.caldazo.sm.kqims.kqifeed.KQIFeedCollector;
import com.caldazo.sm.kqims.kqifeed.spi.CPHandler;
import com.caldazo.sm.kqims.om.kqi.KQIValue;
import com.caldazo.sm.kqims.om.kqimodel.support.KqiUnitTypes;
import com.caldazo.sm.rm.dom.util.ResourceStringWrap;

import java.util.Date;

/**
 * MonitoringProcessor is reponsible to process the KQI values of a clause
 * and to derive the clause state from them. For every time interval,
 * mask is used to get right rules that need to be processed.
 */
public class MonitoringProcessor implements SnapshotAssessor, CPHandler {
	private final String clauseName;
    private final Long clauseId, clauseElementId;
    /**
     * Order matters: only the first rule that matches the interval type and whose formula is
     * positive decides the level.
     */
    final Rule[] rules;
    /**
     * Passed to schedule.processSnapshot with every value, so the schedule can tell which interval
     * types this clause handles.
     */
    private final int mask;
    /**
     * Shared evaluation context; it gets the current KQI, and for adaptive rules the threshold,
     * before each formula is calculated.
     */
    private final Context ctx;
    final ScheduleAccess schedule;
    final String modelName;
    final ResourceStringWrap resource;
    final String resourceType;
    final ClauseElement clause;
    final int rollupId;
    private final CTLogger trace;
    /**
     * Level of the last in-order result: -1 (undetermined) before any result, 0 when no rule
     * fired, otherwise the level of the rule that fired.
     */
    int oldLevel = -1;
    KQIValue oldKqi;


    final SLAMonitoringProcessor sla;
    /**
     * start is where the current run of equal levels began, end is the end of the latest in-order
     * interval, and snapshotStart is the latest in-order interval start.
     */
    long start, end, snapshotStart;
    State state;
    /**
     * Slot of this clause in the SLA processor's states array, passed back on every processState
     * call.
     */
    private final int idx;

    Aggregator kqiAggregator;
    int[] condIdx;
    /**
     * Percentage of missing aggregate values at which a warning is logged; at the default 0, every
     * ratio of 0 or more warns.
     */
    int missingDataThreshold;
    
    private String clauseSource;
    private KqiUnitTypes kqiUnitType;

    /**
     * Constructs a new MonitoringProcessor corresponding to a clause
     * (or, strictly, a single data manager stream to which that clause
     * is subscribed).
     */
    public MonitoringProcessor(String clauseName, Long clauseId, Long clauseElementId,
    						   int idx, Rule[] rules, Context ctx,
                               int mask, ScheduleAccess schedule,
                               SLAMonitoringProcessor sla,
                               String modelName, int rollupId, String[] resourceName,
                               String resourceType,
                               ClauseElement clause, CTLogger trace,
                               Aggregator kqiAggregator,
                               String clauseSource, KqiUnitTypes kqiUnitType) {
    	
    	this.clauseName = clauseName;
        this.clauseId = clauseId;
        this.clauseElementId = clauseElementId;
    	this.idx = idx;
        this.rules = rules;
        this.ctx = ctx;
        this.mask = mask;
        this.schedule = schedule;
        this.sla = sla;
        this.modelName = modelName;
        this.rollupId = rollupId;
        resource = new ResourceStringWrap(resourceName);
        this.resourceType = resourceType;
        this.clause = clause;
        this.trace = trace;

        // Aggregations are registered only when an aggregator is given; otherwise kqiAggregator
        // stays null.
        if (kqiAggregator != null) {
            this.kqiAggregator = kqiAggregator;

            // Register any required aggregations now.

            for (int i = 0; i < rules.length; i++) {
                if (rules[i].isAdaptive()) {
                    // Uses the raw resourceName array; processSnapshot later builds the key from
                    // resource.getResources().
                    Aggregation agg = rules[i].getAggKey(resourceName, resourceType, modelName, rollupId);
                    if (agg != null) {
                        try {
                            // A failed registration is logged, and the loop continues so the other
                            // adaptive rules still register.
                            kqiAggregator.registerAggregation(agg);
                        } catch (KQIAggregationException kae) {
                            // Just report the error and keep processing.
                            trace.error(kae);
                        }
                    }
                }
            }
        }
        
        this.clauseSource = clauseSource;
        this.kqiUnitType = kqiUnitType;
        
    }

    /**
     * Label of the form sla:model:rollup:resource, used only in trace and warning messages.
     */
    private String getName() {
        StringBuffer sb = new StringBuffer();

        sb.append(sla.getSla().getName());
        sb.append(":");
        sb.append(modelName);
        sb.append(":");
        sb.append(rollupId);
        sb.append(":");
        sb.append(resource);
        return sb.toString();
    }

    /**
     * Values the schedule does not accept are logged and, when non-evaluated processing is on,
     * reported as undetermined over their own start and end, with interval type 0.
     */
    public void process(KQIValue kqi) {
        if (schedule.processSnapshot(kqi, this, mask)) {
            return;
        }
        if (trace.isDebug4On()) {
            trace.debug4(getName() + " KQI was ignored "+kqi.getStartTime()+" - "+kqi.getEndTime());
        }
        if(!AssessmentProperties.getProcessNonEvaluated())
        	return;
        TimeInterval time = new TimeInterval(kqi.getStartTime().getTime(), kqi.getEndTime().getTime(), 0);
        processUndetermined(kqi, time);
    }

    public void processSnapshot(KQIValue kqi, TimeInterval time) {
        // Type 0 marks an interval that is not assessed: it is logged and, if enabled, reported as
        // undetermined.
        if (time.type == 0) {
            if (trace.isDebug4On()) {
                trace.debug4(getName() + " KQI was ignored for interval " + time.toString());
            }
            if(AssessmentProperties.getProcessNonEvaluated())
            	processUndetermined(kqi, time);
            return;
        }

        boolean outOfDate;

        // Equal ends count as out of date: with end 1000, an interval ending at 1000 is flagged
        // and end stays 1000.
        if (time.end <= end) {
            outOfDate = true;
        } else {
            outOfDate = false;
            end = time.end;
        }

        if (time.start > snapshotStart && !outOfDate) {
            snapshotStart = time.start;
        }
        // The KQI must be in the context before any formula or threshold is calculated below.
        ctx.set(kqi);

        int adaptivePrimaryIdx = -1;
        // One bit per interval type: type 2 gives 4, so a rule is tried only if bit 4 is set in
        // its scheduleMask.
        int mask = 1 << time.type;
        Rule lastStaticRuleComputed = null;

        for (int i = 0; i < rules.length; i++) {
            if ((rules[i].scheduleMask & mask) != 0) {

                // Adaptive rules need their threshold computed into the
                // context before the formula is evaluated.

                if (rules[i].isAdaptive()) {
                    // Rule.getAggKey returns null by default, so a non-null key marks the primary
                    // adaptive rule that owns the aggregate.
                    Aggregation agg = rules[i].getAggKey(resource.getResources(), resourceType, modelName, rollupId);
                    if (agg != null) {
                        if (trace.isDebug4On()) {
                            trace.debug4("Assessing primary adaptive rule...");
                        }
                        // Remembered so that a level-0 result carries the primary adaptive rule's
                        // context.
                        adaptivePrimaryIdx = i;
                        AggregationResult aggResult = null;
                        try {
                            aggResult = kqiAggregator.getAggregate(agg, kqi);    
                        } catch (KQIAggregationException kae) {
                            // Report the error each time it occurs and
                            // flag the KQI as undetermined.
                            trace.warn(46, new Object[] { agg.toString() });
                            processUndetermined(kqi, time, outOfDate);
                            return;
                        }
                        if (aggResult == null) {
                            trace.warn(41, new Object[] { getName() });
                            processUndetermined(kqi, time, outOfDate);
                            return;
                        }
                        if (trace.isDebug4On()) {
                            trace.debug4("Raw adaptive threshold = " + aggResult.getResult());
                        }
                        // missingRatio is the percentage of expected values that are missing
                        float missingRatio = (1 - (float)aggResult.getCount() / (float)aggResult.getExpected()) * 100;
                        if (missingRatio >= missingDataThreshold) {
                            trace.warn(40, new Object[] { getName(), new Float(missingRatio), new Integer(missingDataThreshold) });
                        }
                        // The result is stored on the rule before computeThreshold is asked for
                        // the threshold; a null threshold makes the snapshot undetermined.
                        rules[i].setAggResult(aggResult);
                        Double thresh = rules[i].computeThreshold();
                        if (thresh == null) {
                            if (trace.isDebug4On()) {
                                trace.debug4("Cannot assess primary condition as no aggregate received");
                            }
                            processUndetermined(kqi, time, outOfDate);
                            return;
                        }
                        if (trace.isDebug4On()) {
                            trace.debug4("Adjusted adaptive threshold = " + thresh);
                        }
                        ctx.setThreshold(thresh);
                    } else {
                        if (trace.isDebug4On()) {
                            trace.debug4("Assessing additional adaptive rule...");
                        }
                        // Additional adaptive rules request no aggregate here; a null threshold
                        // makes the whole snapshot undetermined.
                        Double thresh = rules[i].computeThreshold();
                        if (thresh == null) {
                            trace.warn(42, new Object[] { getName() });
                            processUndetermined(kqi, time, outOfDate);
                            return;
                        }
                        if (trace.isDebug4On()) {
                            trace.debug4("Adjusted adaptive threshold = " + thresh);
                        }
                        ctx.setThreshold(thresh);
                    }
                } else {
                    // Kept so that a level-0 result has a rule context even when no adaptive
                    // primary rule ran.
                    lastStaticRuleComputed = rules[i];
                }
                // RuleBuilder compiles each condition as if (cond) then 1 else 0, so a value above
                // 0 means the condition held.
                Number evaluate = (Number) rules[i].formula.calculate(ctx.getContext());
                if (evaluate.doubleValue() > 0) {
                    if (trace.isDebug4On()) {
                        trace.debug4(getName() + " rule "+rules[i].getRule().getExpression()+" state is " + oldLevel + " -> " + rules[i].level + " for " + time.toString() + " for value " + kqi.getValue());
                    }
                    // A change of level starts a new run at the interval start; the same level
                    // keeps the earlier start. Example: oldLevel 0, rule level 20, time.start 5000
                    // gives since 5000.
                    long since = oldLevel != rules[i].level ? time.start : start;
                    State newState = new State(rules[i].level, time.end, kqi, rules[i].getRule());
                    // The SLA processor is told before local state changes; for out-of-date input
                    // it publishes and then restores its own copy.
                    sla.processState(idx, rules[i].level, outOfDate, time, newState, since);
                    // Out-of-date snapshots stop before the clause state, its start, oldLevel and
                    // oldKqi are updated.
                    if (outOfDate) {
                        return;
                    }
                    start = since;
                    state = newState;
                    clause.setState(state);
                    oldLevel = rules[i].level;
                    oldKqi = kqi;
                    return;
                }
            }
        }
        
        if (trace.isDebug4On()) {
            trace.debug4(getName() + " successful: state is " + oldLevel + " -> 0 for " + time.toString());
        }
        // Reached only when no matching rule fired, so the level is 0; the since rule matches the
        // one for a fired rule.
        long since = oldLevel != 0 ? time.start : start;
        
        // Context precedence: the primary adaptive rule, then the last static rule tried, else
        // null when no rule matched the interval type.
        RuleContext ctxt = null;
        if (adaptivePrimaryIdx >= 0) {
            ctxt = rules[adaptivePrimaryIdx].getRule();
        } else if (lastStaticRuleComputed != null) {
            ctxt = lastStaticRuleComputed.getRule();
        }

        State newState = new State(0, time.end, kqi, ctxt);
        sla.processState(idx, 0, outOfDate, time, newState, since);
        if (outOfDate) {
            return;
        }
        start = since;
        state = newState;
        clause.setState(state);
        oldLevel = 0;
        oldKqi = kqi;
    }

    public Long getClauseId() {
        return clauseId;
    }
    public Long getClauseElementId(){
        return clauseElementId;
    }
    /**
     * End of the latest in-order interval, which is also the out-of-date high-water mark.
     */
    public long getCurrentTime() {
        return end;
    }

    public KQIValue getSnapshot() {
        return oldKqi;
    }
    
    /**
     * Returns -1 both before any result and after an undetermined one.
     */
    public int getState() {
        return oldLevel;
    }

    String getClauseName() {
        return clauseName;
    }
    
    String getClauseSource() {
    	return this.clauseSource;
    }
    
    KqiUnitTypes getKqiUnitType() {
    	return this.kqiUnitType;
    }
    
    /**
     * Registers this object as the CPHandler for the model, resource, resource type and rollup
     * key; unsubscribe must use the same key.
     */
    public void subscribe(KQIFeedCollector collector) {
        collector.addSubscriber(modelName, resource, resourceType, rollupId, this);
    }
    public void unsubscribe(KQIFeedCollector collector) {
        collector.removeSubscriber(modelName, resource, resourceType, rollupId, this);
    }

    @Override
    public String toString() {
        StringBuffer sb = new StringBuffer();

        sb.append(clauseElementId);
        sb.append(':');
        sb.append(modelName);
        sb.append(':');
        sb.append(rollupId);
        sb.append(':');
        sb.append(resource);
        sb.append(':');
        sb.append(oldLevel);
        sb.append(':');
        sb.append(new Date(start));
        sb.append(':');
        sb.append(new Date(end));
        sb.append(':');
        sb.append(oldKqi);
        return sb.toString();
    }

    /**
     * Used by process and for type-0 intervals, where end has not been advanced yet, so the
     * out-of-date check is done here.
     */
    private void processUndetermined(KQIValue kqi, TimeInterval time) {
        boolean outOfDate;

        if (time.end <= end) {
            outOfDate = true;
        } else {
            outOfDate = false;
            end = time.end;
        }
        State newState = new State(-1, time.end, kqi, null);
        // start 0 means no run has been recorded yet, so the interval start is used. Example:
        // oldLevel -1 and start 3000 keep since at 3000.
        long since = oldLevel != -1 || start == 0 ? time.start : start;
        sla.processState(idx, -1, outOfDate, time, newState, since);
        if (outOfDate) {
            return;
        }
        start = since;
        state = newState;
        clause.setState(state);
        oldLevel = -1;
        oldKqi = kqi;
    }

    /**
     * Used from the rule loop, where end was already advanced; running the check again would
     * wrongly flag every such snapshot as out of date.
     */
    private void processUndetermined(KQIValue kqi, TimeInterval time, boolean outOfDate) {

        State newState = new State(-1, time.end, kqi, null);
        long since = oldLevel != -1 || start == 0 ? time.start : start;
        sla.processState(idx, -1, outOfDate, time, newState, since);
        if (outOfDate) {
            return;
        }
        start = since;
        state = newState;
        clause.setState(state);
        oldLevel = -1;
        oldKqi = kqi;
    }

    /**
     * Takes a percentage, compared against the missing ratio computed for each aggregate.
     */
    public void setMissingDataThreshold(int threshold) {
        missingDataThreshold = threshold;
    }
}
