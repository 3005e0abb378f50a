package com.caldazo.sm.gui.monitor.detail.clausehistorical.entity;

import com.caldazo.sm.gui.monitor.detail.context.Context;
import com.caldazo.sm.gui.monitor.table.TableEntity;

/**
 * Interface for clause historical entities.
 * 
 * 
 */
public interface ClauseHistoricalEntity extends TableEntity, Comparable<ClauseHistoricalEntity>  {

	/** Table Model Column indices. */
	public static final int START_IDX = 0;

	/** Table Model Column indices. */
	public static final int END_IDX = 1;

	/** Table Model Column indices. */
	public static final int KQI_IDX = 2;
	
	/** Table Model Column indices. */
	public static final int VIOLATION_IDX = 3;

	/** Table Model Column indices. */
	public static final int WARNING_IDX = 4;
	
	/** Table Model Column indices. */
	public static final int TIME_ZONE_IDX = 5;

	/**
	 * Retrieve the history unique identifier.
	 * 
	 * @return The identifier.
	 */
	public abstract String getSnapshotIdentifier();

	/**
	 * Retrieve the value at the given column.
	 * 
	 * @param columnIndex
	 *            The column index.
	 * @return The value.
	 */
	public abstract Object getValueAt(int columnIndex);

	/**
	 * Validate the entity.
	 */
	public abstract void validate();

	/**
	 * Set the severity level for the entity.
	 * 
	 * @param level
	 *            The severity level.
	 */
	public abstract void setSeverity(int level);

	/**
	 * Retrieve the severity level for this entity.
	 * 
	 * @return The severity level.
	 */
	public abstract int getSeverity();

	/**
	 * Retrieve the unit type identifier. This identifier is used by the user interface rendering classes and
	 * automatically sent from the server. 
	 * 
	 * @return The unit type identifier.
	 */
	public int getUnitType();

	/**
	 * Initialize the given context with appropriate values.
	 * 
	 * @param context
	 *            The context.
	 * @return The context.
	 */
	public abstract Context initializeContext(Context context);

	/**
	 * Retrieve the historical entities time.
	 * 
	 * @return The time.
	 */
	public abstract long getTime();
	
	/**
	 * Retrieve the historical entities value.
	 * 
	 * @return The value.
	 */
	public abstract Double getValue();

	/**
	 * Clause levels and thresholds below may be null, for example for entities that carry no
	 * clause data.
	 */
	public Integer getOldClauseLevel();

	public Integer getNewClauseLevel();
	
	public Double getViolationThreshold();

	public Double getWarningThreshold();
	
	/**
	 * Retrieve a detailed string representation of the object.
	 * 
	 * @return A debug string.
	 */
	public abstract String toStringDebug();

	/**
	 * Retrieve a brief string representation of the object.
	 * 
	 * @return A string.
	 */
	public abstract String toString();

}
