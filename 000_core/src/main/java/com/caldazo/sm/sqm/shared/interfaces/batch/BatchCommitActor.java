package com.caldazo.sm.sqm.shared.interfaces.batch;

import com.caldazo.sm.sqm.batch.BatchData;

/**
 * Takes part in the end of a batch: saves what the batch produced, or undoes it.
 */
public interface BatchCommitActor {

	void saveBatch(BatchData batch);

	/**
	 * Only undo may fail with a checked exception; saveBatch throws none.
	 */
	void undoBatch(BatchData batch) throws BatchException;

	/**
	 * The batch has ended; flush tells whether its results are to be written out now. Actors that
	 * only save on saveBatch do nothing here.
	 */
	default void endOfBatch(BatchData batch, boolean flush) {
	}
}
