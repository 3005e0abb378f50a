package com.caldazo.sm.sqm.batch;

import java.util.Collections;
import java.util.List;

import com.caldazo.sm.mediation.spi.TimeInterval;
import com.caldazo.sm.mediation.spi.batch.Batch;
import com.caldazo.sm.mediation.spi.batch.DataChunk;
import com.caldazo.sm.mediation.spi.raw.RawData;
import com.caldazo.sm.mediation.spi.raw.RawDataListener;
import com.caldazo.sm.sqm.framework.AdapterFramework;

/**
 * The batcher of the adapter framework: each raw data item that its data source delivers becomes
 * one batch (its interval, one data chunk), which the framework runs at once. The batch is the
 * running batch while it runs.
 */
public class BatchQueue implements RawDataListener {

	/**
	 * The last BatchQueue constructed in the process; getInstance returns it.
	 */
	private static BatchQueue instance;

	private final AdapterFramework framework;

	/**
	 * Volatile so that threads calling getRunningBatch see the current batch; only newData writes
	 * it.
	 */
	private volatile RawDataBatch running;

	public BatchQueue(AdapterFramework framework) {
		this.framework = framework;
		instance = this;
	}

	/**
	 * @return the batcher of the process, null before the framework made it
	 */
	public static BatchQueue getInstance() {
		return instance;
	}

	/**
	 * @return the batch that runs, or null
	 */
	public BatchData getRunningBatch() {
		return running;
	}

	/**
	 * Synchronized, so batches run one at a time even when the data source calls from several
	 * threads.
	 */
	public synchronized void newData(RawData data) {
		running = new RawDataBatch(framework.getDataSourceConfig().getId(), data);
		try {
			framework.process(running);
		} finally {
			// Cleared even when processing throws, so getRunningBatch never returns a finished
			// batch.
			running = null;
		}
	}

	public void noMoreData() {
	}

	/**
	 * A batch of one raw data item: its interval, the item as the only data chunk.
	 */
	public static final class RawDataBatch implements Batch, DataChunk, BatchData {

		private final String batchId;

		private final RawData rawData;

		private final long kickoffTime = System.currentTimeMillis();

		public RawDataBatch(String dataSourceId, RawData rawData) {
			// For example, data source cells and kick-off 1000 give the id cells-1000.
			this.batchId = dataSourceId + "-" + kickoffTime;
			this.rawData = rawData;
		}

		public String getBatchId() {
			return batchId;
		}

		public TimeInterval getTimeInterval() {
			return rawData.getLocalTimeInterval();
		}

		public long getKickoffTime() {
			return kickoffTime;
		}

		public boolean hasSingleRawData() {
			return true;
		}

		public RawData getRawData() {
			return rawData;
		}

		public List getDataChunks() {
			// The batch is its own only data chunk.
			return Collections.singletonList(this);
		}

		public String toString() {
			return batchId + " " + getTimeInterval();
		}
	}
}
