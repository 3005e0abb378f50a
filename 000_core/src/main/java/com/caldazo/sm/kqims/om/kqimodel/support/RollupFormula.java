package com.caldazo.sm.kqims.om.kqimodel.support;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * How a KQI model is rolled up to higher rollup levels: who does it (the adapter, the combiner or
 * SQL), the value and weight aggregation (AggregationAlgorithm names, or the columns of an
 * adapter rollup), the rollup paths as lists of rollup level ids (each from the model's own
 * level up), and whether drill-down links are kept.
 */
public class RollupFormula implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * CachedKQIModel counts drill-down links only for ADAPTER and COMBINER rollups, never for SQL
	 * ones.
	 */
	public enum Type {
		ADAPTER, COMBINER, SQL
	}

	private Type type;
	private String valueFormula;
	private String weightFormula;
	private boolean withDrilldown;
	/**
	 * Starts empty rather than null, so getDistinctRollupLevelIds works before setRollupLevelIds
	 * is called; the setter keeps the array it gets, not a copy.
	 */
	private int[][] rollupLevelIds = new int[0][];

	public Type getType() {
		return type;
	}

	public void setType(Type type) {
		this.type = type;
	}

	public String getValueFormula() {
		return valueFormula;
	}

	public void setValueFormula(String valueFormula) {
		this.valueFormula = valueFormula;
	}

	public String getWeightFormula() {
		return weightFormula;
	}

	public void setWeightFormula(String weightFormula) {
		this.weightFormula = weightFormula;
	}

	public boolean isWithDrilldown() {
		return withDrilldown;
	}

	public void setWithDrilldown(boolean withDrilldown) {
		this.withDrilldown = withDrilldown;
	}

	public int[][] getRollupLevelIds() {
		return rollupLevelIds;
	}

	public void setRollupLevelIds(int[][] rollupLevelIds) {
		this.rollupLevelIds = rollupLevelIds;
	}

	/** Every level id of the paths once, in the order of first appearance. */
	public int[] getDistinctRollupLevelIds() {
		// Paths {{1,2,3},{1,4,3}} give {1,2,3,4}: a level shared by several paths appears once,
		// where it first occurs.
		ArrayList<Integer> ids = new ArrayList<Integer>();
		for (int i = 0; i < rollupLevelIds.length; i++) {
			for (int j = 0; j < rollupLevelIds[i].length; j++) {
				Integer id = Integer.valueOf(rollupLevelIds[i][j]);
				if (!ids.contains(id)) {
					ids.add(id);
				}
			}
		}
		int[] result = new int[ids.size()];
		for (int i = 0; i < result.length; i++) {
			result[i] = ids.get(i).intValue();
		}
		return result;
	}
}
