package com.caldazo.sm.sqm.model;

import java.util.HashMap;

import com.caldazo.sm.shared.interfaces.datasource.DataSourceType;
import com.caldazo.sm.sqm.rollup.ComputationParameter;

/**
 * Builds the class of a model whose formula is neither Custom nor Expression, and tells what the
 * last class built asks of its inputs: the periods they must keep (its window, less one period
 * when it is sliced at offset 1 or more) and their historical storage type.
 */
class KQIClassBuilder {

	private final DataSourceType dataSourceType;

	/**
	 * Holds the value of the last build only; each build overwrites it.
	 */
	private int cacheRequest;

	private int hmdlTypeCode;

	KQIClassBuilder(DataSourceType dataSourceType) {
		this.dataSourceType = dataSourceType;
	}

	IndicatorClassImpl build(String name, String formula, HashMap<String, ComputationParameter> inputs,
			int timesliceOffset, int noOfPeriods, int hmdlTypeCode) {
		CombinedKQIClassImpl ic = new CombinedKQIClassImpl(formula);
		ic.setName(name);
		ic.setDataSourceType(dataSourceType);
		ic.setHmdlTypeCode(hmdlTypeCode);
		// The window less one period when sliced at offset 1 or more; a negative window asks for
		// none. E.g. 4 periods at offset 2 give 3, and at offset 0 give 4.
		cacheRequest = noOfPeriods < 0 ? 0 : noOfPeriods - (timesliceOffset >= 1 ? 1 : 0);
		this.hmdlTypeCode = hmdlTypeCode;
		return ic;
	}

	int getCacheRequest() {
		return cacheRequest;
	}

	int getHmdlTypeCode() {
		return hmdlTypeCode;
	}
}
