/*
 * Builds one query per configured name, each with named parameters in order, and runs them on the
 * configured database one after another, all in parallel threads, or one activated query at a time
 * for a batch. A query runs only after one of its activate methods has chosen its output: a file,
 * a parser fed through a temporary file, or a pipe. Each run opens its own connection and
 * statement, binds the parameter values in list order, streams the result set to the output, and
 * closes both even on failure.
 */
package com.caldazo.sm.sqm.framework;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

import org.apache.log4j.Logger;

import com.caldazo.db.jdbc.connection.GenericConnection;
import com.caldazo.sm.mediation.spi.TimeInterval;
import com.caldazo.sm.mediation.spi.batch.BatchProcessor.BatchProcessingException;
import com.caldazo.sm.mediation.spi.collector.CollectionException;
import com.caldazo.sm.mediation.spi.collector.CollectorUtility;
import com.caldazo.sm.mediation.spi.collector.sql.SQLCollector;
import com.caldazo.sm.mediation.spi.collector.sql.SQLCollectorConfiguration;
import com.caldazo.sm.mediation.spi.parser.Parser;
import com.caldazo.sm.mediation.spi.pipe.Pipe;
import com.caldazo.sm.mediation.spi.publisher.Publisher;
import com.caldazo.sm.mediation.spi.raw.LocalFileData;
import com.caldazo.sm.mediation.spi.relation.RelationDefinition;
import com.caldazo.sm.mediation.spi.relation.TypeException;
import com.caldazo.sm.shared.incident.AdapterContext;
import com.caldazo.sm.sqm.util.event.EventSender;

/**
 * The SQL queries of a data source (settings: <code>queries</code>, the names; for each,
 * <code>query.&lt;name&gt;.sql</code> and <code>query.&lt;name&gt;.parameters</code>, the names of
 * the values of its '?' in order), run on the database of the settings db/&lt;db.connection&gt;. A
 * parameter whose value is a time interval stands for two '?': its start and its end. The result
 * of a query goes to a file (CSV, a header of the column names, dates as yyyyMMddHHmmss), to a
 * parser (through such a file) or to a pipe (rows in the order of the pipe's relation, if it is a
 * publisher). A database that can't be reached raises a connection problem incident.
 */
public class SqlQueries implements CollectorUtility, SQLCollector {

	/**
	 * Formats the incident text from two arguments: the connection name, then the error message.
	 */
	private static final AdapterContext.DetailsFormatter UNREACHABLE = new AdapterContext.DetailsFormatter() {
		public String format(Object[] args) {
			return "The database db/" + args[0] + " can't be reached: " + args[1];
		}
	};

	private final SQLCollectorConfiguration config;

	private final Logger logger;

	/**
	 * Keeps the order of the names in the settings, which is the order processSequential and
	 * processParallel start them in; a repeated name replaces the earlier query but keeps its
	 * place.
	 */
	private final LinkedHashMap<String, SqlQuery> queries = new LinkedHashMap<String, SqlQuery>();

	/**
	 * The query that process runs; it is set by activate(String, Pipe), so process needs that call
	 * first.
	 */
	private SqlQuery active;

	public SqlQueries(DataSourceSettings settings, Logger logger) {
		this.config = settings;
		this.logger = logger;
		String[] names = settings.getQueryDescriptionInfo().split(",");
		for (int i = 0; i < names.length; i++) {
			String name = names[i].trim();
			// A query without a parameters setting gets an empty list, and so no parameters.
			queries.put(name, new SqlQuery(name, settings.getString("query." + name + ".sql"), settings.getString("query."
					+ name + ".parameters", "")));
		}
	}

	public Map getQueries() {
		return queries;
	}

	public void processSequential() throws CollectionException {
		// Stops at the first failing query: the queries after it are not run, and the exception
		// carries only the message of its cause.
		for (Iterator<SqlQuery> i = queries.values().iterator(); i.hasNext();) {
			SqlQuery query = i.next();
			try {
				query.run();
			} catch (Exception e) {
				throw new CollectionException(query, e.getMessage());
			}
		}
	}

	public CollectionException[] processParallel() {
		// The query threads fill this list at the same time, so each add holds its lock.
		final ArrayList<CollectionException> failed = new ArrayList<CollectionException>();
		ArrayList<Thread> threads = new ArrayList<Thread>();
		for (Iterator<SqlQuery> i = queries.values().iterator(); i.hasNext();) {
			final SqlQuery query = i.next();
			Thread thread = new Thread("Query " + query.getName()) {
				public void run() {
					try {
						query.run();
					} catch (Exception e) {
						synchronized (failed) {
							failed.add(new CollectionException(query, e.getMessage()));
						}
					}
				}
			};
			threads.add(thread);
			// There is one thread per query, and all are started before any join, so the queries
			// run at the same time, each on its own connection.
			thread.start();
		}
		// Waits for every thread, so the returned array holds the failures of all queries, and is
		// empty when all succeeded.
		for (int i = 0; i < threads.size(); i++) {
			try {
				threads.get(i).join();
			} catch (InterruptedException e) {
				Thread.currentThread().interrupt();
			}
		}
		return failed.toArray(new CollectionException[failed.size()]);
	}

	// ---- SQLCollector: one active query, its rows to a pipe

	/**
	 * @return the relation of the parameters of the query (their names), or null for an unknown query
	 */
	public RelationDefinition getQuery(String queryName) {
		SqlQuery query = queries.get(queryName);
		return query == null ? null : new ContextRelation(queryName, query.parameterList);
	}

	public boolean checkQueryParameter(String queryName, String name) {
		SqlQuery query = queries.get(queryName);
		return query != null && query.parameters.containsKey(name);
	}

	public void updateQueryParameter(String queryName, String name, Object value) {
		// Throws IllegalArgumentException for an unknown query; an unknown parameter name gives a
		// NullPointerException.
		query(queryName).parameters.get(name).setValue(value);
	}

	public Object getQueryParameter(String name, String queryName) {
		return query(queryName).parameters.get(name).getValue();
	}

	public void activate(String name, Pipe pipe) {
		active = query(name);
		active.activate(pipe);
	}

	public void process() throws BatchProcessingException {
		try {
			active.run();
		} catch (Exception e) {
			logger.error("Query " + active.getName() + " failed: " + e.getMessage());
			// The cause goes only to the log; the thrown exception carries none of it.
			throw new BatchProcessingException(false);
		}
	}

	private SqlQuery query(String name) {
		SqlQuery query = queries.get(name);
		if (query == null) {
			throw new IllegalArgumentException("No query " + name);
		}
		return query;
	}

	private static String text(Object value) {
		// Null becomes an empty field, both in the CSV and before conversion by a pipe's relation.
		if (value == null) {
			return "";
		}
		if (value instanceof Date) {
			// A new format is made on each call, so parallel query threads share none; the pattern
			// has no separators and runs from the year down to the seconds.
			return new SimpleDateFormat("yyyyMMddHHmmss").format((Date) value);
		}
		return value.toString();
	}

	private final class SqlQuery implements CollectorUtility.Query {

		private final String name;

		private final String sql;

		private final String parameterList;

		/**
		 * Filled in list order, which is the order the values are bound to the '?' marks; names
		 * are trimmed, and empty entries, such as those from an empty list or a trailing comma,
		 * are skipped.
		 */
		private final LinkedHashMap<String, Parameter> parameters = new LinkedHashMap<String, Parameter>();

		private File file;

		private Parser parser;

		private Pipe pipe;

		SqlQuery(String name, String sql, String parameterList) {
			this.name = name;
			this.sql = sql;
			this.parameterList = parameterList;
			String[] names = parameterList.split(",");
			for (int i = 0; i < names.length; i++) {
				if (names[i].trim().length() > 0) {
					parameters.put(names[i].trim(), new Parameter(names[i].trim()));
				}
			}
		}

		public String getName() {
			return name;
		}

		public Map getParameters() {
			return parameters;
		}

		/**
		 * Each of the three activate methods clears the other two outputs, so a query has at most
		 * one output at a time.
		 */
		public void activate(File file) {
			this.file = file;
			this.parser = null;
			this.pipe = null;
		}

		public void activate(Parser parser) {
			this.file = null;
			this.parser = parser;
			this.pipe = null;
		}

		void activate(Pipe pipe) {
			this.file = null;
			this.parser = null;
			this.pipe = pipe;
		}

		public Parser getParser(RelationDefinition relation) {
			return new CsvParser(logger, relation);
		}

		/**
		 * Runs the query for its output; a query that was not activated has none and is not run.
		 */
		void run() throws SQLException, IOException, BatchProcessingException, TypeException {
			if (file == null && parser == null && pipe == null) {
				return;
			}
			GenericConnection connection;
			try {
				connection = GenericConnection.open(config.getDBConnection());
			} catch (SQLException e) {
				// The incident goes out before the exception is rethrown, so callers still see the
				// failure.
				EventSender.event(EventSender.ConnectionProblem, UNREACHABLE, new Object[] { config.getDBConnection(),
						e.getMessage() });
				throw e;
			}
			try {
				Connection c = connection.getConnection();
				PreparedStatement statement = c.prepareStatement(sql);
				try {
					statement.setFetchSize(config.getFetchSize());
					// The setting is in milliseconds and JDBC wants seconds: 90000 becomes 90, and
					// anything under 1000 becomes 0, which JDBC reads as no limit.
					statement.setQueryTimeout(config.getTimeout(0) / 1000);
					int n = 1;
					for (Iterator<Parameter> i = parameters.values().iterator(); i.hasNext();) {
						Object value = i.next().getValue();
						// A time interval fills two marks in a row, so with parameters (interval,
						// id), '?' 1 and 2 get the start and end and '?' 3 gets the id.
						if (value instanceof TimeInterval) {
							statement.setTimestamp(n++, new Timestamp(((TimeInterval) value).getStart().getTime()));
							statement.setTimestamp(n++, new Timestamp(((TimeInterval) value).getEnd().getTime()));
						} else {
							statement.setObject(n++, value);
						}
					}
					ResultSet rs = statement.executeQuery();
					if (pipe != null) {
						write(rs, pipe);
					} else {
						// For a parser, the rows go to a temporary file named after the query,
						// which is parsed and then deleted; a file that was set is kept.
						File out = file != null ? file : File.createTempFile(name, ".raw");
						write(rs, out);
						if (file == null) {
							parser.parse(new LocalFileData(out));
							out.delete();
						}
					}
				} finally {
					statement.close();
				}
			} finally {
				connection.close();
			}
			if (logger.isDebugEnabled()) {
				logger.debug("Query " + name + " done for " + parameters.values());
			}
		}

		private void write(ResultSet rs, File out) throws SQLException, IOException {
			// The first line holds the column labels; the values follow, joined by commas, as
			// text() gives them.
			PrintWriter writer = new PrintWriter(new OutputStreamWriter(new FileOutputStream(out), "UTF-8"));
			try {
				ResultSetMetaData meta = rs.getMetaData();
				for (int i = 1; i <= meta.getColumnCount(); i++) {
					writer.print((i == 1 ? "" : ",") + meta.getColumnLabel(i));
				}
				writer.println();
				while (rs.next()) {
					for (int i = 1; i <= meta.getColumnCount(); i++) {
						writer.print((i == 1 ? "" : ",") + text(rs.getObject(i)));
					}
					writer.println();
				}
			} finally {
				writer.close();
			}
		}

		private void write(ResultSet rs, Pipe out) throws SQLException, TypeException {
			ResultSetMetaData meta = rs.getMetaData();
			// Only a Publisher's relation reorders the columns; any other pipe gets each row in
			// result-set column order, with the JDBC objects unchanged.
			RelationDefinition relation = out instanceof Publisher ? ((Publisher) out).getRelation() : null;
			out.open();
			try {
				while (rs.next()) {
					Object[] row = new Object[relation == null ? meta.getColumnCount() : relation.size()];
					for (int i = 1; i <= meta.getColumnCount(); i++) {
						// With a relation, each column goes to the field of the same label; a
						// column the relation lacks is left out, and a field that no column
						// matches stays null.
						int index = relation == null ? i - 1 : relation.lookupIndex(meta.getColumnLabel(i));
						if (index >= 0) {
							// Relation values are converted from their text form, so a date
							// reaches convert as yyyyMMddHHmmss and a null as an empty string.
							row[index] = relation == null ? rs.getObject(i) : relation.convert(index, text(rs.getObject(i)));
						}
					}
					out.process(row);
				}
			} finally {
				out.close();
			}
		}
	}

	private static final class Parameter implements CollectorUtility.QueryParameter {

		private final String name;

		private Object value;

		Parameter(String name) {
			this.name = name;
		}

		public String getName() {
			return name;
		}

		public Object getValue() {
			return value;
		}

		public void setValue(Object value) {
			this.value = value;
		}

		public String toString() {
			return name + "=" + value;
		}
	}
}
