package com.caldazo.sm.drilldown.om.sessions;

import com.caldazo.om.common.EntityValueIterator;
import com.caldazo.om.exceptions.OMException;
import com.caldazo.service.spi.session.Session;
import com.caldazo.service.spi.transfer.QueryValue;

/**
 * The KQI drill-down session (entity type SA_HST_KQIDRILLDOWN, session type Management): the values
 * that a KQI value was computed from, as its clients get it. The same session object also
 * implements DiagnoseSessionFacade.
 */
public interface CustomManagementSession extends Session {

	/**
	 * Values come parents first, so a client can build the tree in one pass by attaching each
	 * value to an already read parent through its PARENT_SNAPSHOTKEY.
	 */
	String ENTITY_TYPE = "SA_HST_KQIDRILLDOWN";

	/**
	 * @return an empty query of the type named (QueryForConstituentKeys.QUERY_TYPE)
	 * @throws com.caldazo.om.exceptions.OMIllegalArgumentException for a type it doesn't know
	 */
	QueryValue makeQueryValue(String queryType) throws OMException;

	/**
	 * @param attributes the attributes wanted; null for all
	 * @return the values the query finds (IndicatorDRLDNodeValues), parents before their children
	 */
	EntityValueIterator queryEntityValues(QueryValue query, String[] attributes) throws OMException;
}
