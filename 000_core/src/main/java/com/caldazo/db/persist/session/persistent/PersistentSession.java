package com.caldazo.db.persist.session.persistent;

import java.sql.ResultSet;

import com.caldazo.db.jdbc.uid.KeyGenerator;
import com.caldazo.db.persist.PersistenceException;
import com.caldazo.db.persist.peer.PeerException;
import com.caldazo.db.persist.peer.PersistentPeer;
import com.caldazo.db.persist.session.PersistentIterator;
import com.caldazo.db.persist.uid.HiLoKeyGenerator;
import com.caldazo.transaction.common.Transaction;
import com.caldazo.transaction.common.TransactionException;

/**
 * A unit of work on the mapped classes: save, modify and delete only queue their statements; the
 * commit of a transaction runs everything queued so far, in the order of the peer, and commits it.
 * Queries run at once.
 */
public class PersistentSession {

	private final PersistentPeer peer;

	private final KeyGenerator keyGenerator = new HiLoKeyGenerator();

	private boolean open = true;

	public PersistentSession(PersistentPeer peer) {
		this.peer = peer;
	}

	/**
	 * Gives the object a new id and queues its insert.
	 *
	 * @return the id
	 */
	public synchronized long save(Object o) throws PersistenceException {
		// A new key is taken on every call.
		long id = keyGenerator.generateKey();
		save(o, id);
		return id;
	}

	/**
	 * Sets the id of the object and queues its insert.
	 */
	public synchronized void save(Object o, long id) throws PersistenceException {
		try {
			// The id is set through its setter before the insert is queued, so the queued row
			// holds the new id.
			peer.getClassDescriptor(o.getClass()).getId().set(o, Long.valueOf(id));
			peer.insert(o);
		} catch (PeerException e) {
			throw new PersistenceException(e);
		}
	}

	public synchronized void modify(Object o) throws PersistenceException {
		try {
			peer.update(o);
		} catch (PeerException e) {
			throw new PersistenceException(e);
		}
	}

	public synchronized void delete(Object o) throws PersistenceException {
		try {
			peer.delete(o);
		} catch (PeerException e) {
			throw new PersistenceException(e);
		}
	}

	/**
	 * Queues the named delete query of the class with the arguments.
	 */
	public synchronized void delete(Class type, String query, Object[] args) throws PersistenceException {
		try {
			peer.delete(type, query, args);
		} catch (PeerException e) {
			throw new PersistenceException(e);
		}
	}

	/**
	 * Runs the named query of the class and reads its rows as objects of the class.
	 */
	public synchronized PersistentIterator findPersistents(Class type, String query) throws PersistenceException {
		try {
			// The query runs with no arguments.
			return new PersistentIterator(peer.find(type, query, null), peer.getClassDescriptor(type));
		} catch (PeerException e) {
			throw new PersistenceException(e);
		}
	}

	/**
	 * Runs the named query of the class with the arguments; the caller closes the result and its
	 * statement.
	 */
	public synchronized ResultSet find(Class type, String query, Object[] args) throws PersistenceException {
		try {
			return peer.find(type, query, args);
		} catch (PeerException e) {
			throw new PersistenceException(e);
		}
	}

	public synchronized Transaction beginTransaction() throws TransactionException {
		if (!open) {
			throw new TransactionException("The session is closed");
		}
		// The transaction keeps no state of its own: commit runs everything the session queued,
		// including what was queued before beginTransaction.
		return new Transaction() {
			public void commit() throws TransactionException {
				// Locks the session so a commit or rollback doesn't interleave with queuing.
				synchronized (PersistentSession.this) {
					try {
						peer.commit();
					} catch (PeerException e) {
						throw new TransactionException(e);
					}
				}
			}

			public void rollback() throws TransactionException {
				synchronized (PersistentSession.this) {
					try {
						peer.rollback();
					} catch (PeerException e) {
						throw new TransactionException(e);
					}
				}
			}
		};
	}

	public synchronized boolean isOpen() {
		return open;
	}

	public synchronized void close() {
		// Closing twice closes the peer only once.
		if (open) {
			open = false;
			peer.close();
		}
	}
}
