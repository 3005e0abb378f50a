package com.caldazo.sm.sqm.incidents;

import com.caldazo.sm.shared.incident.AdapterContext;

/**
 * An incident of corrupt data: the data source delivered data that can't be read. It is raised with the context of the moment (time, details,
 * running batch).
 */
public class CorruptDataIncident {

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
		return "corrupt data";
	}
}
