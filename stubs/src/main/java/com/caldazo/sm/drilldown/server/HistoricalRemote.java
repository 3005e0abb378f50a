/*
 * Stand-in for the KQI drill-down and history server, which is not part of this repository: the
 * remote side of its KQI history session DRILLDOWN (README "Drilldown, history and report
 * stand-ins").
 */
package com.caldazo.sm.drilldown.server;

import java.rmi.RemoteException;
import java.util.Date;

import com.caldazo.om.exceptions.OMIllegalArgumentException;
import com.caldazo.om.exceptions.OMIllegalStateException;
import com.caldazo.service.spi.session.SessionRemote;
import com.caldazo.sm.historical.drilldown.om.value.ValueObjectIterator;

/**
 * The remote side of the KQI history session.
 */
public interface HistoricalRemote extends SessionRemote {

	ValueObjectIterator getHistoricalValues(String modelPK, Integer rollupId, int[] resourceIds, Date start, Date end)
			throws RemoteException, OMIllegalArgumentException, OMIllegalStateException;
}
