/*
 * Gathers the configuration for each kind of collector behind one accessor, so a component can
 * fetch only the part it needs. The generic item is typed only as a plain configuration item,
 * while the others have their own interfaces.
 */
package com.caldazo.sm.mediation.spi.collector;

import com.caldazo.sm.mediation.spi.ConfigurationItem;
import com.caldazo.sm.mediation.spi.collector.cmdline.CmdLineCollectorConfiguration;
import com.caldazo.sm.mediation.spi.collector.ftp.FTPCollectorConfiguration;
import com.caldazo.sm.mediation.spi.collector.ftp.FTPMultiCollectorConfiguration;
import com.caldazo.sm.mediation.spi.collector.sql.SQLCollectorConfiguration;

public interface CollectorConfigurationItems {

	ConfigurationItem getGenericCollectorConfig();

	/**
	 * QueryCollector reads its download directory from this item.
	 */
	CollectorConfiguration getCollectorConfig();

	FTPCollectorConfiguration getFTPCollectorConfig();

	FTPMultiCollectorConfiguration getFTPMultiCollectorConfig();

	QueryConfiguration getQueryConfig();

	SQLCollectorConfiguration getSQLCollectorConfig();
	
	CmdLineCollectorConfiguration getCmdLineCollectorConfig();

}
