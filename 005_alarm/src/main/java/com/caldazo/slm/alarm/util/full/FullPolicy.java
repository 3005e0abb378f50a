package com.caldazo.slm.alarm.util.full;

import java.io.Externalizable;

/**
 * Controls what happens when a bounded collection of objects reaches its
 * maximum size. The following behaviours are supported:
 * <LI>
 * <code>BLOCK</code> - no objects are deleted and new objects are blocked.
 * <LI>
 * <code>WRAP</code> - the objects above the maximum size are deleted.
 * <LI> <code>RESET</code> - all objects are deleted.
 * 
 * @see com.caldazo.slm.alarm.util.full.FullPolicyImpl
 */
public interface FullPolicy extends Externalizable {
	/**
	 * Max size value meaning no limit.
	 */
	public static final int INFINITE_SIZE = -1;

	/**
	 * get the {@link FullAction} instance
	 */
	public abstract FullAction getFullAction();

	/**
	 * get the maximum size 
	 */
	public abstract int getMaxSize();

	/**
	 * get the slack
	 */
	public abstract int getSlack();

	/**
	 * Calculates the number to delete
	 * @param currentSize
	 * @return the number of objects to delete
	 */
	public abstract int getNumberToDelete(int currentSize);

	/**
	 * True once the collection has reached the size at which the full action applies.
	 */
	public boolean shouldApply(int currentNumber);

	/**
	 * True when that size is reached and the action blocks new objects.
	 */
	public boolean isBlocked(int currentNumber);
}
