package com.caldazo.db.persist.peer;

import java.sql.ResultSet;

import com.caldazo.db.jdbc.relation.ClassDescriptor;

/**
 * Stores the mapped objects of a persistent session on its connection. Inserts, updates and deletes
 * are queued and run at commit.
 */
public interface PersistentPeer {

	/**
	 * @throws PeerException if the class is not mapped
	 */
	ClassDescriptor getClassDescriptor(Class type) throws PeerException;

	/**
	 * Queues the statement with the object's current property values; nothing reaches the database
	 * before commit.
	 */
	void insert(Object o) throws PeerException;

	void update(Object o) throws PeerException;

	void delete(Object o) throws PeerException;

	/**
	 * Queues the class's named query with the arguments.
	 */
	void delete(Class type, String query, Object[] args) throws PeerException;

	/**
	 * Runs the class's named query with the arguments; the caller closes the result and its
	 * statement.
	 */
	ResultSet find(Class type, String query, Object[] args) throws PeerException;

	/**
	 * Runs what is queued and commits; on failure rolls back and forgets it.
	 */
	void commit() throws PeerException;

	/**
	 * Forgets what is queued and rolls back.
	 */
	void rollback() throws PeerException;

	void close();
}
