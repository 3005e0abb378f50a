package com.caldazo.slm.sla.eval.kqiaggregation;

import com.caldazo.log.manager.LoggingManager;
import com.caldazo.log.spi.CTLogger;

import java.util.Date;
import java.util.Iterator;

/**
 * Thread that wakes up at the next scheduled aggregation time of the cached KQI instances,
 * marks the instances that are due for aggregation and triggers an aggregation once the
 * batch timeout has elapsed.
 */
public class AggregationScheduler extends Thread {

	private BulkDBAggregator aggregator;
	private static final CTLogger LOGGER = LoggingManager.getLogger(AggregationScheduler.class);
	
	boolean updated = false;
	
	boolean shutdownFlag = false;
	long batchTimeout;
	long nextBatchTimeout;

	public AggregationScheduler(BulkDBAggregator agg, long batchTimeout) {
		super("AggScheduler");
		this.aggregator = agg;
		this.batchTimeout = batchTimeout;
		this.nextBatchTimeout = System.currentTimeMillis() + batchTimeout;
	}

	@Override
	public void run() {
		while (shutdownFlag == false) {
			// sleep until the next check, then process the aggregations that are due
			try { loop(); } catch (Exception ex) { LOGGER.error(ex); }
		}
	}
	
	private void loop() {
		if (LOGGER.isDebug2On()) {
			LOGGER.debug2("Computing time of next scheduled KQI aggregation...");
		}
		// iterate over all KQIs, determine next check time
		long computationTime = nextBatchTimeout;

		synchronized (aggregator) {
			Iterator<AggregationCache.KQIModel> modIt = aggregator.cache.aggregationsPerModel.values().iterator();
			while(modIt.hasNext()) {
				AggregationCache.KQIModel mod = modIt.next();
				Iterator<AggregationCache.KQIInstance> kqiIt = mod.instances.values().iterator();
				while(kqiIt.hasNext()) {
					AggregationCache.KQIInstance kqi = kqiIt.next();
					// Zero marks an instance with no scheduled aggregation and is skipped.
					if (kqi.nextScheduledAggregation == 0) continue;
					// The batch timeout seeds the minimum, so the scheduler also wakes for the
					// next batch trigger even when no KQI is due sooner.
					if (computationTime == 0 || kqi.nextScheduledAggregation < computationTime) {
						computationTime = kqi.nextScheduledAggregation;
					}
				}
			}
		}
		if (LOGGER.isDebug2On() && computationTime > 0) {
			LOGGER.debug2("Next check at: " + new Date(computationTime));
		}
		long time_diff = computationTime-System.currentTimeMillis(); 
		// A due time already past or no due time at all falls back to a one-minute wait; a wait of
		// zero would mean forever.
		long sleep = (time_diff < 0L) || (computationTime == 0L) ? 60000L : time_diff;
		if (sleep > 0) {
			synchronized (this) {
				try {
					this.wait(sleep);
				} catch (InterruptedException ex) {
					// run() calls loop() again straight away, so returning here just restarts the
					// computation.
					return; // but this will be retried anyway
				}
			}
		}
		// wake up:
		// the KQI instances whose scheduled time has passed are set as to be recomputed,
		// together with their KQI types
		// we also modify next scheduling times
		long now = System.currentTimeMillis();
		synchronized (aggregator) {
			Iterator<AggregationCache.KQIModel> modIt = aggregator.cache.aggregationsPerModel.values().iterator();
			while(modIt.hasNext()) {
				AggregationCache.KQIModel mod = modIt.next();
				Iterator<AggregationCache.KQIInstance> kqiIt = mod.instances.values().iterator();
				while(kqiIt.hasNext()) {
					AggregationCache.KQIInstance kqi = kqiIt.next();
					if (kqi.nextScheduledAggregation <= now) {
						if (LOGGER.isDebug2On()) {
							LOGGER.debug2("Time to perform scheduled aggregation for " + kqi.key.toString());
						}
						// make sure KQI types that need recomputation are picked up:
						mod.tbd = true;
						kqi.tbd = true;
						// Both times advance by exactly one average interval, so an instance that
						// fell several intervals behind is marked due again on each following pass
						// until it catches up.
						kqi.mostRecentSnapshot += mod.avgInterval;
						kqi.nextScheduledAggregation += mod.avgInterval;
					}
				}
			}
		}
		if (now >= this.nextBatchTimeout) {
			// Advancing from the previous deadline rather than from now keeps batch triggers on a
			// fixed grid.
			nextBatchTimeout += batchTimeout;
			if (LOGGER.isDebug1On()) {
				LOGGER.debug1("Triggering aggregation on elapsed timeout");
			}
			aggregator.scheduleAggregation(true);
		}
	}
	
	/**
	 * Pushes the batch deadline a full timeout ahead and wakes the scheduler so it recomputes its
	 * sleep.
	 */
	void reset() {
		synchronized(this) {
			nextBatchTimeout = System.currentTimeMillis() + batchTimeout;
			this.notify();
		}
	}
	
	/**
	 * The notify cuts the current wait short so run() sees the flag without waiting for the
	 * timeout.
	 */
	void shutdown() {
		synchronized(this) {
			this.shutdownFlag = true;
			this.notify();
		}
	}

}
