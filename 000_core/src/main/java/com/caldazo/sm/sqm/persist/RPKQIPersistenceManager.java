package com.caldazo.sm.sqm.persist;

import java.util.ArrayList;

import com.caldazo.jdbc.relation.sql.TableReader;
import com.caldazo.persist.spooler.Spooler;
import com.caldazo.persist.spooler.SpoolerMap;
import com.caldazo.persist.spooler.SpoolerParams;
import com.caldazo.sm.sqm.indicmgmt.KqiSnapshotProcessor;

/**
 * Persistence of the KQI values of the engines: one spooler (session file
 * resources/session/kqi/session.xml) that knows the tables of resources/session/kqi/kqi.sql; the
 * KQI values go to kqi_snapshot. It also keeps the processor that publishes the KQI values of the
 * data source, and the SQL rollups of its models.
 */
public final class RPKQIPersistenceManager {

	public static final String TABLES = "resources/session/kqi/kqi.sql";

	private static RPKQIPersistenceManager instance;

	private final Spooler spooler;

	private final SpoolerMap spoolerMap;

	private KqiSnapshotProcessor kqiSnapshotProcessor;

	/**
	 * Both rollup lists start empty until setRollupQueries is called.
	 */
	private ArrayList<String> rollupQueries = new ArrayList<String>();

	private ArrayList<Object[]> rollupParameters = new ArrayList<Object[]>();

	/**
	 * The tables are added before the map is made and the spooler is started, so it knows them
	 * from its start.
	 */
	private RPKQIPersistenceManager() {
		spooler = new Spooler("KQI", new Params());
		spooler.addRelations(TableReader.readRelations(TABLES));
		spoolerMap = new SpoolerMap(spooler, null);
		spooler.start();
	}

	/**
	 * Synchronized so that concurrent first calls can't create and start two spoolers.
	 */
	public static synchronized RPKQIPersistenceManager getInstance() {
		if (instance == null) {
			instance = new RPKQIPersistenceManager();
		}
		return instance;
	}

	public Spooler getSpooler() {
		return spooler;
	}

	public SpoolerMap getSpoolerMap() {
		return spoolerMap;
	}

	public String getRPKQITable() {
		return "kqi_snapshot";
	}

	public KqiSnapshotProcessor getKqiSnapshotProcessor() {
		return kqiSnapshotProcessor;
	}

	public void setKqiSnapshotProcessor(KqiSnapshotProcessor kqiSnapshotProcessor) {
		this.kqiSnapshotProcessor = kqiSnapshotProcessor;
	}

	/**
	 * @param parameters for each query, its parameters before the batch id
	 */
	public void setRollupQueries(ArrayList<String> queries, ArrayList<Object[]> parameters) {
		// The lists are kept as given, not copied. Entries match by index: parameters.get(i)
		// belongs to queries.get(i).
		this.rollupQueries = queries;
		this.rollupParameters = parameters;
	}

	private static final class Params extends SpoolerParams {

		Params() {
			sessionFile = "resources/session/kqi/session.xml";
			recoverySleep = 10 * 1000L;
			flushSleep = 1000L;
		}
	}
}
