package com.caldazo.slm.sla.eval.report;

import com.caldazo.log.spi.CTLogger;
import com.caldazo.persist.spooler.SpoolerHandler;
import com.caldazo.slm.sla.common.spi.util.schedule.builder.TimeInterval;
import com.caldazo.slm.sla.eval.monitor.AssessmentProperties;
import com.caldazo.slm.sla.eval.monitor.Context;
import com.caldazo.slm.sla.eval.monitor.Rule;
import com.caldazo.sm.kqims.kqifeed.spi.CPHandler;
import com.caldazo.sm.kqims.om.kqi.KQIValue;
import com.caldazo.sm.rm.dom.util.ResourceStringWrap;

/*
 *  There is one instance per clause element per report specs. Instances of this class are notified
 *  when a kqi value is pushed. The latest value is spooled and evaluated against the report schedule
 *  when a value with a different start time arrives, and the results are persisted per state level.
 *
 *	kqi data is processed in 2 ways: accumulate summary data and, for each time interval, report on kqi state
 */

public class ReportProcessor implements CPHandler {
	private final String name;
	private final Long clauseElementId;
	private final Rule[] rules;
	private final int mask;
	private final Context ctx;
	private final ReportScheduleAccess schedule;
	private SLAReportProcessor sla;
	private  KQIValue spool;
	private final int levelNumber;
	private final int[] levelMap;
	private final ClauseBaseData summaryData;
	private ClauseBaseData intervalData;
	private boolean snapshotProcessed;
	private final  SpoolerHandler spoolerPerIntervalPerLevel;
	private final  SpoolerHandler spoolerPerInterval;
	private final  SpoolerHandler spoolerForSummary;
	private final  SpoolerHandler spoolerForSummaryPerLevel;
	private final int processorIndex;
	int slot;
	private final  CTLogger trace;

	public ReportProcessor(String name,
			Long reportCatalogId,
			Long clauseElementId,
			Rule[] rules,
			Context ctx,
			TimeStep step,
			int mask,
			ReportScheduleAccess schedule,
			int elementIndex,
			int levelNumber,
			int[] levelMap,
			SpoolerHandler spoolerPerInterval,
			SpoolerHandler spoolerPerIntervalPerLevel,
			SpoolerHandler spoolerForSummary,
			SpoolerHandler spoolerForSummaryPerLevel,
			CTLogger trace){

		this.name = name;
		this.trace = trace;
		this.clauseElementId = clauseElementId;
		this.processorIndex = elementIndex;
		this.rules = rules;
		this.ctx = ctx;
		this.mask = mask;
		this.schedule = schedule;
		this.spoolerPerIntervalPerLevel =spoolerPerIntervalPerLevel;
		this.spoolerPerInterval =spoolerPerInterval;
		this.spoolerForSummary = spoolerForSummary;
		this.spoolerForSummaryPerLevel = spoolerForSummaryPerLevel;
		this.levelNumber =levelNumber;
		this.levelMap = levelMap;
		summaryData = new ClauseBaseData(reportCatalogId, clauseElementId, step.start, step.end, levelNumber, levelMap, -1);
		intervalData = new ClauseBaseData(reportCatalogId, clauseElementId, step.start, step.next(step.start), levelNumber, levelMap, -1);
	}

	void  setSlaProcessor(SLAReportProcessor sla){
		this.sla = sla;
	}


	public void process(KQIValue kqi){
		boolean mayFlush = false;

		// The first value is only held; evaluation waits until a value with another start time
		// arrives.
		if(spool == null){
			spool = kqi;
			return;
		}

		// same start time received again: keep the most recently computed value
		if(kqi.getStartTime().equals(spool.getStartTime())){
			if( kqi.getSlmComputeTime().after(spool.getSlmComputeTime()))
				spool = kqi;
			return;
		}
		// A new start time completes the held value, so it is evaluated before being replaced.
		flush();
		spool = kqi;

	}

	/**
	 * Adds one state span to the summary and splits it across report intervals, persisting each
	 * interval as its end is reached.
	 */
	/** End of the last span added to the intervals */
	private long appendedEnd;

	public void append(long start, long end, int state){

		//Is this an evaluated state or "Not Evaluated" (-1) ?
		if (state == -1 && !AssessmentProperties.getProcessNonEvaluated()) {
			return;
		}

		//What is the finest data index ?
		int stateIndex = levelMap[state+1]; //-1 includes n/a
		appendedEnd = end;

		//Update the summary data
		summaryData.add(spool, start, end, stateIndex);
		summaryData.aggregateStates();

		sla.publishInterval(processorIndex, spool, start, end, state, snapshotProcessed);
		// Only the first span after a flush is marked as coming from a newly processed snapshot.
		snapshotProcessed = false;

		long ei;
		while(end >= (ei = intervalData.end.getTime())){
			// The span may start at or after the interval end, so only a positive part is added.
			if(ei > start)
				intervalData.add(spool, start, ei, stateIndex);
			intervalData.aggregateStates();
			// Intervals with no snapshots are not persisted.
			if(spoolerPerInterval != null && intervalData.snapshotCounter > 0){
				spoolerPerInterval.persistDirect(intervalData);
				intervalData.persist(spoolerPerIntervalPerLevel);
			}
			// A span that starts after this interval keeps its start.
			start = Math.max(start, ei);
			long intervalEnd = sla.step.next(ei);
			// A next time equal to the interval end means the step cannot go further, so the rest
			// stays in the current interval.
			if(intervalEnd == ei) //we are at the short interval end so we can't compute the next interval end
				break;
			intervalData = new ClauseBaseData(intervalData, ei, intervalEnd);

			if(trace.isDebug3On())
			    trace.debug3("Update " + name + " for " + intervalData.start + " - " + intervalData.end);
		}
		// The rest of the span falls in the new, still open interval.
		if(start < end)
			intervalData.add(spool, start, end, stateIndex);

	}

	public void flush(){
		if(spool == null)
			return;

		// Set before append so the first published interval is marked as a new snapshot.
		snapshotProcessed = true;

		SnapshotHolder list = schedule.processSnapshot(spool, mask);

		// clamp the snapshot to the report step
		long kqiStart = spool.getStartTime().getTime();
		// The snapshot is clamped to the report step so no time outside it is counted.
		if(kqiStart < sla.step.start)
			kqiStart = sla.step.start;
		long kqiEnd = spool.getEndTime().getTime();
		if(kqiEnd > sla.step.end)
			kqiEnd = sla.step.end;

		for(int i = 0; i <list.times.size(); i++){
			TimeInterval time = (TimeInterval) list.times.get(i);
			if(kqiStart < time.start)
				append(kqiStart, time.start, -1);
			kqiStart = time.end; // value is applied when start < end
			if(time.type != 0){ // else this is a NA interval
				ctx.set(spool);
				int state = 0;
				// The first rule whose schedule mask matches this interval type and whose formula
				// is positive sets the level; if none does, the state stays 0.
				int mask = 1 << time.type;
				for(int k = 0; k < rules.length; k++)
					if((rules[k].scheduleMask & mask) != 0) {
						Number evaluate = (Number) rules[k].formula.calculate(ctx.getContext());

						if(evaluate.doubleValue() > 0){
							state = rules[k].level;
							break;
						}
					}
				append(time.start, time.end, state);
			}else
				append(time.start, time.end, -1);
		}

		// The tail after the last scheduled interval also counts as not evaluated.
		if(kqiStart < kqiEnd)
			append(kqiStart, kqiEnd, -1);

	}

	void finalFlush(){

		flush();

		// The interval of the last values is still open unless they reached its end: written here.
		if(spoolerPerInterval != null && intervalData.snapshotCounter > 0 && appendedEnd < intervalData.end.getTime()){
			intervalData.aggregateStates();
			spoolerPerInterval.persistDirect(intervalData);
			intervalData.persist(spoolerPerIntervalPerLevel);
		}

		// A clause that never got a snapshot writes no summary rows.
		if(summaryData.snapshotCounter == 0)
			return;

		if(spoolerForSummary != null)
			spoolerForSummary.persistDirect(summaryData);

		if(spoolerForSummaryPerLevel != null)
			summaryData.persist(spoolerForSummaryPerLevel);
	}

	public String getModelName() {
		return null;
	}
	public ResourceStringWrap getResource() {
		return null;
	}
	public int getRollupId() {
		return 0;
	}
	public CPHandler instantiate(String[] resourceName) {
		return null;
	}
}
