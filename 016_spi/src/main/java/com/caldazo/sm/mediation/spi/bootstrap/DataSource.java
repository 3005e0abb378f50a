/*
 * Joins raw data generation and batch processing into one data source contract.
 */
package com.caldazo.sm.mediation.spi.bootstrap;

import com.caldazo.sm.mediation.spi.batch.BatchProcessor;
import com.caldazo.sm.mediation.spi.raw.RawDataGenerator;

public interface DataSource extends RawDataGenerator, BatchProcessor {
	
}
