package com.caldazo.sm.mediation.spi.transformer;

import com.caldazo.sm.mediation.spi.TimeInterval;
import com.caldazo.sm.mediation.spi.relation.RelationDefinition;

/**
 * Used to record the minimum and maximum of a chronological field.
 * 
 */
public interface TimeIntervalRecorder extends CountRecorder {
	/**
	 * Set the relation defining the data fields.
	 */
	void setRelation(RelationDefinition relation);

	/**
	 * Record the maximum and minimum of the chronological field named by
	 * <code>recordField</code>.
	 * 
	 * @param recordField name of the chronological field to be recorded
	 */
	void recordField(String recordField);

	/**
	 * Reset this object's {@link TimeInterval}.
	 * 
	 * <p>
	 * Maintains the same field set by {@link #recordField(String)}.
	 */
	void reset();

	/**
	 * Retrieve the recorded time interval.
	 * 
	 * @return this object's recorded time interval
	 */
	TimeInterval getTimeInterval();
}
