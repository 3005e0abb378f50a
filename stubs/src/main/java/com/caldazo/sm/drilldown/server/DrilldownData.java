/*
 * Stand-in for the KQI drill-down and history server, which is not part of this repository: reads
 * the drill-down trees and the stored values of the KQI tables that the engines server
 * (kqi_snapshot, kqi_drilldown_tmp, slm_slo_evaluation) and the combiner (combiner_kqi,
 * combiner_kqi_drilldown) write (README "Drilldown, history and report stand-ins").
 */
package com.caldazo.sm.drilldown.server;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;

import com.caldazo.log.manager.LoggingManager;
import com.caldazo.log.spi.CTLogger;
import com.caldazo.om.exceptions.OMException;
import com.caldazo.om.support.discovery.SessionLocatorImpl;
import com.caldazo.sm.drilldown.dom.IndicatorDRLDNodeConstants;
import com.caldazo.sm.drilldown.dom.IndicatorDRLDNodeValue;
import com.caldazo.sm.historical.drilldown.dom.value.KQISnapshotValue;
import com.caldazo.sm.kqims.om.kqimodel.sessions.KqiModelManagementSession;

/**
 * Queries on the KQI tables of the database db/default.
 */
final class DrilldownData {

	private static final CTLogger logger = LoggingManager.getLogger(DrilldownData.class);

	private static final String ENGINE_CHILDREN = "select snapshotkey, modelname, indicatortype, rollupid, timezone,"
			+ " resname1, resname2, resname3, resname4, value, weight, accuracy, calculationtime, starttime, endtime"
			+ " from kqi_drilldown_tmp where parent_snapshotkey = ? order by modelname, resname1, resname2, resname3,"
			+ " resname4";

	/** The parent is a combined value (then the row is an aggregate) or an aggregate. */
	private static final String COMBINER_CHILDREN = "select d.snapshotkey, d.modelname, d.resources, d.value,"
			+ " d.weight, d.accuracy, d.starttime, d.endtime, p.rollupid, p.computetime from combiner_kqi_drilldown d"
			+ " left join combiner_kqi p on p.pkuid = d.parent_snapshotkey where d.parent_snapshotkey = ?"
			+ " order by d.modelname, d.resources";

	/** Rollup level and computation time of a stored value. */
	private static final String STORED = "select rollupid, computetime from combiner_kqi where pkuid = ?"
			+ " union all select rollupid, computetime from kqi_snapshot where pkuid = ?"
			+ " union all select rollupid, calculationtime from kqi_drilldown_tmp where snapshotkey = ?";

	/** The SLO state of a model's resource at a time: the last change before it. */
	private static final String SLO_STATE = "select e.newstate from slm_slo_evaluation e"
			+ " join sqm_slo s on s.sloid = e.slo_id where s.modelname = ? and e.resourcename = ?"
			+ " and e.startinterval <= ? order by e.startinterval desc, e.evaltime desc limit 1";

	private static final String MODEL = "select modelname from sa_hst_kqimodel where modelpkuid = ?";

	private static final String HISTORY = "select pkuid, starttime, endtime, computetime, gi, value, weight,"
			+ " accuracy, timezone from kqi_snapshot where modelpkuid = ? and rollupid = ? and starttime >= ?"
			+ " and endtime <= ?%s union all select pkuid, starttime, endtime, computetime, null, value, weight,"
			+ " accuracy, null from combiner_kqi where modelpkuid = ? and rollupid = ? and starttime >= ?"
			+ " and endtime <= ?%s order by 3, 4";

	/** Rollup level of each model, from the KQI model server, for values stored without one. */
	private final HashMap<String, Integer> modelLevels = new HashMap<String, Integer>();

	/**
	 * A value of a drill-down tree.
	 */
	static final class Row {
		String key;
		String parent;
		String model;
		Integer type;
		Integer rollup;
		Integer timezone;
		String[] resources;
		Double value;
		Double weight;
		Float accuracy;
		Date calculation;
		Date start;
		Date end;

		IndicatorDRLDNodeValue toValue() {
			IndicatorDRLDNodeValue v = new IndicatorDRLDNodeValue();
			v.set("SNAPSHOTKEY", key);
			v.set("PARENT_SNAPSHOTKEY", parent);
			v.set("MODELNAME", model);
			v.set("INDICATORTYPE", type);
			v.set("ROLLUPID", rollup);
			v.set("TIMEZONE", timezone);
			v.set("RESOURCENAMES", resources);
			v.set("VALUE", value);
			v.set("WEIGHT", weight);
			v.set("ACCURACY", accuracy);
			v.set("CALCULATIONTIME", calculation);
			v.set("STARTTIME", start);
			v.set("ENDTIME", end);
			return v;
		}
	}

	/**
	 * @param recursive the whole tree below the value, else its children only
	 * @return the values below the value, each after the value it went into
	 */
	List<Row> getTree(Connection c, String root, boolean recursive) throws SQLException {
		List<Row> tree = new ArrayList<Row>();
		LinkedList<Object[]> parents = new LinkedList<Object[]>();
		Object[] stored = getStored(c, root);
		parents.add(new Object[] { root, stored == null ? null : stored[1] });
		while (!parents.isEmpty()) {
			Object[] parent = parents.removeFirst();
			List<Row> children = getChildren(c, (String) parent[0], (Date) parent[1]);
			tree.addAll(children);
			for (int i = 0; recursive && i < children.size(); i++) {
				parents.add(new Object[] { children.get(i).key, children.get(i).calculation });
			}
		}
		return tree;
	}

	/**
	 * The rows of the engines give everything; a row of the combiner below a combined value is the
	 * aggregate of a model at the combined value's level, computed with it; below an aggregate it
	 * is a value of the model, whose level and computation time are those it was stored with (else
	 * the model's level and the aggregate's time).
	 */
	private List<Row> getChildren(Connection c, String parent, Date parentTime) throws SQLException {
		List<Row> children = new ArrayList<Row>();
		PreparedStatement ps = c.prepareStatement(ENGINE_CHILDREN);
		try {
			ps.setString(1, parent);
			ResultSet rs = ps.executeQuery();
			while (rs.next()) {
				Row row = new Row();
				row.key = rs.getString(1);
				row.parent = parent;
				row.model = rs.getString(2);
				row.type = integer(rs, 3);
				row.rollup = integer(rs, 4);
				row.timezone = integer(rs, 5);
				ArrayList<String> names = new ArrayList<String>();
				for (int i = 6; i <= 9; i++) {
					if (rs.getString(i) != null) {
						names.add(rs.getString(i));
					}
				}
				row.resources = names.toArray(new String[names.size()]);
				fill(row, rs, 10);
				row.calculation = rs.getTimestamp(13);
				row.start = rs.getTimestamp(14);
				row.end = rs.getTimestamp(15);
				children.add(row);
			}
		} finally {
			ps.close();
		}
		ps = c.prepareStatement(COMBINER_CHILDREN);
		try {
			ps.setString(1, parent);
			ResultSet rs = ps.executeQuery();
			while (rs.next()) {
				Row row = new Row();
				row.key = rs.getString(1);
				row.parent = parent;
				row.model = rs.getString(2);
				row.resources = rs.getString(3) == null ? new String[0] : rs.getString(3).split(",");
				fill(row, rs, 4);
				row.start = rs.getTimestamp(7);
				row.end = rs.getTimestamp(8);
				if (rs.getObject(9) != null) {
					row.type = IndicatorDRLDNodeConstants.RESOURCE_AGGREGATE;
					row.rollup = integer(rs, 9);
					row.calculation = rs.getTimestamp(10);
				} else {
					row.type = IndicatorDRLDNodeConstants.SIMPLE_INDICATOR;
					Object[] stored = getStored(c, row.key);
					row.rollup = stored != null ? (Integer) stored[0] : getModelLevel(row.model);
					row.calculation = stored != null && stored[1] != null ? (Date) stored[1] : parentTime;
				}
				children.add(row);
			}
		} finally {
			ps.close();
		}
		return children;
	}

	private static void fill(Row row, ResultSet rs, int first) throws SQLException {
		row.value = (Double) rs.getObject(first);
		row.weight = (Double) rs.getObject(first + 1);
		Object accuracy = rs.getObject(first + 2);
		row.accuracy = accuracy == null ? null : Float.valueOf(((Number) accuracy).floatValue());
	}

	private static Integer integer(ResultSet rs, int column) throws SQLException {
		Object o = rs.getObject(column);
		return o == null ? null : Integer.valueOf(((Number) o).intValue());
	}

	/**
	 * @return rollup level and computation time of a stored value; null if it is not stored
	 */
	private static Object[] getStored(Connection c, String key) throws SQLException {
		PreparedStatement ps = c.prepareStatement(STORED);
		try {
			ps.setString(1, key);
			ps.setString(2, key);
			ps.setString(3, key);
			ResultSet rs = ps.executeQuery();
			return rs.next() ? new Object[] { integer(rs, 1), rs.getTimestamp(2) } : null;
		} finally {
			ps.close();
		}
	}

	/**
	 * @return the rollup level of the model in the KQI model server; null if it can't be had
	 */
	private synchronized Integer getModelLevel(String model) {
		if (!modelLevels.containsKey(model)) {
			try {
				KqiModelManagementSession models = (KqiModelManagementSession) SessionLocatorImpl.getSessionLocator()
						.lookupSession(KqiModelManagementSession.ENTITY_TYPE, "Management", "DEFAULT");
				modelLevels.put(model, models.getKqiModel(model).getRollupId());
			} catch (OMException e) {
				logger.warn("No rollup level for the values of " + model + ": " + e.getMessage());
				return null;
			}
		}
		return modelLevels.get(model);
	}

	/**
	 * @return the SLO state (1 clear, 2 warning, 3 violation) of the value's model and resources at
	 *         its start; 0 if none
	 */
	static int getSloState(Connection c, Row row) throws SQLException {
		PreparedStatement ps = c.prepareStatement(SLO_STATE);
		try {
			ps.setString(1, row.model);
			ps.setString(2, String.join(",", row.resources));
			ps.setTimestamp(3, new Timestamp(row.start.getTime()));
			ResultSet rs = ps.executeQuery();
			return rs.next() ? rs.getInt(1) : 0;
		} finally {
			ps.close();
		}
	}

	/**
	 * @return whether the KQI model server has a model of that id
	 */
	static boolean isModel(Connection c, String modelPK) throws SQLException {
		PreparedStatement ps = c.prepareStatement(MODEL);
		try {
			ps.setString(1, modelPK);
			return ps.executeQuery().next();
		} finally {
			ps.close();
		}
	}

	/**
	 * @return the values of the model (engines and combiner) of those resources at that level whose
	 *         interval lies in [start, end], by end and computation time
	 */
	static List<KQISnapshotValue> getHistory(Connection c, String modelPK, Integer rollup, int[] resources, Date start,
			Date end) throws SQLException {
		StringBuffer where = new StringBuffer();
		for (int i = 0; i < resources.length; i++) {
			where.append(" and resid").append(i + 1).append(" = ?");
		}
		PreparedStatement ps = c.prepareStatement(String.format(HISTORY, where, where));
		try {
			int p = 1;
			for (int table = 0; table < 2; table++) {
				ps.setString(p++, modelPK);
				ps.setInt(p++, rollup.intValue());
				ps.setTimestamp(p++, new Timestamp(start.getTime()));
				ps.setTimestamp(p++, new Timestamp(end.getTime()));
				for (int i = 0; i < resources.length; i++) {
					ps.setInt(p++, resources[i]);
				}
			}
			ResultSet rs = ps.executeQuery();
			List<KQISnapshotValue> values = new ArrayList<KQISnapshotValue>();
			while (rs.next()) {
				Timestamp computed = rs.getTimestamp(4);
				Object accuracy = rs.getObject(8);
				values.add(new KQISnapshotValue(rs.getString(1), rs.getTimestamp(2).getTime(),
						rs.getTimestamp(3).getTime(), computed == null ? 0 : computed.getTime(), rs.getString(5),
						(Double) rs.getObject(6), (Double) rs.getObject(7),
						accuracy == null ? 100f : ((Number) accuracy).floatValue(), integer(rs, 9)));
			}
			return values;
		} finally {
			ps.close();
		}
	}
}
