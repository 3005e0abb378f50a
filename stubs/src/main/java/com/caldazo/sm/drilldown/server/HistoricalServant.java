/*
 * Stand-in for the KQI drill-down and history server, which is not part of this repository: its
 * KQI history session (DRILLDOWN, Management), answered from kqi_snapshot and combiner_kqi (README
 * "Drilldown, history and report stand-ins").
 */
package com.caldazo.sm.drilldown.server;

import java.rmi.RemoteException;
import java.sql.SQLException;
import java.util.Date;

import com.caldazo.db.jdbc.connection.GenericConnection;
import com.caldazo.om.discovery.ServerDN;
import com.caldazo.om.exceptions.OMIllegalArgumentException;
import com.caldazo.om.exceptions.OMIllegalStateException;
import com.caldazo.service.session.GenericSessionLocal;
import com.caldazo.service.session.GenericSessionRemote;
import com.caldazo.service.spi.session.Session;
import com.caldazo.sm.historical.drilldown.dom.session.HistoricalDrilldownSession;
import com.caldazo.sm.historical.drilldown.om.value.ValueObjectIterator;

/**
 * The stored values of a KQI model.
 */
public class HistoricalServant extends GenericSessionRemote implements HistoricalRemote {

	private static final long serialVersionUID = 1L;

	public HistoricalServant() throws RemoteException {
		super(HistoricalDrilldownSession.ENTITY_TYPE + ".Management", ServerDN.getServerDN());
	}

	public Session makeProxy() throws RemoteException {
		try {
			return new LocalSession(sessionURN, this);
		} catch (com.caldazo.service.OMIllegalArgumentException e) {
			throw new RemoteException("No proxy for " + sessionURN, e);
		}
	}

	public ValueObjectIterator getHistoricalValues(String modelPK, Integer rollupId, int[] resourceIds, Date start,
			Date end) throws RemoteException, OMIllegalArgumentException, OMIllegalStateException {
		if (modelPK == null || rollupId == null || resourceIds == null || start == null || end == null) {
			throw new OMIllegalArgumentException("The KQI history needs a model, a rollup level, resources and a time range");
		}
		GenericConnection connection = null;
		try {
			connection = GenericConnection.open("default");
			if (!DrilldownData.isModel(connection.getConnection(), modelPK)) {
				throw new OMIllegalArgumentException("No KQI model of id " + modelPK);
			}
			return new SnapshotIterator(DrilldownData.getHistory(connection.getConnection(), modelPK, rollupId,
					resourceIds, start, end));
		} catch (SQLException e) {
			throw new OMIllegalStateException("The KQI history can't be read", e);
		} finally {
			if (connection != null) {
				connection.close();
			}
		}
	}

	/**
	 * Client-side proxy of the session.
	 */
	public static class LocalSession extends GenericSessionLocal implements HistoricalDrilldownSession {

		private static final long serialVersionUID = 1L;

		public LocalSession(String sessionURN, HistoricalRemote session)
				throws com.caldazo.service.OMIllegalArgumentException {
			super(sessionURN, session);
		}

		public ValueObjectIterator getHistoricalValues(String modelPK, Integer rollupId, int[] resourceIds, Date start,
				Date end) throws OMIllegalArgumentException, OMIllegalStateException {
			try {
				return ((HistoricalRemote) session).getHistoricalValues(modelPK, rollupId, resourceIds, start, end);
			} catch (RemoteException e) {
				throw new OMIllegalStateException(getSessionURN() + ": remote call failed", e);
			}
		}
	}
}
