/*
 * Answers SLO lookups in two steps: it collects from the KQI model session the names of the models
 * whose data source type matches, then reads all SLO rows from the database and keeps those on the
 * matched models. Rules are read first into a map keyed by SLO id, so each SLO row picks up its
 * rules without a query per SLO. makeProxy wraps this object in a SloSessionLocal for clients. A
 * connection is opened on each call and closed on every exit once opened.
 */
package com.ibm.sa.sqm.slo.service.session;

import java.rmi.RemoteException;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;

import com.caldazo.db.jdbc.connection.GenericConnection;
import com.caldazo.om.discovery.ServerDN;
import com.caldazo.om.exceptions.OMException;
import com.caldazo.service.session.GenericSessionRemote;
import com.caldazo.service.spi.session.Session;
import com.caldazo.sm.kqims.om.kqimodel.KqiModelValue;
import com.caldazo.sm.kqims.om.kqimodel.sessions.KqiModelMultiManagementSessionServant;
import com.caldazo.sm.kqims.om.kqimodel.support.AggregationAlgorithm;
import com.ibm.sa.sqm.slo.service.Slo;
import com.ibm.sa.sqm.slo.service.SloRule;
import com.ibm.sa.sqm.slo.service.spi.session.SloSessionRemote;

/**
 * The SLO lookup session of the KQI model server (URN "sqmslo.LookupSession"). The SLOs are kept
 * in the tables sqm_slo and sqm_slo_rule of the database db/default; the data source type of an
 * SLO is that of its KQI model, as the KQI model management session has it.
 */
public class SloSessionRemoteManager extends GenericSessionRemote implements SloSessionRemote {

	private static final long serialVersionUID = 1L;

	/**
	 * Source of the KQI models and their data source types, asked again on each getSLO call.
	 */
	private final KqiModelMultiManagementSessionServant models;

	public SloSessionRemoteManager(KqiModelMultiManagementSessionServant models) throws RemoteException {
		super("sqmslo.LookupSession", ServerDN.getServerDN());
		this.models = models;
	}

	public Session makeProxy() throws RemoteException {
		try {
			return new SloSessionLocal(sessionURN, this);
		} catch (com.caldazo.service.OMIllegalArgumentException e) {
			throw new RemoteException("No proxy for " + sessionURN, e);
		}
	}

	public Slo[] getSLO(String dataSourceType) throws OMException {
		HashSet<String> modelNames = new HashSet<String>();
		KqiModelValue[] all = models.getKqiModels();
		for (int i = 0; i < all.length; i++) {
			// A null type keeps every model; otherwise the match is exact and case-sensitive, so a
			// request for "x" keeps a model of type "x" but not one of type "X", and never one
			// whose type is null.
			if (dataSourceType == null || dataSourceType.equals(all[i].getDataSourceType())) {
				modelNames.add(all[i].getModelName());
			}
		}
		GenericConnection connection;
		try {
			connection = GenericConnection.open("default");
		} catch (SQLException e) {
			throw new OMException("Can't reach the SLO database", e);
		}
		try {
			Connection c = connection.getConnection();
			HashMap<Integer, ArrayList<SloRule>> rules = readRules(c);
			ArrayList<Slo> slos = new ArrayList<Slo>();
			PreparedStatement select = c.prepareStatement("SELECT sloid, name, modelname, resourcetype, rolluplevel, "
					+ "dimension, aggregation FROM sqm_slo ORDER BY sloid");
			try {
				ResultSet rs = select.executeQuery();
				while (rs.next()) {
					// SLOs whose model name (column 3) is not among the matched models are
					// skipped, so when no model matches the result is an empty array.
					if (!modelNames.contains(rs.getString(3))) {
						continue;
					}
					ArrayList<SloRule> sloRules = rules.get(Integer.valueOf(rs.getInt(1)));
					// An SLO without rule rows gets an empty rule array, never null.
					if (sloRules == null) {
						sloRules = new ArrayList<SloRule>();
					}
					slos.add(new Slo(rs.getInt(1), rs.getString(2), rs.getString(3), rs.getString(4), rs.getInt(5),
							rs.getInt(6), AggregationAlgorithm.getByXML(rs.getString(7)),
							sloRules.toArray(new SloRule[sloRules.size()])));
				}
			} finally {
				select.close();
			}
			return slos.toArray(new Slo[slos.size()]);
		} catch (SQLException e) {
			throw new OMException("Can't read the SLOs", e);
		} finally {
			connection.close();
		}
	}

	/**
	 * Groups all rule rows by SLO id; rows are appended in query order, so the ORDER BY leaves
	 * each list sorted by priority, then rule id, lowest first.
	 */
	private static HashMap<Integer, ArrayList<SloRule>> readRules(Connection c) throws SQLException {
		HashMap<Integer, ArrayList<SloRule>> rules = new HashMap<Integer, ArrayList<SloRule>>();
		PreparedStatement select = c.prepareStatement("SELECT sloid, ruleid, name, priority, tag, warning, violation, "
				+ "aggregatewarning, aggregateviolation FROM sqm_slo_rule ORDER BY sloid, priority, ruleid");
		try {
			ResultSet rs = select.executeQuery();
			while (rs.next()) {
				Integer slo = Integer.valueOf(rs.getInt(1));
				ArrayList<SloRule> list = rules.get(slo);
				if (list == null) {
					list = new ArrayList<SloRule>();
					rules.put(slo, list);
				}
				list.add(new SloRule(rs.getInt(2), rs.getString(3), rs.getInt(4), rs.getString(5), rs.getString(6),
						rs.getString(7), rs.getString(8), rs.getString(9)));
			}
		} finally {
			select.close();
		}
		return rules;
	}
}
