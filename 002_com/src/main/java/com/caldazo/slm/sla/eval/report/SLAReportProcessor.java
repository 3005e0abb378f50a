/*
 * Merges the state intervals published by several ReportProcessors into one SLA state timeline. It
 * aggregates that timeline per time slot and over the whole report period. publishInterval queues
 * each interval for its processor and records how far that processor has reached. flushData then
 * advances the shared cursor minProcessorTimeReached up to the earliest time all processors have
 * reached. It cuts the timeline at interval starts and ends and at slot ends, and combines the
 * per-processor states with StateComparator. updateSlaState accumulates each segment into the
 * current slot and persists a slot when it closes. flush finishes the period and writes the
 * summary.
 */
package com.caldazo.slm.sla.eval.report;

import com.caldazo.persist.spooler.SpoolerHandler;
import com.caldazo.slm.sla.eval.monitor.StateComparator;
import com.caldazo.sm.kqims.om.kqi.KQIValue;

import java.util.ArrayList;

public final class SLAReportProcessor
{
	final Long					reportCatalogId;

	final ReportProcessor[]		procs;

	final int					levelNumber;

	final int[]					levelMap;

	private final StateComparator	stateComparator	= StateComparator.instance();

	final TimeStep				step;

	private int					slot;

	private long				aggregateEnd;

	/**
	 * Counts new snapshots touching each slot, indexed by step.slot; slot results are persisted
	 * only where this is positive.
	 */
	private int[]				snapshotCounter;

	private final SpoolerHandler	spoolerPerIntervalPerLevelForSla;

	private final SpoolerHandler	spoolerPerIntervalForSla;

	private final SpoolerHandler	spoolerForSummaryPerLevel;

	private final SpoolerHandler	spoolerForSummary;

	/**
	 * One FIFO of Snapshot per processor, at the same index as procs; flushData reads only each
	 * head.
	 */
	private final ArrayList[]	processors;

	private BaseData			intervalData;
	
	private final BaseData			summaryData;

	/**
	 * The minimum over this array is how far the merged timeline can be finalized.
	 */
	private final long[]		processorTimeReached;

	private long				minProcessorTimeReached;

	/**
	 * One published interval of one processor with its state, kept until the cursor passes its
	 * end.
	 */
	static class Snapshot
	{
		final KQIValue	kqi;

		final long		start;

		final long		end;

		final int		state;

		Snapshot(KQIValue	kqi, long start, long end, int state)
		{
			this.kqi = kqi;
			this.start = start;
			this.end = end;
			this.state = state;
		}
	}

	public SLAReportProcessor(
			Long reportCatalogId, 
			ReportProcessor[] procs,
			int levelNumber, 
			int[] levelMap, 
			TimeStep step, 
			SpoolerHandler spoolerPerIntervalForSla,
			SpoolerHandler spoolerPerIntervalPerLevelForSla,
			SpoolerHandler spoolerForSummary,
			SpoolerHandler spoolerForSummaryPerLevel
			)
	{
		this.reportCatalogId = reportCatalogId;
		this.procs = procs;
		for (int i = 0; i < procs.length; i++) {
			procs[i].setSlaProcessor(this);
		}

		this.processors = new ArrayList[procs.length];
		for (int i = 0; i < processors.length; i++) {
			this.processors[i] = new ArrayList();
		}
		this.processorTimeReached = new long[procs.length];
		for (int i = 0; i < procs.length; i++) {
			this.processorTimeReached[i] = step.start;
		}
		this.minProcessorTimeReached = step.start;
		// aggregateEnd always marks the end of the slot now being filled.
		this.aggregateEnd = step.next(step.start);

		this.levelNumber = levelNumber;
		this.levelMap = levelMap;
		this.step = step;

		this.snapshotCounter = new int[step.slots() + 1];

		this.spoolerPerIntervalPerLevelForSla = spoolerPerIntervalPerLevelForSla;
		this.spoolerPerIntervalForSla = spoolerPerIntervalForSla;
		this.spoolerForSummaryPerLevel = spoolerForSummaryPerLevel;
		this.spoolerForSummary = spoolerForSummary;
		
		this.intervalData = new BaseData(this.reportCatalogId, step.start, aggregateEnd, levelNumber, levelMap, -1);
		this.summaryData = new BaseData(this.reportCatalogId, step.start, step.end, levelNumber, levelMap, -1);
	}

	void publishInterval(int processor, KQIValue content, long istart, long iend, int state, boolean newSnapshot)
	{
		int stateIndex = levelMap[state + 1];
		if(newSnapshot) {
			int startSlot = step.slot(istart);
			// The end is exclusive, so an interval ending exactly on a slot boundary is not
			// counted in the next slot.
			int endSlot = step.slot(iend - 1);
			// Counts the snapshot in each slot it covers, the one it ends in too.
			for (int i = startSlot; i <= endSlot; i++) {
				this.snapshotCounter[i]++;
			}
			summaryData.snapshotCounter++;
		}	
		processors[processor].add(new Snapshot(content, istart, iend, state));
		processorTimeReached[processor] = iend;

		long mayProcessTime = Long.MAX_VALUE;
		for (int i = 0; i < procs.length; i++) {
			if (mayProcessTime > processorTimeReached[i]) {
				mayProcessTime = processorTimeReached[i];
			}
		}

		flushData(mayProcessTime);
	}

	void flushData(long mayProcessTime)
	{
		while (mayProcessTime > minProcessorTimeReached) {
			// The next cut is the earliest head start after the cursor or head end, capped at
			// aggregateEnd. With cursor 0, heads [0,10) and [5,20) and aggregateEnd 60, the cut is
			// 5. The next pass cuts at 10.
			long firstSnapshotTime = aggregateEnd;
			for (int i = 0; i < procs.length; i++) {				
				if (processors[i].size() != 0) {
					Snapshot snapshot = (Snapshot) processors[i].get(0);
					if (snapshot.start > minProcessorTimeReached) {
						if(firstSnapshotTime > snapshot.start)  firstSnapshotTime = snapshot.start;
					} else {
						if((firstSnapshotTime > snapshot.end)) firstSnapshotTime = snapshot.end;
					}
				}
			}

			int[] states = new int[procs.length];
			for (int i = 0; i < procs.length; i++) {
				if (processors[i].size() == 0) {
					states[i] = -1;
				} else {
					Snapshot snapshot = (Snapshot) processors[i].get(0);					
					// A head starting after the cursor has no state yet for this segment, so it
					// counts as -1.
					if (snapshot.start > minProcessorTimeReached) {
						states[i] = -1;
					} else {
						states[i] = snapshot.state;
						// Only heads fully covered up to the cut are dropped; longer ones stay for
						// the next segment.
						if (snapshot.end <= firstSnapshotTime) {
							processors[i].remove(0);
						}
					}
				}
			}

			int slaState = stateComparator.state(states);	
			// levelMap is indexed by state+1, so the no-state value -1 maps to entry 0.
			int slaStateIndex = this.levelMap[slaState+1];
			if(slaState > -1) {
				summaryData.add(minProcessorTimeReached, firstSnapshotTime, slaStateIndex);
			}			
			updateSlaState(minProcessorTimeReached, firstSnapshotTime, slaStateIndex);
			minProcessorTimeReached = firstSnapshotTime;
		}
	}

	void updateSlaState(long slaStartTime, long slaEndTime, int slaStateIndex)
	{		
		while(slaEndTime > slaStartTime) {			
			if(slaStateIndex > 0) {
				intervalData.add(slaStartTime, slaEndTime, slaStateIndex);
			}

			// The segment ends inside the current slot, so the slot keeps accumulating.
			if(slaEndTime < aggregateEnd) {										
				return;
			}
			
			final int idx = step.slot(slaStartTime);
			if(idx > this.snapshotCounter.length - 1) {
				return;
			}
									
			if(snapshotCounter[idx] > 0) {
				intervalData.snapshotCounter = snapshotCounter[idx];
				if(intervalData.snapshotCounter > 0) {
					intervalData.aggregateStates();
					if(spoolerPerIntervalForSla != null) {
						spoolerPerIntervalForSla.persistDirect(intervalData);
					}
				}

				if(spoolerPerIntervalPerLevelForSla != null) {
					for (int i = 0; i < levelNumber; i++) {
						if(intervalData.states[i].stateSince > 0) {
							spoolerPerIntervalPerLevelForSla.persistDirect(intervalData.states[i]);
						}
					}
				}
			}

			// Moves to the next slot, which next caps at step.end.
			slaStartTime = aggregateEnd; 
			aggregateEnd = step.next(aggregateEnd);			
			intervalData = new BaseData(intervalData, slaStartTime, aggregateEnd, true);					
		}
	}

	void flush() 
	{
		for (int i = 0; i < procs.length; i++) {
			procs[i].finalFlush();
		}
		// Pushes the cursor to the period end one slot at a time, even without further snapshots.
		while(minProcessorTimeReached < step.end) {
			flushData(aggregateEnd);
		}
		
		if(summaryData.snapshotCounter > 0) {
			summaryData.aggregateStates();
			if(spoolerForSummary != null) {
				spoolerForSummary.persistDirect(summaryData);
			}
			if(spoolerForSummaryPerLevel != null) {
				summaryData.persist(spoolerForSummaryPerLevel);
			}
		}
	}

}
