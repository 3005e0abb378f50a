/*
 * Accessor for the available collectors and the SQL query utility. Synchronous collectors are
 * separated from autonomous ones, which also detect.
 */
package com.caldazo.sm.mediation.spi.collector;

import com.caldazo.sm.mediation.spi.collector.cmdline.CmdLineCollector;
import com.caldazo.sm.mediation.spi.collector.sql.SQLCollector;

public interface Collectors {
	SynchronousCollector getFtpCollector();
	AutonomousCollector getFtpDiffCollector();
	SQLCollector getSQLCollector();
	CollectorUtility getSQLUtility();
	AutonomousCollector getSQLQueryCollector();
	CmdLineCollector getCmdLineCollector();
	CmdLineCollector getCmdLineCollectorProxy();
}
