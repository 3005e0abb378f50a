/*
 * Stand-in for the KQI drill-down and history server, which is not part of this repository: the
 * remote side of its drill-down session SA_HST_KQIDRILLDOWN (README "Drilldown, history and report
 * stand-ins").
 */
package com.caldazo.sm.drilldown.server;

import java.rmi.RemoteException;

import com.caldazo.om.common.EntityValueIterator;
import com.caldazo.om.exceptions.OMException;
import com.caldazo.service.spi.session.SessionRemote;
import com.valvalia.dd.rca.api.RankableDDSnapshot;
import com.valvalia.dd.rca.criteria.CriteriaDescriptor;
import com.valvalia.dd.rca.dom.common.RankedIndicatorDrilldownPath;

/**
 * The remote side of the drill-down session.
 */
public interface KqiDrilldownRemote extends SessionRemote {

	EntityValueIterator queryConstituents(String parentKey, boolean recursive) throws RemoteException, OMException;

	int getCountConfiguration() throws RemoteException;

	RankedIndicatorDrilldownPath[] getRankedPaths(RankableDDSnapshot root, CriteriaDescriptor criteria)
			throws RemoteException, OMException;

	CriteriaDescriptor getCriteriaDescriptor() throws RemoteException;

	CriteriaDescriptor getDefaultCriteriaDescriptor() throws RemoteException;
}
