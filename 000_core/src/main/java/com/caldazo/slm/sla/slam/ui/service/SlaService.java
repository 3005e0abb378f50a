package com.caldazo.slm.sla.slam.ui.service;

import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import com.caldazo.gui.command.GenericCommand;
import com.caldazo.gui.service.GenericService;
import com.caldazo.service.OMException;
import com.caldazo.service.registrar.SessionRegistrar;
import com.caldazo.service.spi.transfer.EntityValue;
import com.caldazo.service.spi.transfer.EntityValueIterator;
import com.caldazo.slm.sla.common.spi.transfer.Clause;
import com.caldazo.slm.sla.common.spi.transfer.ClauseElement;
import com.caldazo.slm.sla.common.spi.transfer.SlaView;
import com.caldazo.slm.sla.slam.SlaManagementException;
import com.caldazo.slm.sla.slam.service.spi.session.SlaManagementLocal;
import com.caldazo.slm.sla.slam.service.spi.transfer.ClauseElementStateValue;
import com.caldazo.slm.sla.slam.service.spi.transfer.Sla;
import com.caldazo.slm.sla.slam.service.spi.transfer.SlaFilter;
import com.caldazo.slm.sla.slam.service.spi.transfer.SlaStateValue;

/**
 * Client service of the SLA server (session sla.management/default) for the SLA monitor. The
 * queries hand their result to the command's callback (an EntityValueIterator) before they
 * return, and release it then.
 */
public class SlaService extends GenericService {

	private SlaManagementLocal session = null;

	public SlaService() {
		serviceName = "SLA management";
		description = "SLAs of the SLA server and the states of their clauses";
	}

	/**
	 * Synchronized with query so that two threads do not look the session up at once. On failure
	 * session stays null, and the next query tries again.
	 */
	public synchronized boolean activate() {
		try {
			session = (SlaManagementLocal) SessionRegistrar.getSessionRegistrar().lookupSession("sla.management",
					"default");
			return true;
		} catch (OMException e) {
			logger.error(e);
			session = null;
			return false;
		}
	}

	public boolean isActive() {
		// Only pings the current session; it never reconnects. A reconnect happens in query.
		return session != null && session.ping();
	}

	/**
	 * Hands the SLA versions the filter selects (Sla, with their clauses and the states of the
	 * versions monitored) to the command.
	 *
	 * @return false when the server can't be asked
	 */
	public boolean getMonitorSlas(SlaFilter filter, GenericCommand command) throws SlaManagementException {
		// The callback runs while the server-side iterator is open. It must be done with the
		// iterator before it returns, because the iterator is released afterwards even if the
		// callback throws.
		EntityValueIterator slas = query(filter);
		if (slas == null) {
			return false;
		}
		try {
			command.callback(slas);
		} finally {
			release(slas);
		}
		return true;
	}

	/**
	 * Hands the states of the clause elements of the SLA versions the filter selects
	 * (SlaStateValue, one a version) to the command.
	 *
	 * @return false when the server can't be asked
	 */
	public boolean getMonitorSlaStates(SlaFilter filter, GenericCommand command) throws SlaManagementException {
		EntityValueIterator slas = query(filter);
		if (slas == null) {
			return false;
		}
		final List states = new ArrayList();
		try {
			// Fetches 100 at a time until an empty batch comes. All states are gathered first, so
			// the server iterator is released before the command runs.
			for (EntityValue[] some = slas.getNext(100); some.length > 0; some = slas.getNext(100)) {
				for (int i = 0; i < some.length; i++) {
					states.add(getStates((Sla) some[i]));
				}
			}
		} catch (OMException e) {
			logger.error(e);
			// On a failure the states gathered so far are dropped and the command is not called;
			// the finally block still releases the iterator.
			return false;
		} catch (RemoteException e) {
			logger.error(e);
			return false;
		} finally {
			release(slas);
		}
		command.callback(new EntityValueIterator() {
			private int next = 0;

			public EntityValue[] getNext(int howMany) {
				// Takes what is left, never below 0. For example, with 250 states, next at 200 and
				// howMany 100, n is 50. After that n is 0, and the empty array ends the caller's
				// loop.
				int n = Math.max(0, Math.min(howMany, states.size() - next));
				EntityValue[] values = (EntityValue[]) states.subList(next, next + n).toArray(new EntityValue[n]);
				next += n;
				return values;
			}

			// Nothing to release; the states are held in memory.
			public void release() {
			}
		});
		return true;
	}

	private SlaStateValue getStates(Sla sla) {
		List elements = new ArrayList();
		Iterator clauses = sla.getClauses().iterator();
		while (clauses.hasNext()) {
			Iterator<ClauseElement> it = ((Clause) clauses.next()).iterator(true);
			while (it.hasNext()) {
				ClauseElement element = it.next();
				// ClauseElementStateValue needs a state, so elements not yet evaluated are left
				// out.
				if (element.getState() != null) {
					elements.add(new ClauseElementStateValue(element));
				}
			}
		}
		return new SlaStateValue(sla.getVersionId(), (ClauseElementStateValue[]) elements
				.toArray(new ClauseElementStateValue[elements.size()]));
	}

	private synchronized EntityValueIterator query(SlaFilter filter) throws SlaManagementException {
		// Activates on first use. A null return means the server could not be asked, and callers
		// then return false.
		if (session == null && !activate()) {
			return null;
		}
		try {
			// getStates reads the clauses and states from these versions, so the query asks for
			// VIEW_MAXIMUM.
			return session.getSlas(filter, SlaView.VIEW_MAXIMUM);
		} catch (OMException e) {
			logger.error(e);
			return null;
		} catch (RemoteException e) {
			logger.error(e);
			return null;
		}
	}

	/**
	 * Errors are logged, not thrown, so a failed release does not replace the callback's own
	 * exception or the result.
	 */
	private void release(EntityValueIterator it) {
		try {
			it.release();
		} catch (RemoteException e) {
			logger.error(e);
		}
	}
}
