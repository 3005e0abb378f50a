/*
 * Combines the mediation component contract with generating raw data for listeners.
 */
package com.caldazo.sm.mediation.spi.collector;

import com.caldazo.sm.mediation.spi.MediationComponent;
import com.caldazo.sm.mediation.spi.raw.RawDataGenerator;

public interface Collector 
	extends MediationComponent, RawDataGenerator {
}
