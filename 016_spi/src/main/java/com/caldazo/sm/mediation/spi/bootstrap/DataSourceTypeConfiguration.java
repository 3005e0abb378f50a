/*
 * A configuration item for a data source type that also exposes a window size.
 */
package com.caldazo.sm.mediation.spi.bootstrap;

import com.caldazo.sm.mediation.spi.ConfigurationItem;

public interface DataSourceTypeConfiguration extends ConfigurationItem {
	long getWindowSize();
}
