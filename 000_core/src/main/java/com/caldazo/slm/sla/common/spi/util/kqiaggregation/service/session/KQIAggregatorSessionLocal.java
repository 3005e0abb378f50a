/*
 * Client proxy that forwards each of the four module queries to the remote session it was built
 * with. Any RemoteException becomes a KQIAggregationException, so callers handle one checked type.
 */
package com.caldazo.slm.sla.common.spi.util.kqiaggregation.service.session;

import java.rmi.RemoteException;

import com.caldazo.service.OMIllegalArgumentException;
import com.caldazo.service.session.GenericSessionLocal;
import com.caldazo.slm.sla.common.spi.util.kqiaggregation.Module;
import com.caldazo.slm.sla.common.spi.util.kqiaggregation.service.spi.session.KQIAggregationLocal;
import com.caldazo.slm.sla.common.spi.util.kqiaggregation.service.spi.session.KQIAggregationRemote;
import com.caldazo.slm.sla.eval.kqiaggregation.util.KQIAggregationException;

/**
 * Client proxy of the KQI aggregation session.
 */
public class KQIAggregatorSessionLocal extends GenericSessionLocal implements KQIAggregationLocal {

	private static final long serialVersionUID = 1L;

	/**
	 * This is the same object passed to the superclass, held here with the aggregation interface
	 * type that the forwarding calls use.
	 */
	private final KQIAggregationRemote remote;

	public KQIAggregatorSessionLocal(String sessionURN, KQIAggregationRemote remote) throws OMIllegalArgumentException {
		super(sessionURN, remote);
		this.remote = remote;
	}

	public Module[] getAggregationFunctionModules() throws KQIAggregationException {
		try {
			// The returned modules carry the ids that AggFunctionManager.resolveHandle and
			// WindowTypeManager.resolveHandle look up.
			return remote.getAggregationFunctionModules();
		} catch (RemoteException e) {
			// The RemoteException is kept as the cause, so the remote failure stays visible to the
			// caller.
			throw new KQIAggregationException(e);
		}
	}

	public Module[] getWindowTypeModules() throws KQIAggregationException {
		try {
			return remote.getWindowTypeModules();
		} catch (RemoteException e) {
			// Same conversion as the other queries: a failed remote call reaches the caller only
			// as a KQIAggregationException.
			throw new KQIAggregationException(e);
		}
	}

	public Module getDefaultAggregationFunction() throws KQIAggregationException {
		try {
			return remote.getDefaultAggregationFunction();
		} catch (RemoteException e) {
			throw new KQIAggregationException(e);
		}
	}

	public Module getDefaultWindowType() throws KQIAggregationException {
		try {
			return remote.getDefaultWindowType();
		} catch (RemoteException e) {
			throw new KQIAggregationException(e);
		}
	}
}
