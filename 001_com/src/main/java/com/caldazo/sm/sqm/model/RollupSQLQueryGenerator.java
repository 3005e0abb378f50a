package com.caldazo.sm.sqm.model;

import java.text.MessageFormat;
import java.util.ArrayList;

import com.caldazo.sm.kqims.om.kqimodel.SimpleKqiModelValue;
import com.caldazo.sm.kqims.om.kqimodel.support.AggregationAlgorithm;
import com.caldazo.sm.kqims.om.kqimodel.support.RollupFormula;
import com.caldazo.sm.rm.dom.type.support.RollupLevel;
import com.caldazo.sm.shared.interfaces.datasource.DataSourceType;
import com.caldazo.sm.shared.interfaces.resource.ResourceType;
import com.caldazo.sm.sqm.persist.RPKQIPersistenceManager;

/**
 * Writes the SQL of the rollups that the database does (rollup type SQL): for each step of a
 * rollup path of a model, an INSERT of the KQI rows of the higher level, aggregated from the rows
 * of the lower level of one batch (the parameter) over the members of each group. The group of a
 * member is read from the table of the lower level (resourcekey, groupkey). The parameters of a
 * query are the values of its entry in getSqlClasses (higher rollup level id, model key, lower
 * rollup level id) followed by the batch id.
 */
class RollupSQLQueryGenerator {

	private final SimpleKqiModelValue[] models;

	private final ResourceType[] types;

	private final ArrayList<String> queries = new ArrayList<String>();

	private final ArrayList<Object[]> classes = new ArrayList<Object[]>();

	/**
	 * types[i] is the resource type of models[i]; both arrays are read by the same index.
	 */
	RollupSQLQueryGenerator(SimpleKqiModelValue[] models, ResourceType[] types, DataSourceType dataSourceType) {
		this.models = models;
		this.types = types;
	}

	void generate() {
		String table = RPKQIPersistenceManager.getInstance().getRPKQITable();
		for (int i = 0; i < models.length; i++) {
			RollupFormula rf = models[i].extractRollupComputation();
			AggregationAlgorithm aggr = AggregationAlgorithm.getByXML(rf.getValueFormula());
			// A model whose aggregation has no SQL form gets no query; its rollup is not done in
			// the database.
			if (aggr == null || aggr.getSql() == null) {
				continue;
			}
			int[][] paths = rf.getRollupLevelIds();
			for (int p = 0; p < paths.length; p++) {
				// Each pair of neighbouring level ids in a path is one step: a path of 3 levels
				// gives 2 queries.
				for (int j = 1; j < paths[p].length; j++) {
					RollupLevel from = types[i].findRollupLevelById(paths[p][j - 1]);
					RollupLevel to = types[i].findRollupLevelById(paths[p][j]);
					// An unknown level id adds neither a query nor a class entry, so the two lists
					// stay aligned by index.
					if (from == null || to == null) {
						continue;
					}
					// The aggregation SQL is a pattern where {0} is the value column and {1} the
					// weight column of the lower level.
					String value = MessageFormat.format(aggr.getSql(), new Object[] { "k.value", "k.weight" });
					// The key hashes batch, group and model, so each group gets one row per batch
					// and model. The weight is summed, and accuracy is fixed at 100.
					queries.add("INSERT INTO " + table + " (pkuid, modelpkuid, batch, starttime, endtime, resid1,"
							+ " rollupid, value, weight, accuracy, computetime) SELECT md5(k.batch || g.groupkey || k.modelpkuid),"
							+ " k.modelpkuid, k.batch, k.starttime, k.endtime, g.groupkey, CAST(? AS INTEGER), " + value
							+ ", SUM(k.weight), 100, now() FROM " + table + " k JOIN " + from.getTableName()
							+ " g ON g.resourcekey = k.resid1 WHERE k.modelpkuid = ? AND k.rollupid = ? AND k.batch = ?"
							+ " GROUP BY k.modelpkuid, k.batch, k.starttime, k.endtime, g.groupkey");
					// In placeholder order: the target level, the model key and the source level.
					// The caller binds the batch last.
					classes.add(new Object[] { Integer.valueOf(to.getId()),
							String.valueOf(models[i].getEntityKey().getPrimaryKey()), Integer.valueOf(from.getId()) });
				}
			}
		}
	}

	ArrayList<String> getSqlQueries() {
		return queries;
	}

	ArrayList<Object[]> getSqlClasses() {
		return classes;
	}
}
