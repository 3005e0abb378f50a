/*
 * Stand-in for the service model server, which is not in this repository: the event of its channel
 * servicemodel (type 2: the models changed).
 */
package com.valvalia.sqm.svc.model.server;

import com.caldazo.service.event.GenericSessionEvent;
import com.caldazo.service.spi.transfer.EntityValue;

public class ServiceModelEvent extends GenericSessionEvent {

	private static final long serialVersionUID = 1L;

	public ServiceModelEvent() {
	}

	public EntityValue getEntityValue() {
		return null;
	}
}
