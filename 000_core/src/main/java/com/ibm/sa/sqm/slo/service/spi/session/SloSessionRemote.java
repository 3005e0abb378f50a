/*
 * Declares the remote call behind SloSessionLocal.getSLO, adding RemoteException for transport
 * failures to the OMException of the lookup.
 */
package com.ibm.sa.sqm.slo.service.spi.session;

import java.rmi.RemoteException;

import com.caldazo.om.exceptions.OMException;
import com.caldazo.service.spi.session.SessionRemote;
import com.ibm.sa.sqm.slo.service.Slo;

/**
 * The remote side of {@link SloSessionManagement}.
 */
public interface SloSessionRemote extends SessionRemote {

	Slo[] getSLO(String dataSourceType) throws OMException, RemoteException;
}
