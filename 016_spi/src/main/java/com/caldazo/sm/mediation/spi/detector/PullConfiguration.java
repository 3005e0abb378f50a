/*
 * Holds the timing settings for pulling data: a start time plus grace, timeout, period and
 * alignment values.
 */
package com.caldazo.sm.mediation.spi.detector;

import java.util.Date;

/**
 * Contains pull-specific configuration parameters.
 */
public interface PullConfiguration {
  Date getStartTime();
  long getGracePeriod();
  long getCollectionTimeout();
  long getCollectionPeriod();
  long getCollectionAlignment();
}
