package com.caldazo.persist.spooler;

/**
 * Settings of a Spooler; subclasses set the fields in their constructor. Times are in
 * milliseconds.
 */
public class SpoolerParams {

	/** The session file (see com.caldazo.jdbc.session.xml.SessionXMLBroker). */
	protected String sessionFile;

	/** Rows sent to the database in one JDBC batch. */
	protected int jdbcExtensionBatchSize = 100;

	/** Queued rows that start a commit at once. */
	protected int batchThreshold = 1000;

	/** Age after which the spooler's connection is replaced by a new one. */
	protected long refreshConnection = 3600 * 1000L;

	/** Tries to write a batch when the connection fails. */
	protected int recoveryAttempts = 3;

	/** Pause between two tries. */
	protected long recoverySleep = 60 * 1000L;

	/** Least time between two commits while fewer than batchThreshold rows are queued. */
	protected long flushSleep = 10 * 1000L;

	/**
	 * Number of tries, from recoveryAttempts (3 by default).
	 */
	public int getNumberOfReconnects() {
		return recoveryAttempts;
	}

	/**
	 * Pause between tries in milliseconds, from recoverySleep (60000 by default).
	 */
	public long getReconnectDelay() {
		return recoverySleep;
	}
}
