package com.caldazo.bootstrap;

import com.caldazo.config.ConfigurationManagerFactory;
import com.caldazo.config.url.URLPropertiesConfiguration;
import com.caldazo.lang.CTException;

/**
 * Where the processes meet: the settings <code>service/middleware</code> (RMI registry host and
 * port, JMS broker URL). A system property of the same name overrides the file; a key that is in
 * neither gives the default.
 */
public final class MiddlewareSettings {

	public static final String RMI_HOST = "com.caldazo.rmi.host";

	public static final String RMI_PORT = "com.caldazo.rmi.port";

	public static final String JMS_URL = "com.caldazo.jms.url";

	private MiddlewareSettings() {
	}

	public static String get(String key, String defaultValue) {
		// A system property set to an empty string overrides too, and gives an empty value rather
		// than the default.
		String value = System.getProperty(key);
		if (value == null) {
			try {
				// The file is read anew on every call. A missing or unreadable file throws a
				// CTException, and the default is used.
				value = ((URLPropertiesConfiguration) ConfigurationManagerFactory.getInstance().lookup("service",
						"middleware")).getProperty(key);
			} catch (CTException e) {
				// no settings file: the defaults stay
			}
		}
		// Values from either source are trimmed; defaults are returned as they stand.
		return value == null ? defaultValue : value.trim();
	}

	public static String getRmiHost() {
		return get(RMI_HOST, "127.0.0.1");
	}

	public static int getRmiPort() {
		// A value that is not an integer throws NumberFormatException.
		return Integer.parseInt(get(RMI_PORT, "1099"));
	}

	public static String getJmsUrl() {
		return get(JMS_URL, "tcp://127.0.0.1:61616");
	}

	/**
	 * Makes the RMI objects that this process exports point at the registry host, unless the
	 * system property java.rmi.server.hostname says otherwise. Called before the first export.
	 */
	public static void initRmiHost() {
		if (System.getProperty("java.rmi.server.hostname") == null) {
			System.setProperty("java.rmi.server.hostname", getRmiHost());
		}
	}
}
