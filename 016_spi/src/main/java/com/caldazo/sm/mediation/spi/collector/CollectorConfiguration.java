/*
 * Configuration item whose download setting QueryCollector uses as its directory path.
 */
package com.caldazo.sm.mediation.spi.collector;

import com.caldazo.sm.mediation.spi.ConfigurationItem;

public interface CollectorConfiguration extends ConfigurationItem {

	String getDownload();

}
