/*
 * A data source that uses the query detector as its raw data generator and an SQLBatchProcessor
 * built from the same components.
 */
package com.caldazo.sm.mediation.spi.bootstrap;

import com.caldazo.sm.mediation.spi.MediationComponents;
import com.caldazo.sm.mediation.spi.batch.SQLBatchProcessor;

public class JITSQLDataSource extends GenericDataSource {

	public JITSQLDataSource(MediationComponents components) {
		super(components, components.getDetectors().getQueryDetector(),
			new SQLBatchProcessor(components));
	}
}
