/*
 * Typed settings read from one Properties object. Every getter goes through getString(key, dflt),
 * which puts the prefix before the key, trims the value and treats a blank value as missing. The
 * variants without a default throw an IllegalArgumentException that names the full key and the
 * settings name. Items made by getConfigurationItem share the same Properties and name but add to
 * the prefix. The mediation interface getters map fixed keys to defaults, and several are derived
 * from others: the period and alignment come from the window size, and the description comes from
 * the filter.
 */
package com.caldazo.sm.sqm.framework;

import java.io.File;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Properties;

import com.caldazo.config.ConfigurationManagerFactory;
import com.caldazo.config.url.URLPropertiesConfiguration;
import com.caldazo.lang.CTException;
import com.caldazo.sm.mediation.spi.ConfigurationItem;
import com.caldazo.sm.mediation.spi.bootstrap.DataSourceTypeConfiguration;
import com.caldazo.sm.mediation.spi.collector.cmdline.CmdLineCollectorConfiguration;
import com.caldazo.sm.mediation.spi.collector.ftp.FTPCollectorConfiguration;
import com.caldazo.sm.mediation.spi.collector.sql.SQLCollectorConfiguration;
import com.caldazo.sm.mediation.spi.trigger.TimerTriggerConfiguration;

/**
 * The settings of a data source of the engines server: the file
 * <code>config/engines/&lt;name&gt;.properties</code>, read as every configuration item of its
 * mediation components (keys are described in the sample config/engines/cells.properties). Times
 * are milliseconds, dates <code>yyyy-MM-dd HH:mm:ss</code>. A missing key without a default is an
 * IllegalArgumentException.
 */
public class DataSourceSettings implements ConfigurationItem, DataSourceTypeConfiguration, FTPCollectorConfiguration,
		SQLCollectorConfiguration, TimerTriggerConfiguration, CmdLineCollectorConfiguration {

	/**
	 * The name of the settings: the default id, and the file named in error messages.
	 */
	private final String name;

	private final Properties properties;

	/**
	 * Put before every key looked up through getString: empty at the top level, "a." or "a.b." for
	 * nested items.
	 */
	private final String prefix;

	public DataSourceSettings(String name, Properties properties) {
		this(name, properties, "");
	}

	/**
	 * Only getConfigurationItem calls this with a non-empty prefix.
	 */
	private DataSourceSettings(String name, Properties properties, String prefix) {
		this.name = name;
		this.properties = properties;
		this.prefix = prefix;
	}

	/**
	 * @throws CTException when there is no such file
	 */
	public static DataSourceSettings load(String name) throws CTException {
		// The cast expects the "engines" lookup to yield a URL properties configuration; any other
		// kind fails with a ClassCastException.
		URLPropertiesConfiguration conf = (URLPropertiesConfiguration) ConfigurationManagerFactory.getInstance().lookup(
				"engines", name);
		return new DataSourceSettings(name, conf.getProperties());
	}

	/**
	 * The id of the data source: datasource.id, by default the name of the settings.
	 */
	public String getId() {
		// Reads datasource.id without the prefix and without trimming, so a nested item still
		// gives the top-level id, and a blank value is returned as it is rather than replaced by
		// the name.
		return properties.getProperty("datasource.id", name);
	}

	public String getString(String key) {
		// Missing and blank are alike here: with prefix "q1.", key "sql" and name "src", the
		// message is "No setting q1.sql in engines/src".
		String value = getString(key, null);
		if (value == null) {
			throw new IllegalArgumentException("No setting " + prefix + key + " in engines/" + name);
		}
		return value;
	}

	public String getString(String key, String dflt) {
		String value = properties.getProperty(prefix + key);
		// A whitespace-only value gives dflt; any other value loses its surrounding spaces.
		return value == null || value.trim().length() == 0 ? dflt : value.trim();
	}

	public boolean getBoolean(String key, boolean dflt) {
		String value = getString(key, null);
		// Boolean.valueOf is true only for "true" in any case, so a value such as "yes" gives
		// false, not dflt.
		return value == null ? dflt : Boolean.valueOf(value).booleanValue();
	}

	public int getInt(String key) {
		// A value that isn't a number throws a NumberFormatException, which is itself an
		// IllegalArgumentException.
		return Integer.parseInt(getString(key));
	}

	public int getInt(String key, int dflt) {
		String value = getString(key, null);
		return value == null ? dflt : Integer.parseInt(value);
	}

	public long getLong(String key) {
		return Long.parseLong(getString(key));
	}

	public long getLong(String key, long dflt) {
		String value = getString(key, null);
		return value == null ? dflt : Long.parseLong(value);
	}

	/**
	 * Offsets are plain milliseconds, read exactly as getLong reads them.
	 */
	public long getTimeOffset(String key) {
		return getLong(key);
	}

	public long getTimeOffset(String key, long dflt) {
		return getLong(key, dflt);
	}

	public Date getDate(String key) {
		Date date = getDate(key, null);
		if (date == null) {
			throw new IllegalArgumentException("No setting " + prefix + key + " in engines/" + name);
		}
		return date;
	}

	public Date getDate(String key, Date dflt) {
		String value = getString(key, null);
		if (value == null) {
			return dflt;
		}
		try {
			// A new format is made on each call, and it parses in this machine's default zone. It
			// is lenient, so an out-of-range field rolls over into the next unit.
			return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(value);
		} catch (ParseException e) {
			throw new IllegalArgumentException(prefix + key + " is not a date yyyy-MM-dd HH:mm:ss: " + value);
		}
	}

	public Double getDouble(String key, Double dflt) {
		String value = getString(key, null);
		return value == null ? dflt : Double.valueOf(value);
	}

	public Double getDouble(String key) {
		return Double.valueOf(getString(key));
	}

	public String getFilename(String key, boolean mustExist) {
		String file = getString(key);
		// A relative path is checked against the working directory; without mustExist, the path is
		// not checked at all.
		if (mustExist && !new File(file).isFile()) {
			throw new IllegalArgumentException(prefix + key + ": no file " + file);
		}
		return file;
	}

	public String getDirectory(String key, boolean autoCreate) {
		File dir = new File(getString(key));
		// mkdirs also creates missing parents. The path is returned as written, not made absolute.
		if (autoCreate) {
			dir.mkdirs();
		}
		return dir.getPath();
	}

	/**
	 * The settings whose keys start with <code>key.</code>, without that prefix.
	 */
	public ConfigurationItem getConfigurationItem(String key) {
		// On a top-level item, getConfigurationItem("a") reads key k as "a.k"; calling
		// getConfigurationItem("b") on that item reads "a.b.k".
		return new DataSourceSettings(name, properties, prefix + key + ".");
	}

	// ---- data source type

	public long getWindowSize() {
		// 900000 ms, that is 15 minutes.
		return getLong("datasource.window", 900000L);
	}

	// ---- collection point (a directory) and download directory

	public String getDownload() {
		// Required; the directory is created on every call when it is missing.
		return getDirectory("collector.download", true);
	}

	public String getFilter() {
		// The directory that DirectoryCollector lists; required.
		return getString("collector.directory");
	}

	public String getHost() {
		return getString("collector.host", "localhost");
	}

	public int getPort() {
		return getInt("collector.port", 21);
	}

	public String getUsername() {
		return getString("collector.user", null);
	}

	public String getPassword() {
		return getString("collector.password", null);
	}

	public String getUpload() {
		return getString("collector.upload", null);
	}

	public String getTransferMode() {
		return getString("collector.mode", "binary");
	}

	public String getDescription() {
		// getFilter is evaluated first, so a missing collector.directory throws even when
		// collector.description is set.
		return getString("collector.description", getFilter());
	}

	public String getProtocol() {
		return getString("collector.protocol", "file");
	}

	public int getTimeout() {
		return getInt("collector.timeout", 60000);
	}

	// ---- SQL queries

	public String getDBConnection() {
		return getString("db.connection", "default");
	}

	public String getQueryDescriptionInfo() {
		return getString("queries");
	}

	public String getParameterDir() {
		return getString("collector.parameters", null);
	}

	public int getFetchSize() {
		return getInt("db.fetch.size", 100);
	}

	/**
	 * Every retry gets the same db.timeout; the argument doesn't change the key that is read.
	 */
	public int getTimeout(int retry) {
		return getInt("db.timeout", 60000);
	}

	public int getRetryLimit(int retry) {
		return getInt("db.retry.limit", 0);
	}

	public int getRetryDelay(int retry) {
		return getInt("db.retry.delay", 10000);
	}

	public Date getStartTime() {
		return getStartPoint();
	}

	public long getGracePeriod() {
		return getLong("trigger.grace", 0);
	}

	/**
	 * The db.timeout value, 60000 ms by default.
	 */
	public long getCollectionTimeout() {
		return getTimeout(0);
	}

	/**
	 * Both values lead back to the window when trigger.period is unset.
	 */
	public long getCollectionPeriod() {
		return getPeriodicity();
	}

	public long getCollectionAlignment() {
		return getWindowSize();
	}

	// ---- commands

	/**
	 * @return command.&lt;name&gt;, or null
	 */
	public String getCmdTemplate(String name) {
		// Read under the current prefix, so a nested item reads "<prefix>command.<name>".
		return getString("command." + name, null);
	}

	public String getCmdBaseDir() {
		return getString("command.dir", ".");
	}

	// ---- timer triggers

	/**
	 * @return trigger.start, or null: at once
	 */
	public Date getStartPoint() {
		// A value that can't be parsed throws instead of giving null.
		return getDate("trigger.start", null);
	}

	public long getPeriodicity() {
		// With neither trigger.period nor datasource.window set, the period is 900000 ms.
		return getLong("trigger.period", getWindowSize());
	}
}
