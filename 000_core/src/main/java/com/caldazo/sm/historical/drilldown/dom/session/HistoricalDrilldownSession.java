package com.caldazo.sm.historical.drilldown.dom.session;

import java.util.Date;

import com.caldazo.om.exceptions.OMIllegalArgumentException;
import com.caldazo.om.exceptions.OMIllegalStateException;
import com.caldazo.service.spi.session.Session;
import com.caldazo.sm.historical.drilldown.om.value.ValueObjectIterator;

/**
 * The KQI history session (entity type DRILLDOWN, session type Management): the stored values of a
 * KQI model, as its clients get it.
 */
public interface HistoricalDrilldownSession extends Session {

	/**
	 * getHistoricalValues returns a remote cursor. Read it with getNext until an empty array comes
	 * back, and release it when done, also when stopping early.
	 */
	String ENTITY_TYPE = "DRILLDOWN";

	/**
	 * @param modelPK the id of the KQI model (its KqiModelKey)
	 * @param resourceIds the resource keys, one a dimension of the model's resource type
	 * @return the values (KQISnapshotValues) of those resources at that rollup level whose interval
	 *         lies in [start, end], by end time
	 * @throws OMIllegalArgumentException for an unknown model or a missing argument
	 * @throws OMIllegalStateException when the values can't be read
	 */
	ValueObjectIterator getHistoricalValues(String modelPK, Integer rollupId, int[] resourceIds, Date start, Date end)
			throws OMIllegalArgumentException, OMIllegalStateException;
}
