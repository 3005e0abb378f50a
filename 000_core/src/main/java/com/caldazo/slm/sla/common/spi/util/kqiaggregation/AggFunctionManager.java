package com.caldazo.slm.sla.common.spi.util.kqiaggregation;

/**
 * The aggregation functions by id.
 */
public final class AggFunctionManager {

	private static final AggFunctionManager instance = new AggFunctionManager();

	private final AggregationFunction[] functions = { AggregationFunction.AVG, AggregationFunction.MAX,
			AggregationFunction.MIN };

	private AggFunctionManager() {
	}

	public static AggFunctionManager getInstance() {
		return instance;
	}

	/**
	 * @return the AggregationFunction of the id
	 * @throws IllegalArgumentException for an unknown id
	 */
	public Object resolveHandle(int id) {
		// A linear search over three entries. Ids start at 1, so they are not array positions.
		for (int i = 0; i < functions.length; i++) {
			if (functions[i].getId() == id) {
				return functions[i];
			}
		}
		throw new IllegalArgumentException("No aggregation function " + id);
	}

	/**
	 * @return every AggregationFunction, by id
	 */
	public Module[] getModules() {
		// The clone is a new array, so a caller changing it leaves the lookup order here as it
		// was.
		return (Module[]) functions.clone();
	}
}
