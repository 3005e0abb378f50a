package com.caldazo.sm.sqm.shared.component;

import com.caldazo.sm.shared.interfaces.indicator.IndicatorSnapshot;
import com.caldazo.sm.sqm.batch.BatchData;

/**
 * Receives the KPI snapshots of a data source, batch by batch.
 */
public interface KPISubscriber {

	void processStartOfBatch(BatchData batch);

	void processKPI(IndicatorSnapshot snapshot);

	/**
	 * Takes no batch: it ends the one given to processStartOfBatch.
	 */
	void processEndOfBatch();
}
