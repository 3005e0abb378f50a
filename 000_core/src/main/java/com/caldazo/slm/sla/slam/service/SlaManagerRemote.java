/*
 * Server-side session object for the "sla.management"/"default" names, and it keeps no SLA state
 * of its own. Each query, change and debug call goes straight to the process-wide SlaManager
 * singleton. Clients get a SlaManagementSessionLocal proxy bound to this object's session URN.
 */
package com.caldazo.slm.sla.slam.service;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.rmi.RemoteException;

import com.caldazo.service.OMException;
import com.caldazo.service.OMIllegalArgumentException;
import com.caldazo.service.session.GenericSessionRemote;
import com.caldazo.service.spi.session.Session;
import com.caldazo.service.spi.transfer.EntityValueIterator;
import com.caldazo.slm.sla.common.spi.transfer.SlaView;
import com.caldazo.slm.sla.slam.SlaManagementException;
import com.caldazo.slm.sla.slam.service.spi.session.SlaManagementRemote;
import com.caldazo.slm.sla.slam.service.spi.transfer.Lifecycle;
import com.caldazo.slm.sla.slam.service.spi.transfer.Sla;
import com.caldazo.slm.sla.slam.service.spi.transfer.SlaFilter;

/**
 * The SLA management session (sla.management/default) over the SlaManager of the process. Made,
 * it starts the SLA evaluator.
 */
public class SlaManagerRemote extends GenericSessionRemote implements SlaManagementRemote {

	private static final long serialVersionUID = 1L;

	/**
	 * The session names are set by the super call before evaluation starts. If startEvaluation
	 * throws, the constructor fails and no session object is produced.
	 */
	public SlaManagerRemote() throws RemoteException, SlaManagementException {
		super("sla.management", "default");
		SlaManager.getInstance().startEvaluation();
	}

	public Session makeProxy() throws RemoteException {
		try {
			// The proxy failure is wrapped as a RemoteException that keeps the cause, because
			// makeProxy may only declare RemoteException.
			return new SlaManagementSessionLocal(getSessionURN(), this);
		} catch (OMIllegalArgumentException e) {
			throw new RemoteException(e.getMessage(), e);
		}
	}

	/**
	 * Returns SlaManager's cursor unchanged; this method neither reads nor releases it.
	 */
	public EntityValueIterator getSlas(SlaFilter filter, SlaView view) throws OMException, SlaManagementException {
		return SlaManager.getInstance().getSlas(filter, view);
	}

	public void saveSla(Sla sla) throws SlaManagementException {
		SlaManager.getInstance().saveSla(sla);
	}

	public void setLifecycle(long versionId, Lifecycle lifecycle) throws SlaManagementException {
		SlaManager.getInstance().setLifecycle(versionId, lifecycle);
	}

	public void deleteSla(long versionId) throws SlaManagementException {
		SlaManager.getInstance().deleteSla(versionId);
	}

	public String debug(int what, Long versionId) {
		// SlaManager writes its dump into an in-memory buffer, which is then returned as a single
		// string to the remote caller.
		StringWriter text = new StringWriter();
		SlaManager.getInstance().debug(new PrintWriter(text), what, versionId);
		return text.toString();
	}
}
