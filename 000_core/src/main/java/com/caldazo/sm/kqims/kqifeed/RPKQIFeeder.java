package com.caldazo.sm.kqims.kqifeed;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.util.Date;

import com.caldazo.jdbc.connection.GenericPoolConnection;
import com.caldazo.jdbc.pool.PoolException;
import com.caldazo.jdbc.pool.PoolType;
import com.caldazo.jdbc.session.Session;
import com.caldazo.log.manager.LoggingManager;
import com.caldazo.log.spi.CTLogger;
import com.caldazo.sm.kqims.om.kqi.KQISnapshot;

/**
 * Replays the KQI values of the history (view sa_hst_kqivalue) of an interval, in the order of
 * their start, to a router.
 */
public class RPKQIFeeder {

	/**
	 * This is an overlap test with [start, end). For 10:00-11:00, a value of 09:45-10:00 is left
	 * out, and one of 10:55-11:15 is included.
	 */
	private static final String SELECT = "SELECT pkuid, modelpkuid, starttime, endtime, gi, resid1, resid2, resid3,"
			+ " resid4, rollupid, timezone, value, weight, accuracy, computetime FROM sa_hst_kqivalue"
			+ " WHERE endtime > ? AND starttime < ? ORDER BY starttime, endtime";

	private static final CTLogger logger = LoggingManager.getLogger(RPKQIFeeder.class);

	private final Session session;

	private final int numberOfReconnects;

	private final long reconnectDelay;

	public RPKQIFeeder(Session session, int numberOfReconnects, long reconnectDelay) {
		this.session = session;
		this.numberOfReconnects = numberOfReconnects;
		this.reconnectDelay = reconnectDelay;
	}

	/**
	 * Hands every KQI value of the history that overlaps [start, end) to the router; a read that
	 * fails before the first value is tried again after the reconnect delay, as often as the
	 * reconnects allow.
	 *
	 * @return the number of KQI values read; -1 when the history can't be read, or the router
	 *         could not be initialized (resource manager or history not reached)
	 */
	public int scheduleSelects(Date start, Date end, RPKQIRouter router) {
		if (!router.isInitialized()) {
			return -1;
		}
		for (int attempt = 0;; attempt++) {
			// Counts the values routed in this attempt. It is an array so select can update it
			// before it throws.
			int[] routed = new int[1];
			try {
				return select(start, end, router, routed);
			} catch (Exception e) {
				logger.error(e);
				// Retries only while nothing was routed, so no value reaches the router twice.
				// With numberOfReconnects 2 there are at most 3 attempts.
				if (routed[0] > 0 || attempt >= numberOfReconnects) {
					return -1;
				}
			}
			try {
				Thread.sleep(reconnectDelay);
			} catch (InterruptedException e) {
				return -1;
			}
		}
	}

	private int select(Date start, Date end, RPKQIRouter router, int[] routed) throws PoolException, SQLException {
		GenericPoolConnection connection = session.getConnection(PoolType.read);
		try {
			PreparedStatement statement = connection.getConnection().prepareStatement(SELECT);
			statement.setTimestamp(1, new Timestamp(start.getTime()));
			statement.setTimestamp(2, new Timestamp(end.getTime()));
			ResultSet rows = statement.executeQuery();
			while (rows.next()) {
				KQISnapshot kqi = new KQISnapshot();
				kqi.setSnapshotKey(rows.getString(1));
				kqi.setStartTime(rows.getTimestamp(3));
				kqi.setEndTime(rows.getTimestamp(4));
				kqi.setGI(rows.getString(5));
				// Always four dimensions. Unused ones are null.
				kqi.setResourceId(new Integer[] { integer(rows, 6), integer(rows, 7), integer(rows, 8), integer(rows, 9) });
				kqi.setRollupId(integer(rows, 10));
				kqi.setTimezone(integer(rows, 11));
				// getDouble and getFloat give 0 for SQL NULL, so a missing value or accuracy is
				// routed as 0. Weight alone keeps null.
				kqi.setValue(Double.valueOf(rows.getDouble(12)));
				double weight = rows.getDouble(13);
				kqi.setWeight(rows.wasNull() ? null : Double.valueOf(weight));
				kqi.setAccuracy(Float.valueOf(rows.getFloat(14)));
				kqi.setSlmComputeTime(rows.getTimestamp(15));
				router.route(rows.getString(2), kqi);
				routed[0]++;
			}
			statement.close();
			return routed[0];
		} finally {
			// Released in finally, also when routing throws.
			connection.release();
		}
	}

	private static Integer integer(ResultSet rows, int column) throws SQLException {
		// getInt returns 0 for SQL NULL, and wasNull tells the two apart.
		int value = rows.getInt(column);
		return rows.wasNull() ? null : Integer.valueOf(value);
	}
}
