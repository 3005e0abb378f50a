/*
 * Stand-in for the report tool, which is not part of this repository: the remote side of
 * its report catalogue session (README "Drilldown, history and report stand-ins").
 */
package com.caldazo.sm.report.server;

import java.rmi.RemoteException;
import java.util.Map;

import com.caldazo.om.exceptions.OMException;
import com.caldazo.service.spi.session.SessionRemote;
import com.caldazo.sm.report.om.ReportKey;
import com.caldazo.sm.report.om.ReportValue;

/**
 * The remote side of the report catalogue session.
 */
public interface ReportCatalogRemote extends SessionRemote {

	Map<ReportKey, String> getReports(String objectType, String modelPK) throws RemoteException, OMException;

	ReportValue getDefaultReport(String objectType, String modelPK) throws RemoteException, OMException;

	String getReportURL(ReportKey key) throws RemoteException, OMException;

	void setReports(String objectType, String modelPK, ReportKey[] reports, ReportKey defaultReport)
			throws RemoteException, OMException;
}
