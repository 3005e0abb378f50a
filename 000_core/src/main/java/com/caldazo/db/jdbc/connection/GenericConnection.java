package com.caldazo.db.jdbc.connection;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.SQLException;

import com.caldazo.config.ConfigurationManagerFactory;
import com.caldazo.config.url.URLPropertiesConfiguration;
import com.caldazo.lang.CTException;

/**
 * A JDBC connection opened from the database settings <code>db/&lt;name&gt;</code> (keys url, user,
 * password).
 */
public class GenericConnection {

	private final Connection connection;

	public GenericConnection(Connection connection) {
		this.connection = connection;
	}

	/**
	 * Opens a connection to the database that the settings <code>db/&lt;settings&gt;</code> name.
	 */
	public static GenericConnection open(String settings) throws SQLException {
		URLPropertiesConfiguration conf;
		try {
			// The db settings must be URL properties for this cast; a failed lookup is rethrown as
			// SQLException, so open reports every failure in one type.
			conf = (URLPropertiesConfiguration) ConfigurationManagerFactory.getInstance().lookup("db", settings);
		} catch (CTException e) {
			throw new SQLException("No database settings db/" + settings, e);
		}
		return new GenericConnection(DriverManager.getConnection(conf.getProperty("url"), conf.getProperty("user"),
				conf.getProperty("password")));
	}

	public Connection getConnection() {
		return connection;
	}

	/**
	 * A failure to close is swallowed, so close never throws.
	 */
	public void close() {
		try {
			connection.close();
		} catch (SQLException e) {
			// the connection is gone either way
		}
	}
}
