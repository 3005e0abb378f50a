package com.caldazo.jdbc.pool;

/**
 * The pools of a session: connections for reading and connections for writing.
 */
public enum PoolType {
	/**
	 * Session keeps one idle list for each constant, so adding a constant adds a pool.
	 */
	read, write
}
