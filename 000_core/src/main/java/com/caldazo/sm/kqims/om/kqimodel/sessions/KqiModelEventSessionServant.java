package com.caldazo.sm.kqims.om.kqimodel.sessions;

import java.rmi.RemoteException;

import com.caldazo.om.support.sessions.GenericEventSessionServant;

/**
 * The KQI model event session of the KQI model server (entity type KQIMODEL, session type
 * Event).
 */
public class KqiModelEventSessionServant extends GenericEventSessionServant {

	private static final long serialVersionUID = 1L;

	public KqiModelEventSessionServant() throws RemoteException {
		// Uses the same KQIMODEL entity type as the management session.
		super(KqiModelManagementSession.ENTITY_TYPE);
	}
}
