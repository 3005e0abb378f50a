package com.caldazo.db.persist.peer.prepared;

import java.sql.SQLException;
import java.util.Map;

import com.caldazo.db.jdbc.connection.GenericConnection;
import com.caldazo.db.persist.peer.PeerException;
import com.caldazo.db.persist.peer.PersistentPeer;

/**
 * Makes the peers of a persistent session; the session file names the subclass and its settings.
 */
public abstract class PreparedBatchPeerFactory {

	/** The most rows sent to the database in one JDBC batch (0: no limit). */
	protected int threshold;

	/** Fewer queued rows than this run one by one rather than as a JDBC batch. */
	protected int driverThreshold;

	/** The mapped classes: class name to ClassDescriptor. */
	protected Map classDescriptors;

	/**
	 * Fixed by the subclass and applied to every connection it opens.
	 */
	private final boolean autoCommit;

	private String settings;

	protected PreparedBatchPeerFactory(boolean autoCommit) {
		this.autoCommit = autoCommit;
	}

	/**
	 * @param settings the name of the database settings db/&lt;name&gt;
	 */
	public void init(String settings, int threshold, int driverThreshold, Map classDescriptors) {
		this.settings = settings;
		this.threshold = threshold;
		this.driverThreshold = driverThreshold;
		this.classDescriptors = classDescriptors;
	}

	/**
	 * Each call opens a new connection.
	 */
	protected GenericConnection getGenericConnection() throws PeerException {
		try {
			GenericConnection connection = GenericConnection.open(settings);
			connection.getConnection().setAutoCommit(autoCommit);
			return connection;
		} catch (SQLException e) {
			throw new PeerException(e);
		}
	}

	public abstract PersistentPeer getPersistentPeer() throws PeerException;
}
