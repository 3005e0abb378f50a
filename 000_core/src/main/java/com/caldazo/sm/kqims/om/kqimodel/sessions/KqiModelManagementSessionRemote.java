/*
 * Declares the calls the management servant answers across RMI: each mirrors the client session's
 * method and adds RemoteException for transport failures, which the local proxy converts to
 * OMException.
 */
package com.caldazo.sm.kqims.om.kqimodel.sessions;

import java.rmi.RemoteException;

import com.caldazo.om.exceptions.OMException;
import com.caldazo.service.spi.session.SessionRemote;
import com.caldazo.sm.kqims.om.kqimodel.KqiModelKey;
import com.caldazo.sm.kqims.om.kqimodel.KqiModelValue;

/**
 * The remote side of {@link KqiModelManagementSession}.
 */
public interface KqiModelManagementSessionRemote extends SessionRemote {

	KqiModelKey createKqiModel(KqiModelValue model) throws OMException, RemoteException;

	KqiModelValue getKqiModel(String modelName) throws OMException, RemoteException;

	KqiModelValue[] getKqiModels() throws OMException, RemoteException;
}
