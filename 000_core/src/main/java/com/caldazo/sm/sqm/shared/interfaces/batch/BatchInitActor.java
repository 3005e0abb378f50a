package com.caldazo.sm.sqm.shared.interfaces.batch;

import com.caldazo.sm.sqm.batch.BatchData;

/**
 * Told when a batch starts.
 */
public interface BatchInitActor {

	void start(BatchData batch);
}
