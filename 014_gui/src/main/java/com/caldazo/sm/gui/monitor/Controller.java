/*
 * Central dispatcher of the monitor GUI: one shared instance, once initialized, receives SLA
 * notifications from SlaManager and passes them on. Each incoming SLA id is resolved to a
 * ContractTableEntity in MonitorContractCache, which is validated, added or removed. The result
 * then goes to the registered SlaEntityListeners, the detail dialogs and the container controller.
 * initialize must run before discovered SLAs reach listeners, and cleanup nulls the container
 * again.
 */
package com.caldazo.sm.gui.monitor;

import com.caldazo.gui.desktop.application.CTApplicationFrame;
import com.caldazo.sm.gui.cache.monitor.SlaManager;
import com.caldazo.sm.gui.cache.monitor.SlaVersion;
import com.caldazo.sm.gui.cache.monitor.event.SlaListener;
import com.caldazo.sm.gui.monitor.contract.SlaEntityListener;
import com.caldazo.sm.gui.monitor.contract.cache.ContractTableEntity;
import com.caldazo.sm.gui.monitor.contract.cache.MonitorContractCache;
import com.caldazo.sm.gui.monitor.detail.DetailDialogFactory;
import com.caldazo.sm.gui.monitor.panel.ContainerController;
import com.caldazo.sm.gui.monitor.service.MonitorRefreshManager;
import com.caldazo.sm.gui.monitor.slaevent.table.EventCache;
import com.caldazo.sm.gui.monitor.table.TableEntity;
import com.caldazo.sm.gui.monitor.util.Trace;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import javax.swing.SwingUtilities;

/**
 * Main monitor controller; forwards SLA notifications to the registered
 * entity listeners and the container controller.
 */
public final class Controller implements SlaListener {

	private static Controller instance = new Controller();

	/**
	 * Raw list of SlaEntityListener objects; register keeps it free of duplicates.
	 */
	private List contractListeners = new ArrayList();

	private ContainerController containerController = null;

	private CTApplicationFrame applicationFrame = null;

	private Controller() {

	}

	public static Controller getCtrl() {
		return instance;
	}

	/**
	 * Until this runs, getApplicationFrame returns null, and AlarmManager.startAlarmView uses that
	 * frame to build its windows.
	 */
	public void initialize(CTApplicationFrame app, ContainerController child) {
		SlaManager.getInstance().registerSlaListener(this);
		EventCache.getInstance().initialize();
		applicationFrame = app;
		containerController = child;
		MonitorRefreshManager.get().startup();
	}

	public CTApplicationFrame getApplicationFrame() {
		return applicationFrame;
	}

	public ContainerController getChildController() {
		return containerController;
	}

	/**
	 * Does its work only on the Swing event thread. From any other thread it re-invokes itself
	 * there through invokeAndWait and blocks until that finishes. An exception thrown on the event
	 * thread is traced rather than rethrown to the caller.
	 */
	public void cleanup() throws Exception {
		if (!SwingUtilities.isEventDispatchThread()) {
			SwingUtilities.invokeAndWait(new Runnable() {
				public void run() {
					try {
						cleanup();
					} catch (Exception exception) {
						Trace.error(exception);
					}
				}
			});
		} else {
			if (Trace.isDebug1On()) {
				Trace.debug1("Cleaning up the monitor main controller");
			}

			// Listeners are cleared before the container is torn down, and the container reference
			// is nulled last so later notifications skip it.
			this.contractListeners.clear();
			this.containerController.cleanup();
			MonitorRefreshManager.get().stop();
			this.containerController = null;
		}
	}

	/**
	 * Receive update command from SlaListener.
	 * 
	 * @param identifier
	 */
	public void notifySlaUpdate(Long identifier) {
		// Only entities already in the cache are revalidated and have their detail dialog
		// refreshed; an unknown id is just logged at debug level.
		ContractTableEntity entity =
				MonitorContractCache.getInstance().getContractTableEntity(
						identifier);
		if (entity != null) {
			entity.validate();
			DetailDialogFactory.getInstance().refresh(identifier);
		} else {
			if (Trace.isDebug1On()) {
				Trace.debug1("cannot find entity for slaId=" + identifier);
			}
		}
	}

	/**
	 * Receive new contracts from SlaListener.
	 * 
	 * @param contracts
	 * @param type
	 * @param resync
	 */
	public void notifySlasDiscovered(SlaVersion[] contracts, int type,
			boolean resync) {
		if (Trace.isDebug1On()) {
			Trace.debug1("Controller: adding " + contracts.length + " Contracts.");
		}

		// entityIndex counts only non-null contracts, so with two contracts where the second is
		// null, entities holds one entity followed by a null slot.
		TableEntity[] entities = new TableEntity[contracts.length];
		int entityIndex = 0;
		ContractTableEntity entity = null;

		// add the missing ones to the cache here
		// we need this for both listeners (contract and clause listener)
		MonitorContractCache contractCache = MonitorContractCache.getInstance();

		SlaVersion contract = null;
		for (int index = 0; index < contracts.length; index++) {
			contract = contracts[index];

			if (contract != null) {
				// look up by id to prevent a double entry
				Object id = contract.getSlaIdentifier();
				entity = contractCache.getContractTableEntity(id);
				// An id that is already cached reuses its existing entity without revalidating it;
				// only new entities are created, cached and validated.
				if (entity == null) {
					entity = new ContractTableEntity(contract);
					contractCache.addContractTableEntity(contract.getSlaIdentifier(), entity);
					entity.validate();
				}
				entities[entityIndex] = entity;
				entityIndex++;
			}
		}
		// Listeners hear of discovered SLAs only while a container controller is set, that is
		// between initialize and cleanup.
		if (this.containerController != null) {
			Iterator listeners = this.contractListeners.iterator();
			SlaEntityListener listener = null;
			while (listeners.hasNext()) {
				listener = (SlaEntityListener) listeners.next();
				// Each listener call is wrapped so an exception from one listener is traced and
				// the remaining listeners are still notified.
				try {
					// notification of new slas by list
					listener.addSlas(entities, type, resync);
				} catch (Exception exception) {
					Trace.error(exception);
				}
			}
		} else {
			if (Trace.isDebug1On()) {
				Trace.error(new IllegalArgumentException("Container is null"));
			}
		}
	}

	public void notifySlaDeleted(Long identifier) {
		// The single id is wrapped in an array because the detail-dialog and cache removal calls
		// take a batch; dialogs are cleaned first, then the removed entities go to the listeners.
		Object[] deleted = {identifier};
		DetailDialogFactory.getInstance().cleanUpSlas(deleted);
		ArrayList entities = MonitorContractCache.getInstance().removeTableEntities(deleted);

		Iterator listeners = this.contractListeners.iterator();
		while (listeners.hasNext()) {
			((SlaEntityListener) listeners.next()).removeSlas(entities);
		}

		// Skipped if cleanup has already cleared the container.
		if (this.containerController != null) {
			this.containerController.refresh();
		}

	}

	/**
	 * Receive changed contracts from SlaListener.
	 * 
	 * @param contract
	 */
	public void notifyClauseElementChanged(Long contract) {
		ContractTableEntity entity =
				MonitorContractCache.getInstance().getContractTableEntity(contract);
		if (entity != null) {
			entity.validate();
		}
	}

	public void register(SlaEntityListener listener) {
		// Duplicates are judged by equals, so registering the same listener twice still notifies
		// it only once per event.
		if (!this.contractListeners.contains(listener)) {
			this.contractListeners.add(listener);
		}
	}

	public void unregister(SlaEntityListener listener) {
		this.contractListeners.remove(listener);
	}

	public void notifyContractLoaded() {
		// Posted to the event thread without waiting; the container is read when the task runs, so
		// a cleanup that happens in between skips the call.
		SwingUtilities.invokeLater(new Runnable() {
			public void run() {
				if (containerController != null) {
					containerController.notifyContractLoaded();
				}
			}
		});
	}

}
