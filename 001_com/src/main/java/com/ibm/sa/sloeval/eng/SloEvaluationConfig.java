/*
 * Builds a 4x4 table, indexed by old and new state (undef, clear, warn, error), that decides
 * whether a change must be evaluated for one operation. init fills each cell from properties,
 * preferring an application-specific key over a generic one. evaluate treats each cell as never,
 * always, or a relative-change threshold.
 */
package com.ibm.sa.sloeval.eng;

import com.caldazo.config.ConfigurationManagerFactory;
import com.caldazo.config.spi.ConfigurationManager;
import com.caldazo.config.url.URLPropertiesConfiguration;
import com.caldazo.log.manager.LoggingManager;
import com.caldazo.log.spi.CTLogger;
import com.caldazo.util.PropertiesHelper;

public class SloEvaluationConfig {
	private static CTLogger trace = LoggingManager.getLogger(SloEvaluationConfig.class);
	/**
	 * A negative cell means skip, zero means always evaluate, and a positive cell is a fraction
	 * that the relative change must exceed. Cells left unset stay at 0.
	 */
	private final double[][] matrix = new double[4][4];
	private static final String[] states = new String[]{"undef", "clear", "warn", "error"};

	public static SloEvaluationConfig init(String operation) {
		SloEvaluationConfig cfg = new SloEvaluationConfig();
		String appName = System.getProperty("application.name");
		try {
			ConfigurationManager manager = ConfigurationManagerFactory.getInstance();
			URLPropertiesConfiguration props = (URLPropertiesConfiguration) manager.lookup("service/dom", "sqmslo");
			// Keys are looked up under the prefix com.ibm.slo.<operation>.
			PropertiesHelper helper = new PropertiesHelper(props.getProperties(), "com.ibm.slo." + operation + '.', "slo");
			for (int i = 0; i < states.length; i++) {
				for (int j = 0; j < states.length; j++) {
					// The key <appName>.clear.warn, for example, is tried before the plain
					// clear.warn.
					String s = helper.getString(appName + '.' + states[i] + '.' + states[j], null);
					if (s == null) {
						s = helper.getString(states[i] + '.' + states[j], null);
					}
					if (s == null) {
						cfg.matrix[i][j] = -1;
					} else if (Boolean.TRUE.toString().equalsIgnoreCase(s)) {
						cfg.matrix[i][j] = 0;
					} else if (Boolean.FALSE.toString().equalsIgnoreCase(s)) {
						cfg.matrix[i][j] = -1;
					} else {
						try {
							// Values are percentages, so "25" is stored as 0.25.
							cfg.matrix[i][j] = Double.valueOf(s) / 100;
						} catch (Exception e) {
							trace.error(e);
							// A value that does not parse becomes 0, meaning always evaluate.
							cfg.matrix[i][j] = 0;
						}
					}
				}
			}
		} catch (Exception ex) {
			// If the lookup fails, the cells not yet filled stay 0, so those transitions are
			// always evaluated.
			trace.fatal(ex);
		}
		return cfg;
	}

	/**
	 * oldState and newState must be 0 to 3 to index the matrix.
	 */
	public boolean evaluate(int oldState, int newState, double prevValue, double value, double threshold) {
		if (matrix[oldState][newState] < 0) {
			// No evaluation needed
			return false;
		}
		if (matrix[oldState][newState] == 0) {
			// Evaluation is needed
			return true;
		}
		if (Double.isNaN(prevValue)) {
			return true; // Nothing to compare to, so evaluate it.
		}
		// Evaluate the difference between values.
		double denominator = Math.max(Math.abs(value), Math.max(Math.abs(prevValue), Math.abs(threshold)));
		// When all three values are zero there is no change to measure, so no evaluation is done.
		if (denominator == 0.0) {
			return false;
		}
		return (Math.abs(value - prevValue) / denominator) > matrix[oldState][newState];
	}
}
