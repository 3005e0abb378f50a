package com.caldazo.sm.sqm.shared.component;

import com.caldazo.sm.shared.interfaces.indicator.IndicatorSnapshot;
import com.caldazo.sm.sqm.batch.BatchData;

/**
 * Reads the snapshots of an indicator class.
 */
public interface IndicatorReader {

	void processIndicator(IndicatorSnapshot indicatorSnapshot);

	void processEndOfBatch(BatchData batch);
}
