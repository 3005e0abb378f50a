package com.valvalia.sqm.svc.service.transfer;

import java.io.Serializable;
import java.util.Iterator;
import java.util.List;

import com.caldazo.slm.sla.common.spi.transfer.Clause;
import com.caldazo.slm.sla.common.spi.transfer.ClauseElement;
import com.valvalia.sqm.svc.service.spi.ServiceStatus;

/**
 * An element of a service, with the status of the clauses that watch it (those whose source is
 * its name).
 */
public class ServiceElementImpl implements Serializable {

	private static final long serialVersionUID = 1L;

	private final String name;

	/**
	 * Undetermined (-1) until updateStatus runs.
	 */
	private ServiceStatus status = new ServiceStatusImpl(-1);

	public ServiceElementImpl(String name) {
		this.name = name;
	}

	public String getName() {
		return name;
	}

	/**
	 * Takes the worst state of the elements of the clauses that watch this element; undetermined
	 * when none has a state.
	 */
	public void updateStatus(List clauses) {
		// Starting at -1, the lowest level, lets max give the worst state and leaves the element
		// undetermined when no state is found.
		int worst = -1;
		for (int i = 0; i < clauses.size(); i++) {
			Clause clause = (Clause) clauses.get(i);
			if (!name.equals(clause.getSource())) {
				continue;
			}
			for (Iterator it = clause.iterator(true); it.hasNext();) {
				ClauseElement element = (ClauseElement) it.next();
				// Elements without a state are skipped: states 0, 10 and none give 10.
				if (element.getState() != null) {
					worst = Math.max(worst, element.getState().getState());
				}
			}
		}
		status = new ServiceStatusImpl(worst);
	}

	public ServiceStatus getStatus() {
		return status;
	}
}
