package com.caldazo.slm.sla.slam.service;

import java.io.PrintWriter;
import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import com.caldazo.log.manager.LoggingManager;
import com.caldazo.log.spi.CTLogger;
import com.caldazo.service.OMException;
import com.caldazo.service.spi.transfer.EntityValueIterator;
import com.caldazo.slm.sla.common.spi.transfer.SlaView;
import com.caldazo.slm.sla.eval.monitor.ControlPoint;
import com.caldazo.slm.sla.eval.monitor.SlaBuilder;
import com.caldazo.slm.sla.eval.monitor.SlaInitialisation;
import com.caldazo.slm.sla.slam.SlaManagementException;
import com.caldazo.slm.sla.slam.persist.SlaPeer;
import com.caldazo.slm.sla.slam.server.SlaEventManager;
import com.caldazo.slm.sla.slam.service.spi.transfer.Lifecycle;
import com.caldazo.slm.sla.slam.service.spi.transfer.Sla;
import com.caldazo.slm.sla.slam.service.spi.transfer.SlaFilter;
import com.caldazo.slm.sla.slam.util.SlaUtil;

/**
 * The SLA store of the SLA server (see SlaPeer) and the lifecycle of its versions: the versions
 * whose lifecycle is monitored (MONITORED, TMONITORED, TERMINATING) are handed to the SLA
 * evaluator, and every change of a version is told to the subscribers of the channel
 * sla.management (SlaEventManager).
 */
public final class SlaManager {

	private static final CTLogger logger = LoggingManager.getLogger(SlaManager.class);

	/**
	 * One instance for the process, created when the class loads.
	 */
	private static final SlaManager instance = new SlaManager();

	private final SlaPeer peer = new SlaPeer();

	/** The versions under evaluation, by version id: the objects the evaluator holds. */
	private final HashMap monitored = new HashMap();

	/**
	 * Null until startEvaluation; while null, evaluate does nothing and the debug output says the
	 * evaluator isn't running.
	 */
	private ControlPoint controlPoint;

	private SlaManager() {
	}

	public static SlaManager getInstance() {
		return instance;
	}

	/**
	 * Starts the SLA evaluator with the monitored versions of the store: it is built (and reads its
	 * state cache), told each version, then started. Only the first call does it.
	 */
	public synchronized void startEvaluation() throws SlaManagementException {
		if (controlPoint != null) {
			return;
		}
		// Every monitored version is told to the builder before initialisationComplete, so the
		// evaluator starts with all of them.
		SlaBuilder builder = new SlaInitialisation().getSlaBuilder();
		List slas = peer.load(SlaPeer.ALL, 0);
		for (int i = 0; i < slas.size(); i++) {
			Sla sla = (Sla) slas.get(i);
			if (sla.getLifecycle().isMonitored()) {
				builder.updateSla(sla);
				monitored.put(Long.valueOf(sla.getVersionId()), sla);
			}
		}
		controlPoint = builder.initialisationComplete();
		logger.trace(1, new Object[] { Integer.valueOf(monitored.size()) });
	}

	/**
	 * @return the versions the filter selects; those under evaluation with their states
	 */
	public EntityValueIterator getSlas(SlaFilter filter, SlaView view) throws OMException, SlaManagementException {
		// The store is read whole and the filter applied in memory; evaluated versions are swapped
		// for the evaluator's objects first.
		List all = current(peer.load(SlaPeer.ALL, 0));
		List selected = new ArrayList();
		for (int i = 0; i < all.size(); i++) {
			Sla sla = (Sla) all.get(i);
			if (filter.matches(sla)) {
				selected.add(sla);
			}
		}
		if (filter.getLifecycleScope().isMostInteresting()) {
			// Drops each version that another selected one is more interesting than; going
			// backwards keeps the indices not yet visited valid after a removal.
			for (int i = selected.size() - 1; i >= 0; i--) {
				for (int j = 0; j < selected.size(); j++) {
					if (SlaUtil.isMoreInterestingThan((Sla) selected.get(j), (Sla) selected.get(i))) {
						selected.remove(i);
						break;
					}
				}
			}
		}
		try {
			return new SlaIterator(selected);
		} catch (RemoteException e) {
			throw new OMException("The SLAs can't be handed out", e);
		}
	}

	/**
	 * @return every version of the SLA of that version, in version order
	 * @throws IllegalStateException when the store can't be read
	 */
	public List getSlaVersions(Sla sla) {
		try {
			// Wrapped unchecked, so callers need not declare the store's failure.
			return current(peer.load(SlaPeer.SLA, sla.getId()));
		} catch (SlaManagementException e) {
			throw new IllegalStateException(e.getMessage(), e);
		}
	}

	/**
	 * Writes a version, new or in place of the one of its version id, and evaluates it when its
	 * lifecycle is monitored.
	 */
	public synchronized void saveSla(Sla sla) throws SlaManagementException {
		// Whether the version id is already stored decides create or update, and only an update
		// sets the modify time.
		boolean created = peer.load(SlaPeer.VERSION, sla.getVersionId()).isEmpty();
		if (!created) {
			sla.setModifyTime(Long.valueOf(System.currentTimeMillis()));
		}
		peer.store(sla);
		// Read back from the store, so the evaluator and the event get the stored form, not the
		// caller's object.
		Sla stored = load(sla.getVersionId());
		evaluate(stored);
		if (created) {
			SlaEventManager.getSlaEventManager().fireCreate(stored);
		} else {
			SlaEventManager.getSlaEventManager().fireUpdate(stored);
		}
	}

	/**
	 * Moves a version to a lifecycle: the evaluation starts or stops with it.
	 */
	public synchronized void setLifecycle(long versionId, Lifecycle lifecycle) throws SlaManagementException {
		// One time for the store and for the object held by the evaluator, so both agree.
		long now = System.currentTimeMillis();
		if (!peer.setLifecycle(versionId, lifecycle, now)) {
			throw new SlaManagementException("No SLA version " + versionId);
		}
		// Found only when the version is under evaluation now.
		Sla sla = (Sla) monitored.get(Long.valueOf(versionId));
		if (sla != null && lifecycle.isMonitored()) {
			// the version evaluated goes on, and its results carry the new lifecycle
			sla.setLifecycle(lifecycle);
			sla.setLifecycleModifTime(Long.valueOf(now));
			sla.setModifyTime(Long.valueOf(now));
		} else {
			// Otherwise the stored version is reloaded: evaluate drops any held object and starts
			// it again only when the new lifecycle is monitored.
			sla = load(versionId);
			evaluate(sla);
		}
		SlaEventManager.getSlaEventManager().fireLifecycle(sla);
	}

	/**
	 * Deletes a version; its evaluation stops.
	 */
	public synchronized void deleteSla(long versionId) throws SlaManagementException {
		// Loaded before the delete, so a missing version throws first and the event still has the
		// version to carry.
		Sla sla = load(versionId);
		peer.delete(versionId);
		// The event carries TERMINATED, and evaluate drops the object the evaluator held.
		sla.setLifecycle(Lifecycle.TERMINATED);
		evaluate(sla);
		SlaEventManager.getSlaEventManager().fireDelete(sla);
	}

	/**
	 * Prints what the evaluator holds (see DebugCodes).
	 */
	public void debug(PrintWriter out, int what, Object arg) {
		ControlPoint cp;
		// Only the reference is read under the lock, so a long dump doesn't block the other calls.
		synchronized (this) {
			cp = controlPoint;
		}
		if (cp == null) {
			out.println("The SLA evaluator is not running");
		} else {
			cp.debug(out, what, arg);
		}
		out.flush();
	}

	private Sla load(long versionId) throws SlaManagementException {
		List slas = peer.load(SlaPeer.VERSION, versionId);
		if (slas.isEmpty()) {
			throw new SlaManagementException("No SLA version " + versionId);
		}
		return (Sla) slas.get(0);
	}

	/**
	 * Tells the evaluator (when it runs in this process) to drop the version it holds of that id
	 * and to evaluate this one when it is monitored.
	 */
	private void evaluate(Sla sla) {
		// Called only from synchronized methods, which guard monitored and controlPoint.
		if (controlPoint == null) {
			return;
		}
		Long key = Long.valueOf(sla.getVersionId());
		// Terminated before updating, so the evaluator never holds two objects of one version id.
		if (monitored.remove(key) != null) {
			controlPoint.terminateSla(key);
		}
		if (sla.getLifecycle().isMonitored()) {
			controlPoint.updateSla(sla);
			monitored.put(key, sla);
		}
	}

	/**
	 * @return the versions, those under evaluation replaced by the objects the evaluator holds
	 */
	private synchronized List current(List slas) {
		// Replaces in place: the list comes from load and is modified and returned as is.
		for (int i = 0; i < slas.size(); i++) {
			Object held = monitored.get(Long.valueOf(((Sla) slas.get(i)).getVersionId()));
			if (held != null) {
				slas.set(i, held);
			}
		}
		return slas;
	}
}
