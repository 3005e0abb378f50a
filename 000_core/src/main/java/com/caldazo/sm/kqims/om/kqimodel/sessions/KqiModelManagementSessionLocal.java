/*
 * Forwards each call of the KQI model management session to its remote side and turns a
 * RemoteException into an OMIllegalStateException naming the session URN, so clients handle only
 * OMException; an OMException raised on the remote side passes through unchanged.
 */
package com.caldazo.sm.kqims.om.kqimodel.sessions;

import java.rmi.RemoteException;

import com.caldazo.om.exceptions.OMException;
import com.caldazo.om.exceptions.OMIllegalStateException;
import com.caldazo.service.OMIllegalArgumentException;
import com.caldazo.service.session.GenericSessionLocal;
import com.caldazo.sm.kqims.om.kqimodel.KqiModelKey;
import com.caldazo.sm.kqims.om.kqimodel.KqiModelValue;

/**
 * Client-side proxy of the KQI model management session.
 */
public class KqiModelManagementSessionLocal extends GenericSessionLocal implements KqiModelManagementSession {

	private static final long serialVersionUID = 1L;

	public KqiModelManagementSessionLocal(String sessionURN, KqiModelManagementSessionRemote session)
			throws OMIllegalArgumentException {
		super(sessionURN, session);
	}

	/**
	 * The cast holds as long as session is the KqiModelManagementSessionRemote passed to the
	 * constructor.
	 */
	private KqiModelManagementSessionRemote remote() {
		return (KqiModelManagementSessionRemote) session;
	}

	/**
	 * The RemoteException is kept as the cause, so the remote failure stays in the stack trace.
	 */
	private OMException failed(RemoteException e) {
		return new OMIllegalStateException(getSessionURN() + ": remote call failed", e);
	}

	public KqiModelKey createKqiModel(KqiModelValue model) throws OMException {
		try {
			return remote().createKqiModel(model);
		} catch (RemoteException e) {
			throw failed(e);
		}
	}

	public KqiModelValue getKqiModel(String modelName) throws OMException {
		try {
			return remote().getKqiModel(modelName);
		} catch (RemoteException e) {
			throw failed(e);
		}
	}

	public KqiModelValue[] getKqiModels() throws OMException {
		try {
			return remote().getKqiModels();
		} catch (RemoteException e) {
			throw failed(e);
		}
	}
}
