package com.caldazo.config.spi;

import com.caldazo.lang.CTException;

/**
 * Gives the configuration of a given type and name.
 */
public interface ConfigurationManager {

	/**
	 * A missing file gives ConfigurationException; otherwise the result is a
	 * URLPropertiesConfiguration.
	 */
	Object lookup(String type, String name) throws CTException;
}
