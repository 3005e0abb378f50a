/*
 * Stand-in for the report tool, which is not part of this repository: its report catalogue
 * session (REPORT, Management), as the report connector CTReportManager gets it (README "Drilldown,
 * history and report stand-ins").
 */
package com.caldazo.sm.report.server;

import java.util.Map;

import com.caldazo.om.exceptions.OMException;
import com.caldazo.service.spi.session.Session;
import com.caldazo.sm.report.om.ReportKey;
import com.caldazo.sm.report.om.ReportValue;

/**
 * The reports of the report tool and where to open them.
 */
public interface ReportCatalogSession extends Session {

	String ENTITY_TYPE = "REPORT";

	/**
	 * @param modelPK the id of a KQI model; null for every report
	 * @return the reports on objects of that type (KQI) for that model: key to name
	 */
	Map<ReportKey, String> getReports(String objectType, String modelPK) throws OMException;

	/**
	 * @return the default report of the model; null if it has none
	 */
	ReportValue getDefaultReport(String objectType, String modelPK) throws OMException;

	/**
	 * @return the address of the report's page, without parameters
	 * @throws com.caldazo.om.exceptions.ObjectNotFoundException for a report it doesn't have
	 */
	String getReportURL(ReportKey key) throws OMException;

	/**
	 * Puts the model on those reports only, with that default report (null: none).
	 */
	void setReports(String objectType, String modelPK, ReportKey[] reports, ReportKey defaultReport) throws OMException;
}
