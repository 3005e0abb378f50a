package com.caldazo.config;

import java.io.File;
import java.net.MalformedURLException;

import com.caldazo.config.spi.ConfigurationManager;
import com.caldazo.config.url.URLPropertiesConfiguration;
import com.caldazo.lang.CTException;

/**
 * Gives the configuration manager of the process. A configuration of type T and name N is the file
 * <code>&lt;root&gt;/T/N.properties</code>; the root is the system property
 * <code>caldazo.config.dir</code>, by default the folder <code>config</code> of the working
 * directory.
 */
public final class ConfigurationManagerFactory {

	public static final String CONFIG_DIR = "caldazo.config.dir";

	private static ConfigurationManager instance;

	private ConfigurationManagerFactory() {
	}

	public static synchronized ConfigurationManager getInstance() {
		// Created lazily, one manager for the process. Lookups don't cache; each one reads the
		// file anew.
		if (instance == null) {
			instance = new ConfigurationManager() {
				public Object lookup(String type, String name) throws CTException {
					// The root is read on each lookup, so a later change of the property applies.
					// A relative root resolves against the working directory.
					File file = new File(new File(System.getProperty(CONFIG_DIR, "config"), type), name + ".properties");
					if (!file.isFile()) {
						throw new ConfigurationException("No configuration " + type + "/" + name + " (" + file + ")");
					}
					try {
						return new URLPropertiesConfiguration(file.toURI().toURL());
					} catch (MalformedURLException e) {
						throw new ConfigurationException(file.toString(), e);
					}
				}
			};
		}
		return instance;
	}
}
