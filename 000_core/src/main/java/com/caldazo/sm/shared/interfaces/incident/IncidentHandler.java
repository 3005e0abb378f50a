package com.caldazo.sm.shared.interfaces.incident;

import com.caldazo.sm.shared.incident.AdapterContext;

/**
 * Raises one kind of incident.
 */
public interface IncidentHandler {

	/**
	 * Raises the incident the context describes; any exception may come out.
	 */
	void process(AdapterContext context) throws Exception;
}
