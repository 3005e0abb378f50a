package com.caldazo.slm.sla.eval.kqiaggregation;

import java.sql.PreparedStatement;
import java.sql.Timestamp;
import java.util.Date;

import com.caldazo.db.jdbc.connection.GenericConnection;

/**
 * Rows of the database for the tests of the KQI history: statements, KQI models (as the KQI model
 * server stores them, with an end date far ahead, so that the model server itself doesn't load
 * these) and KQI values of the history (as the engines store them).
 */
public final class TestKqiHistory {

	private TestKqiHistory() {
	}

	/**
	 * Each call opens and closes its own connection. The arguments bind in order to the 1-based
	 * placeholders.
	 */
	public static void update(String sql, Object[] args) throws Exception {
		GenericConnection connection = GenericConnection.open("default");
		try {
			PreparedStatement statement = connection.getConnection().prepareStatement(sql);
			for (int i = 0; i < args.length; i++) {
				statement.setObject(i + 1, args[i]);
			}
			statement.executeUpdate();
			statement.close();
		} finally {
			connection.close();
		}
	}

	/**
	 * Deletes the history and model rows of the model key.
	 */
	public static void model(String pkuid, String name) throws Exception {
		clear(pkuid);
		// After the delete, the model row is inserted with an empty definition.
		update("insert into sa_hst_kqimodel (modelpkuid, modelname, datasourcetype, modifyordeldate, definition)"
				+ " values (?, ?, 'Test', timestamp '2999-01-01 00:00:00', ?)", new Object[] { pkuid, name, new byte[0] });
	}

	public static void clear(String pkuid) throws Exception {
		// Values go before the model row they belong to.
		update("delete from kqi_snapshot where modelpkuid = ?", new Object[] { pkuid });
		update("delete from sa_hst_kqimodel where modelpkuid = ?", new Object[] { pkuid });
	}

	/**
	 * A KQI value of the resource of the key at rollup level 1.
	 */
	public static void value(String pkuid, int resourceKey, long start, long end, double value) throws Exception {
		// The row key joins model key, resource key and start, so two values of one resource in
		// one model need different starts.
		update("insert into kqi_snapshot (pkuid, modelpkuid, starttime, endtime, resid1, rollupid, value, weight,"
				+ " accuracy, computetime) values (?, ?, ?, ?, ?, 1, ?, 1, 1, ?)", new Object[] {
				pkuid + ":" + resourceKey + ":" + start, pkuid, new Timestamp(start), new Timestamp(end),
				Integer.valueOf(resourceKey), Double.valueOf(value), new Timestamp(new Date().getTime()) });
	}
}
