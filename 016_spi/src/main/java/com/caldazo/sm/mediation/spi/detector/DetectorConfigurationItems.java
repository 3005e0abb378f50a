/*
 * Exposes the generic detector parameters as a single ConfigurationItem.
 */
package com.caldazo.sm.mediation.spi.detector;

import com.caldazo.sm.mediation.spi.ConfigurationItem;

/**
 * Detector configuration items
 */
public interface DetectorConfigurationItems {
  ConfigurationItem getGenericDetectorParameters();
}
