package com.caldazo.sm.drilldown.dom.session;

import com.caldazo.om.exceptions.OMException;
import com.valvalia.dd.rca.criteria.CriteriaDescriptor;
import com.valvalia.dd.rca.dom.common.RankedIndicatorDrilldownPath;
import com.valvalia.rca.spi.rank.Rankable;

/**
 * Diagnosis on the KQI drill-down session: the paths from a KQI value down to the values it was
 * computed from, ranked by the criteria.
 */
public interface DiagnoseSessionFacade {

	/**
	 * @return the largest number of paths a diagnosis returns
	 */
	int getCountConfiguration() throws OMException;

	/**
	 * @return at most the criteria's top N paths below the value, the highest rank first
	 */
	RankedIndicatorDrilldownPath[] getRankedPaths(Rankable root, CriteriaDescriptor criteria) throws OMException;

	/**
	 * @return the criteria that the server's settings give
	 */
	CriteriaDescriptor getCriteriaDescriptor() throws OMException;

	/**
	 * @return the criteria of a server without settings
	 */
	CriteriaDescriptor getDefaultCriteriaDescriptor() throws OMException;
}
