package com.caldazo.sm.kqims.om.kqimodel.provision.simple.processor.util;

/**
 * Reads the resolved aliases of a KQI model: ';'-separated <code>name=expression</code> pairs, for
 * example <code>weight=ATTEMPTS</code>.
 */
public class PersistenceInfoReader {

	/**
	 * @return the expression of the alias weight, or null when there is none
	 */
	public String extractWeightExpression(String resolvedAliases) {
		if (resolvedAliases == null) {
			return null;
		}
		String[] aliases = resolvedAliases.split(";");
		for (int i = 0; i < aliases.length; i++) {
			int eq = aliases[i].indexOf('=');
			// eq > 0 skips entries with no '=' or no name. The first weight entry wins, and "
			// weight = ATTEMPTS " gives "ATTEMPTS".
			if (eq > 0 && aliases[i].substring(0, eq).trim().equals("weight")) {
				return aliases[i].substring(eq + 1).trim();
			}
		}
		return null;
	}
}
