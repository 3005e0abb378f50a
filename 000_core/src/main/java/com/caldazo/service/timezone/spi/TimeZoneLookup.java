package com.caldazo.service.timezone.spi;

import java.io.IOException;
import java.io.InputStream;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;

import com.caldazo.config.ConfigurationManagerFactory;
import com.caldazo.config.url.URLPropertiesConfiguration;
import com.caldazo.lang.CTException;
import com.caldazo.log.manager.LoggingManager;
import com.caldazo.service.timezone.util.TimeZoneManagementException;

/**
 * The time zones of the programs. Every zone has an integer id, shared by servers and clients
 * through the table <code>resources/timezone/TimeZones.properties</code> (id = Java zone id).
 * The client zone is the zone of this JVM; the system (server, core) zone is the Java zone named
 * by <code>com.caldazo.server.timezone</code> in the configuration <code>adapter/timezone</code>,
 * else the zone of this JVM.
 */
public class TimeZoneLookup {

	public static final String TABLE = "resources/timezone/TimeZones.properties";

	public static final String SERVER_TIMEZONE = "com.caldazo.server.timezone";

	private static TimeZoneLookup instance;

	/**
	 * Keyed by Integer ids.
	 */
	private final Map byId = new HashMap();

	/**
	 * Keyed by the Java zone ids as the table writes them or as callers ask for them.
	 */
	private final Map byName = new HashMap();

	/**
	 * Always one above the highest id seen, so zones added at run time never reuse a table id.
	 */
	private int nextId = 1;

	private TimeZone systemTimeZone;

	private TimeZoneLookup(Properties table) {
		for (Enumeration e = table.propertyNames(); e.hasMoreElements();) {
			String key = (String) e.nextElement();
			// A key that isn't a number throws NumberFormatException, which getInstance turns into
			// a TimeZoneManagementException.
			add(Integer.parseInt(key.trim()), table.getProperty(key).trim());
		}
		String server = null;
		try {
			URLPropertiesConfiguration config = (URLPropertiesConfiguration) ConfigurationManagerFactory.getInstance()
					.lookup("adapter", "timezone");
			server = config.getProperty(SERVER_TIMEZONE);
		} catch (CTException e) {
			// A missing configuration is logged only at debug level; the zone of this JVM is used
			// instead.
			LoggingManager.getLogger(TimeZoneLookup.class).debug1(e.getMessage());
		}
		if (server == null || server.trim().length() == 0) {
			server = java.util.TimeZone.getDefault().getID();
		}
		// Create is true so that a server zone absent from the table still gets an id.
		systemTimeZone = getTimeZoneByName(server.trim(), true);
	}

	/**
	 * @throws TimeZoneManagementException if the table can't be read
	 */
	public static synchronized TimeZoneLookup getInstance() throws TimeZoneManagementException {
		if (instance == null) {
			// The path is resolved from the root of the class path.
			InputStream in = TimeZoneLookup.class.getClassLoader().getResourceAsStream(TABLE);
			if (in == null) {
				throw new TimeZoneManagementException("No time-zone table " + TABLE);
			}
			Properties table = new Properties();
			try {
				try {
					table.load(in);
				} finally {
					// The stream is closed even when loading fails.
					in.close();
				}
				// If the table is bad, instance stays null, and the next call reads the table
				// again.
				instance = new TimeZoneLookup(table);
			} catch (IOException e) {
				throw new TimeZoneManagementException(e);
			} catch (NumberFormatException e) {
				throw new TimeZoneManagementException(e);
			}
		}
		return instance;
	}

	private TimeZone add(int id, String name) {
		// java.util.TimeZone gives GMT for a name it doesn't know, so such a name still gets a
		// zone, under its own id.
		TimeZone zone = new TimeZone(id, java.util.TimeZone.getTimeZone(name), false);
		// When two ids name the same zone, byName keeps the one added last.
		byId.put(new Integer(id), zone);
		byName.put(name, zone);
		// For example, table ids 1 to 40 leave nextId at 41.
		nextId = Math.max(nextId, id + 1);
		return zone;
	}

	/**
	 * @return the zone of this JVM
	 */
	public TimeZone getCLIENTTimeZone() {
		// The default is read at every call, so a changed JVM default is picked up, and added if
		// the table lacks it.
		return getTimeZoneByName(java.util.TimeZone.getDefault().getID(), true);
	}

	/**
	 * @return the zone of the servers
	 */
	public TimeZone getSYSTEMTimeZone() {
		return systemTimeZone;
	}

	/**
	 * @return the zone the servers compute in: the system zone
	 */
	public TimeZone getCoreTimeZone() {
		return systemTimeZone;
	}

	/**
	 * @return the zone of the id, null if the table has none
	 */
	public synchronized TimeZone getTimeZoneByID(Integer id) {
		// The Integer key matches by value, not by identity.
		return (TimeZone) byId.get(id);
	}

	/**
	 * @param name a Java zone id, e.g. "Europe/Paris"
	 * @param create true to add a zone missing from the table under the next free id (known to
	 *            this process only)
	 * @return the zone, null if it is missing and create is false
	 */
	public synchronized TimeZone getTimeZoneByName(String name, boolean create) {
		TimeZone zone = (TimeZone) byName.get(name);
		if (zone == null && create) {
			// Another process may give the same id to a different zone.
			zone = add(nextId, name);
		}
		return zone;
	}
}
