/*
 * Holds one integer status level and aggregates a list of statuses by taking the highest state, so
 * a higher number counts as a worse status.
 */
package com.valvalia.sqm.svc.service.transfer;

import java.io.Serializable;
import java.util.List;

import com.valvalia.sqm.svc.service.spi.ServiceStatus;

/**
 * A status level.
 */
public class ServiceStatusImpl implements ServiceStatus, Serializable {

	private static final long serialVersionUID = 1L;

	private final int state;

	public ServiceStatusImpl(int state) {
		this.state = state;
	}

	public int getState() {
		return state;
	}

	/**
	 * @return the worst of the statuses; undetermined (-1) for none
	 */
	public static ServiceStatus aggregateStatuces(List statuses) {
		// Starting at -1 makes an empty list give -1. For the states 1, 3 and 2 the loop gives
		// max(-1,1)=1, then 3, then 3 again.
		int worst = -1;
		for (int i = 0; i < statuses.size(); i++) {
			worst = Math.max(worst, ((ServiceStatus) statuses.get(i)).getState());
		}
		return new ServiceStatusImpl(worst);
	}

	public String toString() {
		return String.valueOf(state);
	}
}
