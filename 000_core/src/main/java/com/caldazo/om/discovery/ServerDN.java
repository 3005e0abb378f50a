package com.caldazo.om.discovery;

/**
 * The DN of this server process: the system property <code>com.caldazo.om.serverdn</code>, by
 * default "default".
 */
public final class ServerDN {

	private ServerDN() {
	}

	public static String getServerDN() {
		// The property is read on each call, so a change to it shows in the next call.
		return System.getProperty("com.caldazo.om.serverdn", "default");
	}
}
