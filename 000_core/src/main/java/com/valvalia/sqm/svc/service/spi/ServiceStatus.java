package com.valvalia.sqm.svc.service.spi;

/**
 * The status of a service or service element: the level of its worst clause (-1 undetermined, 0
 * ok, 10 warning, 20 violation).
 */
public interface ServiceStatus {

	/**
	 * A larger level is worse, so the worst of several states is their maximum.
	 */
	int getState();
}
