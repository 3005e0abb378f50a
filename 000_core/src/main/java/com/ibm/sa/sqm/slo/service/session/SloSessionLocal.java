/*
 * Forwards getSLO to the remote session object held by the superclass and turns a failed remote
 * call into an OMIllegalStateException that names the session URN.
 */
package com.ibm.sa.sqm.slo.service.session;

import java.rmi.RemoteException;

import com.caldazo.om.exceptions.OMException;
import com.caldazo.om.exceptions.OMIllegalStateException;
import com.caldazo.service.OMIllegalArgumentException;
import com.caldazo.service.session.GenericSessionLocal;
import com.ibm.sa.sqm.slo.service.Slo;
import com.ibm.sa.sqm.slo.service.spi.session.SloSessionManagement;
import com.ibm.sa.sqm.slo.service.spi.session.SloSessionRemote;

/**
 * Client-side proxy of the SLO lookup session.
 */
public class SloSessionLocal extends GenericSessionLocal implements SloSessionManagement {

	private static final long serialVersionUID = 1L;

	public SloSessionLocal(String sessionURN, SloSessionRemote session) throws OMIllegalArgumentException {
		super(sessionURN, session);
	}

	public Slo[] getSLO(String dataSourceType) throws OMException {
		try {
			// The cast relies on the constructor having been given a SloSessionRemote, which the
			// superclass keeps as its session.
			return ((SloSessionRemote) session).getSLO(dataSourceType);
		} catch (RemoteException e) {
			throw new OMIllegalStateException(getSessionURN() + ": remote call failed", e);
		}
	}
}
