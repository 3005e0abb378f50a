/*
 * Server side of the KQI aggregation session, registered with type KQIAGG and name default.
 * makeProxy hands clients a KQIAggregatorSessionLocal that wraps this object, and the module
 * queries answer from the function and window type registries. The Aggregator is set after
 * construction; being transient, it is not carried when this object is serialized.
 */
package com.caldazo.slm.sla.common.spi.util.kqiaggregation.service.session;

import java.rmi.RemoteException;

import com.caldazo.service.OMIllegalArgumentException;
import com.caldazo.service.session.GenericSessionRemote;
import com.caldazo.service.spi.session.Session;
import com.caldazo.slm.sla.common.spi.util.kqiaggregation.AggFunctionManager;
import com.caldazo.slm.sla.common.spi.util.kqiaggregation.AggregationFunction;
import com.caldazo.slm.sla.common.spi.util.kqiaggregation.Module;
import com.caldazo.slm.sla.common.spi.util.kqiaggregation.WindowType;
import com.caldazo.slm.sla.common.spi.util.kqiaggregation.WindowTypeManager;
import com.caldazo.slm.sla.common.spi.util.kqiaggregation.service.spi.session.KQIAggregationRemote;
import com.caldazo.slm.sla.eval.kqiaggregation.Aggregator;

/**
 * The KQI aggregation session (KQIAGG/default) over the aggregator of the process.
 */
public class KQIAggregatorRemote extends GenericSessionRemote implements KQIAggregationRemote {

	private static final long serialVersionUID = 1L;

	private transient Aggregator aggregator;

	public KQIAggregatorRemote() throws RemoteException {
		super("KQIAGG", "default");
	}

	public void setAggregator(Aggregator aggregator) {
		this.aggregator = aggregator;
	}

	public Aggregator getAggregator() {
		return aggregator;
	}

	public Session makeProxy() throws RemoteException {
		try {
			return new KQIAggregatorSessionLocal(getSessionURN(), this);
		} catch (OMIllegalArgumentException e) {
			throw new RemoteException(e.getMessage(), e);
		}
	}

	public Module[] getAggregationFunctionModules() {
		return AggFunctionManager.getInstance().getModules();
	}

	public Module[] getWindowTypeModules() {
		return WindowTypeManager.getInstance().getModules();
	}

	/**
	 * The defaults are AVG here and SAME_HOUR_LAST_WEEK below, seven one-hour cycles a day apart.
	 */
	public Module getDefaultAggregationFunction() {
		return AggregationFunction.AVG;
	}

	public Module getDefaultWindowType() {
		return WindowType.SAME_HOUR_LAST_WEEK;
	}
}
