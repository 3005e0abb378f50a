/*
 * Checked exception for a failed query; it keeps the query so callers can match each failure back
 * to its source.
 */
package com.caldazo.sm.mediation.spi.collector;

public class CollectionException extends Exception {
	private CollectorUtility.Query query;
	
	public CollectionException(CollectorUtility.Query query, String msg) {
		// The null guard here lets the super call build a message before the check below rejects a
		// null query.
		super("Problem executing " + (query != null ? query.getName() : null) + ": " + msg);
		
		if (query == null) {
			throw new IllegalArgumentException("query is null");
		}
		
		this.query = query;
	}
	
	public CollectorUtility.Query getQuery() {
		return query;
	}
}
