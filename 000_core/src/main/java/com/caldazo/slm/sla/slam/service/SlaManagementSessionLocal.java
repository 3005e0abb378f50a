/*
 * Forwards each SLA management call unchanged to the remote session it wraps, so results and
 * exceptions are those of the remote side. The remote is handed to the superclass with the session
 * URN and also kept here under its own type for these calls. This proxy holds no SLA state of its
 * own.
 */
package com.caldazo.slm.sla.slam.service;

import java.rmi.RemoteException;

import com.caldazo.service.OMException;
import com.caldazo.service.OMIllegalArgumentException;
import com.caldazo.service.session.GenericSessionLocal;
import com.caldazo.service.spi.transfer.EntityValueIterator;
import com.caldazo.slm.sla.common.spi.transfer.SlaView;
import com.caldazo.slm.sla.slam.SlaManagementException;
import com.caldazo.slm.sla.slam.service.spi.session.SlaManagementLocal;
import com.caldazo.slm.sla.slam.service.spi.session.SlaManagementRemote;
import com.caldazo.slm.sla.slam.service.spi.transfer.Lifecycle;
import com.caldazo.slm.sla.slam.service.spi.transfer.Sla;
import com.caldazo.slm.sla.slam.service.spi.transfer.SlaFilter;

/**
 * Client proxy of the SLA management session.
 */
public class SlaManagementSessionLocal extends GenericSessionLocal implements SlaManagementLocal {

	private static final long serialVersionUID = 1L;

	/**
	 * The same object given to the superclass, kept here typed so the SLA calls can be made on it.
	 */
	private final SlaManagementRemote remote;

	public SlaManagementSessionLocal(String sessionURN, SlaManagementRemote remote) throws OMIllegalArgumentException {
		super(sessionURN, remote);
		this.remote = remote;
	}

	public EntityValueIterator getSlas(SlaFilter filter, SlaView view) throws OMException, SlaManagementException,
			RemoteException {
		return remote.getSlas(filter, view);
	}

	public void saveSla(Sla sla) throws SlaManagementException, RemoteException {
		remote.saveSla(sla);
	}

	public void setLifecycle(long versionId, Lifecycle lifecycle) throws SlaManagementException, RemoteException {
		remote.setLifecycle(versionId, lifecycle);
	}

	public void deleteSla(long versionId) throws SlaManagementException, RemoteException {
		remote.deleteSla(versionId);
	}

	/**
	 * Returns the remote side's text for the code and the optional version id, both passed through
	 * unchecked.
	 */
	public String debug(int what, Long versionId) throws RemoteException {
		return remote.debug(what, versionId);
	}
}
