/*
 * Stand-in for the KQI drill-down and history server, which is not part of this repository: its
 * drill-down and diagnosis session (SA_HST_KQIDRILLDOWN, Management), answered from the drill-down
 * rows of the engines server and the combiner; the settings are service/dom/kqidrilldown (README
 * "Drilldown, history and report stand-ins").
 */
package com.caldazo.sm.drilldown.server;

import java.rmi.RemoteException;
import java.sql.Connection;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;

import com.caldazo.config.ConfigurationManagerFactory;
import com.caldazo.config.url.URLPropertiesConfiguration;
import com.caldazo.db.jdbc.connection.GenericConnection;
import com.caldazo.lang.CTException;
import com.caldazo.om.common.EntityValueIterator;
import com.caldazo.om.discovery.ServerDN;
import com.caldazo.om.exceptions.OMException;
import com.caldazo.om.exceptions.OMIllegalArgumentException;
import com.caldazo.om.exceptions.OMIllegalStateException;
import com.caldazo.service.session.GenericSessionLocal;
import com.caldazo.service.session.GenericSessionRemote;
import com.caldazo.service.spi.session.Session;
import com.caldazo.service.spi.transfer.QueryValue;
import com.caldazo.sm.drilldown.dom.IndicatorDRLDNodeValue;
import com.caldazo.sm.drilldown.dom.query.QueryForConstituentKeys;
import com.caldazo.sm.drilldown.dom.session.DiagnoseSessionFacade;
import com.caldazo.sm.drilldown.om.sessions.CustomManagementSession;
import com.valvalia.dd.rca.api.RankableDDSnapshot;
import com.valvalia.dd.rca.criteria.CriteriaDescriptor;
import com.valvalia.dd.rca.dom.common.RankedIndicatorDrilldownPath;
import com.valvalia.rca.spi.rank.Rank;
import com.valvalia.rca.spi.rank.Rankable;

/**
 * Drill-down trees and their ranked paths. A path goes from a value below the diagnosed one down to
 * a value computed from nothing stored (its cause); its rank adds, for each criterion chosen, a
 * score from 0 to 1 of the cause: SLO (1 violation, 0.5 warning of its model's SLO at its start),
 * age (its delay between the end of its interval and its computation, over the longest delay of
 * the causes) and accuracy (100 less its accuracy, over 100).
 */
public class KqiDrilldownServant extends GenericSessionRemote implements KqiDrilldownRemote {

	private static final long serialVersionUID = 1L;

	private final DrilldownData data = new DrilldownData();

	public KqiDrilldownServant() throws RemoteException {
		super(CustomManagementSession.ENTITY_TYPE + ".Management", ServerDN.getServerDN());
	}

	public Session makeProxy() throws RemoteException {
		try {
			return new LocalSession(sessionURN, this);
		} catch (com.caldazo.service.OMIllegalArgumentException e) {
			throw new RemoteException("No proxy for " + sessionURN, e);
		}
	}

	private List<DrilldownData.Row> getTree(String root, boolean recursive) throws OMException {
		GenericConnection connection = null;
		try {
			connection = GenericConnection.open("default");
			return data.getTree(connection.getConnection(), root, recursive);
		} catch (SQLException e) {
			throw new OMIllegalStateException("The drill-down of " + root + " can't be read", e);
		} finally {
			if (connection != null) {
				connection.close();
			}
		}
	}

	public EntityValueIterator queryConstituents(String parentKey, boolean recursive)
			throws RemoteException, OMException {
		List<DrilldownData.Row> tree = getTree(parentKey, recursive);
		List<IndicatorDRLDNodeValue> values = new ArrayList<IndicatorDRLDNodeValue>();
		for (int i = 0; i < tree.size(); i++) {
			values.add(tree.get(i).toValue());
		}
		return new NodeIterator(values);
	}

	private static URLPropertiesConfiguration settings() {
		try {
			return (URLPropertiesConfiguration) ConfigurationManagerFactory.getInstance().lookup("service/dom",
					"kqidrilldown");
		} catch (CTException e) {
			return null;
		}
	}

	private static String setting(URLPropertiesConfiguration settings, String key, String value) {
		return settings == null ? value : settings.getProperty(key, value);
	}

	public int getCountConfiguration() {
		return Integer.parseInt(setting(settings(), "diagnose.count", "10"));
	}

	public CriteriaDescriptor getCriteriaDescriptor() {
		URLPropertiesConfiguration settings = settings();
		CriteriaDescriptor criteria = new CriteriaDescriptor();
		criteria.setMaxTopCountString(setting(settings, "diagnose.count", "10"));
		criteria.setTopN(setting(settings, "diagnose.topn", "3"));
		criteria.setSloSelected(Boolean.parseBoolean(setting(settings, "diagnose.slo", "true")));
		criteria.setAgeSelected(Boolean.parseBoolean(setting(settings, "diagnose.age", "true")));
		criteria.setAccuracySelected(Boolean.parseBoolean(setting(settings, "diagnose.accuracy", "true")));
		criteria.validateMaxTopN(criteria.getMaxTopCountString());
		return criteria;
	}

	public CriteriaDescriptor getDefaultCriteriaDescriptor() {
		CriteriaDescriptor criteria = new CriteriaDescriptor();
		criteria.setMaxTopCountString(String.valueOf(getCountConfiguration()));
		criteria.validateMaxTopN(criteria.getMaxTopCountString());
		return criteria;
	}

	public RankedIndicatorDrilldownPath[] getRankedPaths(RankableDDSnapshot root, CriteriaDescriptor criteria)
			throws RemoteException, OMException {
		List<DrilldownData.Row> tree = getTree(root.getSnapshotID(), true);
		HashMap<String, DrilldownData.Row> byKey = new HashMap<String, DrilldownData.Row>();
		HashSet<String> parents = new HashSet<String>();
		for (int i = 0; i < tree.size(); i++) {
			byKey.put(tree.get(i).key, tree.get(i));
			parents.add(tree.get(i).parent);
		}
		List<DrilldownData.Row> causes = new ArrayList<DrilldownData.Row>();
		long longest = 0;
		for (int i = 0; i < tree.size(); i++) {
			DrilldownData.Row row = tree.get(i);
			if (!parents.contains(row.key)) {
				causes.add(row);
				longest = Math.max(longest, delay(row));
			}
		}
		final HashMap<DrilldownData.Row, Double> ranks = new HashMap<DrilldownData.Row, Double>();
		GenericConnection connection = null;
		try {
			connection = GenericConnection.open("default");
			for (int i = 0; i < causes.size(); i++) {
				ranks.put(causes.get(i), Double.valueOf(rank(connection.getConnection(), causes.get(i), criteria,
						longest)));
			}
		} catch (SQLException e) {
			throw new OMIllegalStateException("The SLO states of the drill-down of " + root.getSnapshotID()
					+ " can't be read", e);
		} finally {
			if (connection != null) {
				connection.close();
			}
		}
		Collections.sort(causes, new Comparator<DrilldownData.Row>() {
			public int compare(DrilldownData.Row a, DrilldownData.Row b) {
				return ranks.get(b).compareTo(ranks.get(a));
			}
		});
		int count = Math.min(causes.size(), Math.min(Integer.parseInt(criteria.getTopN()), getCountConfiguration()));
		RankedIndicatorDrilldownPath[] paths = new RankedIndicatorDrilldownPath[count];
		for (int i = 0; i < count; i++) {
			LinkedList<IndicatorDRLDNodeValue> path = new LinkedList<IndicatorDRLDNodeValue>();
			for (DrilldownData.Row row = causes.get(i); row != null; row = byKey.get(row.parent)) {
				path.addFirst(row.toValue());
			}
			paths[i] = new RankedIndicatorDrilldownPath(new Rank(ranks.get(causes.get(i)).doubleValue()),
					new NodeIterator(path));
		}
		return paths;
	}

	private static long delay(DrilldownData.Row row) {
		return row.calculation == null || row.end == null ? 0 : Math.max(0, row.calculation.getTime() - row.end.getTime());
	}

	private static double rank(Connection c, DrilldownData.Row cause, CriteriaDescriptor criteria, long longest)
			throws SQLException {
		double rank = 0;
		if (criteria.isSloSelected() && cause.start != null) {
			int state = DrilldownData.getSloState(c, cause);
			rank += state == 3 ? 1 : state == 2 ? 0.5 : 0;
		}
		if (criteria.isAgeSelected() && longest > 0) {
			rank += (double) delay(cause) / longest;
		}
		if (criteria.isAccuracySelected() && cause.accuracy != null) {
			rank += (100 - cause.accuracy.doubleValue()) / 100;
		}
		return rank;
	}

	/**
	 * Client-side proxy of the session.
	 */
	public static class LocalSession extends GenericSessionLocal implements CustomManagementSession,
			DiagnoseSessionFacade {

		private static final long serialVersionUID = 1L;

		public LocalSession(String sessionURN, KqiDrilldownRemote session)
				throws com.caldazo.service.OMIllegalArgumentException {
			super(sessionURN, session);
		}

		private KqiDrilldownRemote remote() {
			return (KqiDrilldownRemote) session;
		}

		private OMException failed(RemoteException e) {
			return new OMIllegalStateException(getSessionURN() + ": remote call failed", e);
		}

		public QueryValue makeQueryValue(String queryType) throws OMException {
			if (!QueryForConstituentKeys.QUERY_TYPE.equals(queryType)) {
				throw new OMIllegalArgumentException("No query " + queryType);
			}
			return new QueryForConstituentKeys();
		}

		public EntityValueIterator queryEntityValues(QueryValue query, String[] attributes) throws OMException {
			if (!(query instanceof QueryForConstituentKeys)) {
				throw new OMIllegalArgumentException("No query " + query);
			}
			QueryForConstituentKeys constituents = (QueryForConstituentKeys) query;
			try {
				return remote().queryConstituents(String.valueOf(constituents.getParentSnapshotKey()),
						constituents.isRecursionMode());
			} catch (RemoteException e) {
				throw failed(e);
			}
		}

		public int getCountConfiguration() throws OMException {
			try {
				return remote().getCountConfiguration();
			} catch (RemoteException e) {
				throw failed(e);
			}
		}

		public RankedIndicatorDrilldownPath[] getRankedPaths(Rankable root, CriteriaDescriptor criteria)
				throws OMException {
			if (!(root instanceof RankableDDSnapshot)) {
				throw new OMIllegalArgumentException("Only KQI values are diagnosed: " + root);
			}
			try {
				return remote().getRankedPaths((RankableDDSnapshot) root, criteria);
			} catch (RemoteException e) {
				throw failed(e);
			}
		}

		public CriteriaDescriptor getCriteriaDescriptor() throws OMException {
			try {
				return remote().getCriteriaDescriptor();
			} catch (RemoteException e) {
				throw failed(e);
			}
		}

		public CriteriaDescriptor getDefaultCriteriaDescriptor() throws OMException {
			try {
				return remote().getDefaultCriteriaDescriptor();
			} catch (RemoteException e) {
				throw failed(e);
			}
		}
	}
}
