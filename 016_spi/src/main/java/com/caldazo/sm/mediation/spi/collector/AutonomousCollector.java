/*
 * Marks a collector that can also detect and trigger its own work.
 */
package com.caldazo.sm.mediation.spi.collector;

import com.caldazo.sm.mediation.spi.detector.Detector;

public interface AutonomousCollector extends Collector, Detector {

}
