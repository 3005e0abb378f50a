package com.caldazo.slm.sla.slam.service.spi.session;

import java.rmi.RemoteException;

import com.caldazo.service.OMException;
import com.caldazo.service.spi.session.Session;
import com.caldazo.service.spi.transfer.EntityValueIterator;
import com.caldazo.slm.sla.common.spi.transfer.SlaView;
import com.caldazo.slm.sla.slam.SlaManagementException;
import com.caldazo.slm.sla.slam.service.spi.transfer.Lifecycle;
import com.caldazo.slm.sla.slam.service.spi.transfer.Sla;
import com.caldazo.slm.sla.slam.service.spi.transfer.SlaFilter;

/**
 * Client side of the SLA management session (sla.management/default).
 */
public interface SlaManagementLocal extends Session {

	/**
	 * @return a cursor over the versions the filter selects; the caller releases it
	 */
	EntityValueIterator getSlas(SlaFilter filter, SlaView view) throws OMException, SlaManagementException,
			RemoteException;

	/**
	 * Writes a version, new or in place of the one of its version id.
	 */
	void saveSla(Sla sla) throws SlaManagementException, RemoteException;

	/**
	 * Moves the version of that version id to the lifecycle; the MONITORED, TMONITORED and
	 * TERMINATING versions are the evaluated ones.
	 */
	void setLifecycle(long versionId, Lifecycle lifecycle) throws SlaManagementException, RemoteException;

	/**
	 * Takes the version id, which is unique, not the id that all versions of an SLA share.
	 */
	void deleteSla(long versionId) throws SlaManagementException, RemoteException;

	/**
	 * @return the debug dump of the evaluator (what: see DebugCodes; versionId: one SLA or null)
	 */
	String debug(int what, Long versionId) throws RemoteException;
}
