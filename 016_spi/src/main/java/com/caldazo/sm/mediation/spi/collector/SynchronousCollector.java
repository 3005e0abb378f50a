/*
 * Collector that is also a preprocessor, taking raw data from an input generator.
 */
package com.caldazo.sm.mediation.spi.collector;

import com.caldazo.sm.mediation.spi.raw.RawDataPreprocessor;

public interface SynchronousCollector
	extends Collector, RawDataPreprocessor {

}
