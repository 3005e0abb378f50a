/*
 * Wraps each peer from the shared peer factory in a new PersistentSession and turns peer failures
 * into persistence errors.
 */
package com.caldazo.db.persist.session.persistent;

import com.caldazo.db.persist.PersistenceException;
import com.caldazo.db.persist.peer.PeerException;
import com.caldazo.db.persist.peer.prepared.PreparedBatchPeerFactory;

/**
 * Makes persistent sessions, each on its own connection and peer.
 */
public class PersistentSessionFactory {

	private final PreparedBatchPeerFactory peerFactory;

	public PersistentSessionFactory(PreparedBatchPeerFactory peerFactory) {
		this.peerFactory = peerFactory;
	}

	public PersistentSession makeSession() throws PersistenceException {
		try {
			return new PersistentSession(peerFactory.getPersistentPeer());
		} catch (PeerException e) {
			// The PeerException becomes the cause, so callers handle only PersistenceException and
			// get no session.
			throw new PersistenceException(e);
		}
	}
}
