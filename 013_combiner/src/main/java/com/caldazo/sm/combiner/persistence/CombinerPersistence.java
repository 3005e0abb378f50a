/*
 * Turns combiner values into rows for two prepared inserts that a spooler queues. The constructor
 * registers each insert with its column types and keeps the identifier the spooler returns;
 * persistSnapshot and persistDrillDown then pass an argument array under that identifier. Resource
 * names are joined into one text column, and KQI resource ids are spread over four id columns.
 */
package com.caldazo.sm.combiner.persistence;

import com.caldazo.jdbc.type.dictionary.TypeDescriptor;
import com.caldazo.jdbc.type.simple.DoubleDescriptor;
import com.caldazo.jdbc.type.simple.IntegerDescriptor;
import com.caldazo.jdbc.type.simple.StringDescriptor;
import com.caldazo.jdbc.type.simple.TimeStampDescriptor;
import com.caldazo.persist.spooler.Spooler;
import com.caldazo.persist.spooler.SpoolerContext;
import com.caldazo.sm.shared.interfaces.indicator.IndicatorClass;
import com.caldazo.sm.shared.interfaces.indicator.IndicatorSnapshot;
import com.caldazo.sm.shared.interfaces.resource.Resource;

/**
 * Writes the combiner's values through a spooler (tables of config/db/combiner.sql): the combined
 * KQI values into combiner_kqi, the drill-down rows (a value and the value it was computed from)
 * into combiner_kqi_drilldown.
 */
public final class CombinerPersistence {

	private static final String INSERT_KQI = "INSERT INTO combiner_kqi (pkuid, modelpkuid, modelname, rollupid, "
			+ "resources, resid1, resid2, resid3, resid4, starttime, endtime, value, weight, accuracy, batch, "
			+ "computetime) VALUES (?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?)";

	private static final String INSERT_DRILLDOWN = "INSERT INTO combiner_kqi_drilldown (parent_snapshotkey, "
			+ "snapshotkey, modelname, resources, starttime, endtime, value, weight, accuracy) "
			+ "VALUES (?, ?, ?, ?, ?, ?, ?, ?, ?)";

	/**
	 * Column types shared by both inserts; each type array below lists one per placeholder, in
	 * column order: 16 for the KQI insert, 9 for the drill-down insert.
	 */
	private static final TypeDescriptor STRING = new StringDescriptor();

	private static final TypeDescriptor INTEGER = new IntegerDescriptor();

	private static final TypeDescriptor TIME = new TimeStampDescriptor();

	private static final TypeDescriptor DOUBLE = new DoubleDescriptor();

	private final Spooler spooler;

	/**
	 * Identifier the spooler gave the KQI insert; persistSnapshot passes it so its array is bound
	 * to that statement.
	 */
	private final int kqiRow;

	private final int drilldownRow;

	public CombinerPersistence(Spooler spooler) {
		// Assigned first because register reads the spooler.
		this.spooler = spooler;
		// The order of these types must match INSERT_KQI: three strings, rollup id, resource
		// names, four resource ids, two times, value, weight, accuracy, batch id, compute time.
		kqiRow = register(INSERT_KQI, new TypeDescriptor[] { STRING, STRING, STRING, INTEGER, STRING, INTEGER, INTEGER,
				INTEGER, INTEGER, TIME, TIME, DOUBLE, DOUBLE, DOUBLE, STRING, TIME });
		drilldownRow = register(INSERT_DRILLDOWN, new TypeDescriptor[] { STRING, STRING, STRING, STRING, TIME, TIME,
				DOUBLE, DOUBLE, DOUBLE });
	}

	private int register(String sql, TypeDescriptor[] types) {
		SpoolerContext context = new SpoolerContext(null, 1);
		context.setInsertPreparedStatementStr(sql);
		context.setInsertPreparedStatementTypes(types);
		// The row identifier comes from the context the spooler returns on registration.
		return spooler.registerPersistenceContext(context).getIdentifier();
	}

	/**
	 * Queues the row of a combined KQI value.
	 */
	public void persistSnapshot(IndicatorSnapshot snapshot) {
		IndicatorClass ic = snapshot.getIndicator().getIndicatorClass();
		Resource[] resources = snapshot.getIndicator().getResource();
		// Only four id columns exist: with two resources ids[2] and ids[3] stay null, and with
		// more than four, those after the fourth are not stored.
		Integer[] ids = new Integer[4];
		for (int i = 0; i < resources.length && i < ids.length; i++) {
			ids[i] = resources[i].getResourceOMKey();
		}
		// The model key is stored as its string form, or null when the class has none.
		Object pkuid = ic.getModelPKUID();
		// Values follow the INSERT_KQI column order; the snapshot must carry a batch, since its
		// batch id fills the batch column.
		spooler.persistPrepared(kqiRow, new Object[] { snapshot.getSnapshotKey(), pkuid == null ? null : pkuid.toString(),
				ic.getName(), Integer.valueOf(ic.getRollupLevel().getId()), names(resources), ids[0], ids[1], ids[2],
				ids[3], snapshot.getTimeInterval().getStart(), snapshot.getTimeInterval().getEnd(), snapshot.getValue(),
				snapshot.getWeight(), snapshot.getAccuracy(), snapshot.getBatch().getBatchId(),
				snapshot.getSLMComputeTime() });
	}

	/**
	 * Queues the row that links a value to one it was computed from.
	 */
	public void persistDrillDown(String parentKey, IndicatorSnapshot child) {
		// Parent key first, then the child's own key, model name, resources, interval and figures,
		// in INSERT_DRILLDOWN order.
		spooler.persistPrepared(drilldownRow, new Object[] { parentKey, child.getSnapshotKey(),
				child.getIndicator().getIndicatorClass().getName(), names(child.getIndicator().getResource()),
				child.getTimeInterval().getStart(), child.getTimeInterval().getEnd(), child.getValue(),
				child.getWeight(), child.getAccuracy() });
	}

	/**
	 * Joins names with commas and no separator before the first, e.g. resources named a and b give
	 * "a,b".
	 */
	private static String names(Resource[] resources) {
		StringBuffer names = new StringBuffer();
		for (int i = 0; i < resources.length; i++) {
			names.append(i == 0 ? "" : ",").append(resources[i].getName());
		}
		return names.toString();
	}
}
