package com.caldazo.persist.spooler;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.InputStream;
import java.sql.PreparedStatement;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import com.caldazo.jdbc.connection.GenericPoolConnection;
import com.caldazo.jdbc.pool.PoolException;
import com.caldazo.jdbc.pool.PoolType;
import com.caldazo.jdbc.relation.dictionary.Relation;
import com.caldazo.jdbc.session.Session;
import com.caldazo.jdbc.session.xml.SessionXMLReader;
import com.caldazo.jdbc.type.dictionary.TypeDescriptor;
import com.caldazo.log.manager.LoggingManager;
import com.caldazo.log.spi.CTLogger;

/**
 * Background writer to the database of a session file. Rows are queued for a registered statement
 * (persistPrepared, or SpoolerHandler.persistDirect) and written in the order they came, in JDBC
 * batches over one connection of the session's write pool, then committed. The writer thread
 * (start) commits as soon as batchThreshold rows wait, else when rows wait and flushSleep has passed
 * since the last commit; flush() writes and commits at once. When the connection fails, a batch is
 * tried again recoveryAttempts times in all, recoverySleep apart; a batch that the database refuses
 * is dropped. Both are logged.
 */
public class Spooler {

	private static final CTLogger LOGGER = LoggingManager.getLogger(Spooler.class);

	private final String name;

	private final SpoolerParams config;

	private final Session session;

	private final HashMap relations = new HashMap();

	private final ArrayList contexts = new ArrayList();

	/** Rows waiting, guarded by itself. */
	private final ArrayList queue = new ArrayList();

	private boolean closed;

	/**
	 * This starts at construction, so the first few rows, fewer than batchThreshold, wait until
	 * flushSleep has passed since creation.
	 */
	private long lastFlush = System.currentTimeMillis();

	private Thread writer;

	/** Guards the connection and its statements, held while a batch is written. */
	private final Object writeLock = new Object();

	private GenericPoolConnection connection;

	private long connectedAt;

	private final HashMap statements = new HashMap();

	/**
	 * @throws IllegalArgumentException when the session file can't be read
	 */
	public Spooler(String name, SpoolerParams config) {
		this.name = name;
		this.config = config;
		try {
			SessionXMLReader reader = new SessionXMLReader();
			reader.parse(open(config.sessionFile));
			session = reader.getSessionXMLBroker().getSession();
		} catch (Exception ex) {
			// LOGGER.error returns the formatted text, which becomes the exception message.
			throw new IllegalArgumentException(LOGGER.error(1, new Object[] { name, config.sessionFile, ex.getMessage() }), ex);
		}
	}

	/**
	 * A file under the working directory, else a resource on the class path.
	 */
	private static InputStream open(String resource) throws FileNotFoundException {
		File file = new File(resource);
		// A file checked first shadows a class-path resource with the same path.
		if (file.isFile()) {
			return new FileInputStream(file);
		}
		InputStream in = Spooler.class.getClassLoader().getResourceAsStream(resource);
		if (in == null) {
			throw new FileNotFoundException(resource);
		}
		return in;
	}

	public Session getSession() {
		return session;
	}

	public SpoolerParams getConfig() {
		return config;
	}

	/**
	 * @return a connection of the session's read pool; the caller releases it
	 */
	public GenericPoolConnection getConnection() throws PoolException {
		// This is the read pool; the writer uses its own connection from the write pool.
		return session.getConnection(PoolType.read);
	}

	/**
	 * Adds tables that getRelation and SpoolerMap find by name, in any case.
	 */
	public void addRelations(Relation[] tables) {
		synchronized (relations) {
			for (int i = 0; i < tables.length; i++) {
				// Keys are upper-cased with the default locale, both here and in getRelation.
				relations.put(tables[i].getName().toUpperCase(), tables[i]);
			}
		}
	}

	/**
	 * @return the table of that name, in any case, or null
	 */
	public Relation getRelation(String table) {
		synchronized (relations) {
			return (Relation) relations.get(table.toUpperCase());
		}
	}

	/**
	 * Gives the context its identifier.
	 * 
	 * @return the context
	 */
	public SpoolerContext registerPersistenceContext(SpoolerContext context) {
		synchronized (contexts) {
			// The identifier is the context's index in contexts (0, 1, 2, ...). getContext relies
			// on this, and contexts are never removed.
			context.setIdentifier(contexts.size());
			contexts.add(context);
		}
		return context;
	}

	private SpoolerContext getContext(int identifier) {
		synchronized (contexts) {
			return (SpoolerContext) contexts.get(identifier);
		}
	}

	/**
	 * Queues a row for the statement of the context with that identifier; values are its parameters
	 * in order.
	 */
	public void persistPrepared(int identifier, Object[] values) {
		synchronized (queue) {
			// The values array is kept, not copied, so the caller must not change it until it is
			// written.
			queue.add(new Row(identifier, values));
			// Wakes the writer so it checks the thresholds again.
			queue.notifyAll();
		}
	}

	/**
	 * Starts the writer thread; later calls do nothing.
	 */
	public synchronized void start() {
		// Guarded by this object's lock, which is separate from queue and writeLock.
		if (writer != null) {
			return;
		}
		writer = new Thread("Spooler " + name) {
			public void run() {
				write();
			}
		};
		// A daemon thread doesn't keep the JVM alive, so rows queued at exit without close are not
		// written.
		writer.setDaemon(true);
		writer.start();
	}

	private void write() {
		for (;;) {
			synchronized (queue) {
				for (;;) {
					// closed is checked first, so the writer stops even with rows waiting; close
					// writes them itself.
					if (closed) {
						return;
					}
					// Example: flushSleep 5000 with the last flush 3000 ms ago gives a wait of
					// 2000; the value is negative when overdue.
					long wait = lastFlush + config.flushSleep - System.currentTimeMillis();
					if (queue.size() >= config.batchThreshold || !queue.isEmpty() && wait <= 0) {
						break;
					}
					try {
						// wait(0) waits until notified, so an empty queue sleeps until a row or
						// close arrives. A non-empty queue waits here only with a positive wait.
						queue.wait(queue.isEmpty() ? 0 : wait);
					} catch (InterruptedException ex) {
						// An interrupt ends the writer; queued rows wait for flush or close.
						return;
					}
				}
			}
			// The write runs outside the queue lock, so persistPrepared never waits for the
			// database.
			flush();
		}
	}

	/**
	 * Writes and commits every row queued so far; returns when that is done, or given up.
	 */
	public void flush() {
		// The lock order is always writeLock, then queue. Taking the rows under writeLock keeps
		// concurrent flushes writing in queue order.
		synchronized (writeLock) {
			ArrayList rows;
			synchronized (queue) {
				rows = new ArrayList(queue);
				queue.clear();
				lastFlush = System.currentTimeMillis();
			}
			if (!rows.isEmpty()) {
				write(rows);
			}
		}
	}

	/**
	 * Stops the writer thread, writes what is queued and closes the connection.
	 */
	public void close() {
		synchronized (queue) {
			closed = true;
			queue.notifyAll();
		}
		// If the writer is mid-flush, this waits for writeLock, so the connection is closed only
		// after that write ends.
		flush();
		synchronized (writeLock) {
			disconnect();
		}
	}

	private void write(List rows) {
		// Example: recoveryAttempts 3 allows tries 1 to 3 with two sleeps between them; 1 or less
		// allows a single try.
		for (int attempt = 1;; attempt++) {
			try {
				connect();
				execute(rows);
				// There is one commit for all the rows taken by this flush.
				connection.getConnection().commit();
				return;
			} catch (Exception ex) {
				// Only a broken connection (rollback failing, or the connection invalid
				// afterwards) is retried. If the connection is still good, the database refused
				// the rows, and they are dropped at once.
				boolean broken = !rollback();
				LOGGER.error(2, new Object[] { name, Integer.valueOf(rows.size()), Integer.valueOf(attempt),
						Integer.valueOf(config.recoveryAttempts), ex.getMessage() }, ex);
				// The connection is dropped even after a refusal, so the statements are prepared
				// afresh next time.
				disconnect();
				if (!broken || attempt >= config.recoveryAttempts) {
					LOGGER.error(3, new Object[] { name, Integer.valueOf(rows.size()) });
					return;
				}
				try {
					Thread.sleep(config.recoverySleep);
				} catch (InterruptedException ie) {
					// try again at once
				}
			}
		}
	}

	/**
	 * @return whether the connection is still good after the rollback
	 */
	private boolean rollback() {
		if (connection == null) {
			return false;
		}
		try {
			connection.getConnection().rollback();
			// JDBC's isValid timeout is in seconds.
			return connection.getConnection().isValid(10);
		} catch (SQLException ex) {
			return false;
		}
	}

	private void connect() throws PoolException {
		// refreshConnection is in milliseconds and is checked only before a write, so an old
		// connection is replaced between batches, never during one.
		if (connection != null && System.currentTimeMillis() - connectedAt > config.refreshConnection) {
			disconnect();
		}
		if (connection == null) {
			connection = session.getConnection(PoolType.write);
			connectedAt = System.currentTimeMillis();
		}
	}

	private void disconnect() {
		// Statements belong to the connection, so they go with it. Close errors are ignored.
		for (Iterator i = statements.values().iterator(); i.hasNext();) {
			try {
				((PreparedStatement) i.next()).close();
			} catch (SQLException ex) {
				// the connection goes too
			}
		}
		statements.clear();
		if (connection != null) {
			connection.close();
			connection.release();
			connection = null;
		}
	}

	/**
	 * Runs of rows for one statement go in JDBC batches; a batch is sent before the next statement's
	 * rows, so the rows take effect in their order.
	 */
	private void execute(List rows) throws SQLException {
		PreparedStatement batch = null;
		int current = -1;
		int pending = 0;
		for (Iterator i = rows.iterator(); i.hasNext();) {
			Row row = (Row) i.next();
			SpoolerContext context = getContext(row.identifier);
			// Example: identifiers 1, 1, 2, 1 give three runs. Both runs of 1 reuse the cached
			// statement but are sent by separate executeBatch calls.
			if (row.identifier != current) {
				if (pending > 0) {
					batch.executeBatch();
					pending = 0;
				}
				current = row.identifier;
				batch = (PreparedStatement) statements.get(Integer.valueOf(current));
				if (batch == null) {
					batch = connection.getConnection().prepareStatement(context.getInsertPreparedStatementStr());
					statements.put(Integer.valueOf(current), batch);
				}
			}
			// Parameters are 1-based. row.values needs at least as many entries as there are
			// types.
			TypeDescriptor[] types = context.getInsertPreparedStatementTypes();
			for (int c = 0; c < types.length; c++) {
				types[c].set(batch, c + 1, row.values[c]);
			}
			batch.addBatch();
			// Example: 250 rows with jdbcExtensionBatchSize 100 are sent as 100, 100 and 50.
			if (++pending >= config.jdbcExtensionBatchSize) {
				batch.executeBatch();
				pending = 0;
			}
		}
		if (pending > 0) {
			batch.executeBatch();
		}
	}

	private static class Row {

		final int identifier;

		final Object[] values;

		Row(int identifier, Object[] values) {
			this.identifier = identifier;
			this.values = values;
		}
	}
}
