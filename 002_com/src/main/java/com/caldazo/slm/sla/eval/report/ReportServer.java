/*
 * Runs the report service as a process started through DefaultProcessController. The constructor
 * creates a spooler named "Report" with fixed parameters. It then looks up the "dom/slareport"
 * service configuration to find the report configuration file and hands both to a ReportScheduler.
 * start starts the base server before the scheduler.
 */
package com.caldazo.slm.sla.eval.report;

import com.caldazo.bootstrap.DefaultProcessController;
import com.caldazo.bootstrap.spi.ProcessController;
import com.caldazo.config.ConfigurationManagerFactory;
import com.caldazo.config.spi.ConfigurationManager;
import com.caldazo.config.url.URLPropertiesConfiguration;
import com.caldazo.lang.CTException;
import com.caldazo.om.server.GenericOMServer;
import com.caldazo.persist.spooler.Spooler;
import com.caldazo.persist.spooler.SpoolerParams;

public final class ReportServer extends GenericOMServer {

	private final Spooler spooler;

	private final ReportScheduler scheduler;
	
	@SuppressWarnings("boxing")
	private static class SpoolerConfig extends SpoolerParams {

		public SpoolerConfig()
		{
			sessionFile = "resources/session/snapshot/session.xml";
			jdbcExtensionBatchSize = 300;
			batchThreshold=30000;
			// 1000*60*120 gives 7,200,000.
			refreshConnection = 1000*60*120;
			recoveryAttempts=3;
			// 1000*60*2 gives 120,000.
			recoverySleep=1000*60*2;
			flushSleep = 0;
 		}
	}

	public ReportServer() {

		this.spooler = new Spooler("Report", new SpoolerConfig());
		ConfigurationManager manager = ConfigurationManagerFactory.getInstance();  
		URLPropertiesConfiguration conf = null;
		try {
			conf = (URLPropertiesConfiguration)manager.lookup("service", "dom/slareport");
		}
		catch (CTException e) {
			// A failed lookup makes construction throw, so main never reaches the process
			// controller.
			throw new RuntimeException(e);
		}
		final String configFile = conf.getProperty("com.caldazo.slm.slareportconfig");	

		this.scheduler = new ReportScheduler(configFile, this.spooler);
	}

	public void init(ProcessController c, String[] args)throws Exception{
		super.init(c,args);
	}
	
	public void shutdown(){
		   super.shutdown();
	}
	
	public void start() throws Exception {
		super.start();
		this.scheduler.start();
	}

	public static void main(String[] args) {
        ReportServer server = new ReportServer();  	
        DefaultProcessController.main(server,args);
	}
}
