package com.caldazo.sm.sqm.tuningparams;

/**
 * The tuning parameters of the adapter framework.
 */
public interface ParameterManager {

	/** Number of threads that hand indicator snapshots to the KQI management. */
	int getKQIManagementThreads();
}
