package com.caldazo.transaction.common;

/**
 * A unit of work begun on a session: commit makes the work done since it began durable, rollback
 * discards it.
 */
public interface Transaction {

	void commit() throws TransactionException;

	void rollback() throws TransactionException;
}
