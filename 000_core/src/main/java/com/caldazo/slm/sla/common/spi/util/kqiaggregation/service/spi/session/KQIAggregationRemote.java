/*
 * Remote contract the aggregation session implements. Each method may throw RemoteException, which
 * the client proxy converts into KQIAggregationException for its own callers.
 */
package com.caldazo.slm.sla.common.spi.util.kqiaggregation.service.spi.session;

import java.rmi.RemoteException;

import com.caldazo.service.spi.session.SessionRemote;
import com.caldazo.slm.sla.common.spi.util.kqiaggregation.Module;

/**
 * Remote side of the KQI aggregation session.
 */
public interface KQIAggregationRemote extends SessionRemote {

	public Module[] getAggregationFunctionModules() throws RemoteException;

	public Module[] getWindowTypeModules() throws RemoteException;

	public Module getDefaultAggregationFunction() throws RemoteException;

	public Module getDefaultWindowType() throws RemoteException;
}
