/*
 * Reads the properties once, in the constructor, and then answers each lookup from memory. The
 * stream is closed in a finally block, even when load fails.
 */
package com.caldazo.config.url;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.Iterator;
import java.util.Properties;

import com.caldazo.config.ConfigurationException;

/**
 * Properties read from a URL.
 */
public class URLPropertiesConfiguration {

	private final URL url;

	private final Properties properties = new Properties();

	public URLPropertiesConfiguration(URL url) throws ConfigurationException {
		this.url = url;
		try {
			InputStream in = url.openStream();
			try {
				properties.load(in);
			} finally {
				in.close();
			}
		} catch (IOException e) {
			// An I/O failure becomes a ConfigurationException that names the URL.
			throw new ConfigurationException("Can't read " + url, e);
		}
	}

	public String getProperty(String key) {
		return properties.getProperty(key);
	}

	public String getProperty(String key, String defaultValue) {
		return properties.getProperty(key, defaultValue);
	}

	public Properties getProperties() {
		// Returns the live Properties object, so changes made through it show in later lookups.
		return properties;
	}

	/**
	 * Iterates over the keys.
	 */
	public Iterator iterator() {
		return properties.keySet().iterator();
	}

	public String toString() {
		return url + " " + properties;
	}
}
