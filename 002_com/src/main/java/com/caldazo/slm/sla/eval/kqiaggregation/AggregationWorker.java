/*
 * Runs one thread that takes Command objects from a FIFO queue, filled by enqueue from other
 * threads, and dispatches each by its code to the aggregator's cache, recompute or flush methods,
 * one command at a time. The jobs list is the shared state and its monitor guards every access to
 * it and to the shutdown flag in shutdown. Once the flag is seen at the top of the run loop the
 * thread returns, so commands still queued are never run.
 */
package com.caldazo.slm.sla.eval.kqiaggregation;

import com.caldazo.log.manager.LoggingManager;
import com.caldazo.log.spi.CTLogger;
import com.caldazo.slm.sla.common.spi.util.kqiaggregation.service.transfer.Aggregation;
import com.caldazo.slm.sla.eval.kqiaggregation.util.KQIAggregationException;

import java.util.ArrayList;

/**
 * Worker thread that performs all aggregations, scheduled or unscheduled.
 *
 */
public class AggregationWorker extends Thread {

	public static final int REGISTER_AGG = 1;
	public static final int UNREGISTER_AGG = 2;
	public static final int AGGREGATE_EOB = 3;
	public static final int AGGREGATE_SCHEDULED = 4;
	public static final int FLUSH_CACHE = 5;

	private final BulkDBAggregator aggregator;

	/**
	 * The code is one of the constants above; arg is cast to Aggregation for register and
	 * unregister and ignored by the other codes.
	 */
	public static class Command {
		int commandCode;
		Object arg;
	}
	private final ArrayList jobs = new ArrayList();
	private static final CTLogger LOGGER = LoggingManager.getLogger(AggregationWorker.class);

	boolean shutdownFlag = false;

	public AggregationWorker(BulkDBAggregator aggregator) {
		super("AggregationWorker");
		this.aggregator = aggregator;
	}

	public void enqueue(Command cmd) {
		synchronized (jobs) {
			jobs.add(cmd);
			// Notifies only when the queue goes from empty to one entry, because the worker waits
			// only while the queue is empty.
			if (jobs.size() == 1) jobs.notify();
		}
	}

	@Override
	public void run() {
		while (true) {

			if (shutdownFlag) {
				LOGGER.debug1("AggWorker thread exiting");
				return;
			}

			Command cmd;
			synchronized (jobs) {
				while (jobs.size() == 0) {
					if (shutdownFlag) { return; }
					try {
						jobs.wait(10000); // why the timeout is not exactly clear
					} catch (Exception ex) {
						if (shutdownFlag) { return; }
						// else the wait will be retried
					} 
				}
				// Taking index 0 runs commands in the order they were enqueued.
				cmd = (Command) jobs.remove(0);
			}

			try {
			switch (cmd.commandCode) {

			case REGISTER_AGG: 
				try {
					aggregator.cache.addAggregation((Aggregation) cmd.arg);
				} catch (KQIAggregationException kae) {
					LOGGER.error(kae);
				}	
				break;

			case UNREGISTER_AGG: 
				try {
					aggregator.cache.removeAggregation((Aggregation) cmd.arg);
				} catch (KQIAggregationException kae) {
					LOGGER.error(kae);
				}	
				break;

			case AGGREGATE_EOB:
				LOGGER.debug1("Bulk KQI aggregation triggered by end of JMS batch");
				// Both aggregate cases pass null; only the boolean differs between end-of-batch
				// and scheduled runs.
				aggregator.recomputeAggregates(null, false);
				break;		

			case AGGREGATE_SCHEDULED:
				LOGGER.debug1("Bulk KQI aggregation triggered by scheduler");
				aggregator.recomputeAggregates(null, true);
				break;

			case FLUSH_CACHE:
				aggregator.flushCache();
				break;
			}
			} catch (RuntimeException re) {
				LOGGER.error(re);
			}
		}
	}



	void shutdown() {
		// the worker waits on the job queue, so wake it up there
		synchronized(jobs) {
			// Setting the flag under the jobs monitor lets the notify wake a worker blocked in
			// wait, which then returns.
			this.shutdownFlag = true;
			jobs.notify();
		}
	}



}
