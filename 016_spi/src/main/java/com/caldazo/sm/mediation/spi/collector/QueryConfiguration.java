/*
 * Joins the pull detection settings with the general configuration item contract.
 */
package com.caldazo.sm.mediation.spi.collector;

import com.caldazo.sm.mediation.spi.ConfigurationItem;
import com.caldazo.sm.mediation.spi.detector.PullConfiguration;

public interface QueryConfiguration extends PullConfiguration, ConfigurationItem {

}
