package com.caldazo.sm.sqm.incidents;

import com.caldazo.sm.shared.incident.AdapterContext;

/**
 * An incident of loss of signal: the data source can't be reached. It is raised with the context of the moment (time, details,
 * running batch).
 */
public class LossOfSignalIncident {

	private AdapterContext context;

	public AdapterContext getContext() {
		return context;
	}

	/**
	 * Package-private: only the handler of this package sets it. It stays null until the incident
	 * is first raised.
	 */
	void setContext(AdapterContext context) {
		this.context = context;
	}

	public String toString() {
		return "loss of signal";
	}
}
