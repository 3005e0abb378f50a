package com.caldazo.sm.sqm.incidents;

import com.caldazo.log.manager.LoggingManager;
import com.caldazo.log.spi.CTLogger;
import com.caldazo.sm.shared.incident.AdapterContext;
import com.caldazo.sm.shared.interfaces.incident.IncidentHandler;

/**
 * Raises an incident of loss of signal: it takes the context and is reported in the log of the process.
 */
public class LossOfSignalHandler implements IncidentHandler {

	private static final CTLogger trace = LoggingManager.getLogger(LossOfSignalHandler.class);

	private final LossOfSignalIncident incident;

	public LossOfSignalHandler(LossOfSignalIncident incident) {
		this.incident = incident;
	}

	public void process(AdapterContext context) {
		incident.setContext(context);
		// Arguments in order: incident text, details, batch id, time.
		trace.warn(1, new Object[] { incident, context.getDetails(), context.getBatchId(), context.getTime() });
	}
}
