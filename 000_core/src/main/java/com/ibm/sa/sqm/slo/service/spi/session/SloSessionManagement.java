package com.ibm.sa.sqm.slo.service.spi.session;

import com.caldazo.om.exceptions.OMException;
import com.caldazo.service.spi.session.Session;
import com.ibm.sa.sqm.slo.service.Slo;

/**
 * The SLO lookup session of the KQI model server (entity type sqmslo, session type
 * LookupSession), as its clients get it.
 */
public interface SloSessionManagement extends Session {

	/**
	 * @param dataSourceType the name of a data source type, or null for all
	 * @return the SLOs on the KQI models of the data source type, with their rules
	 */
	Slo[] getSLO(String dataSourceType) throws OMException;
}
