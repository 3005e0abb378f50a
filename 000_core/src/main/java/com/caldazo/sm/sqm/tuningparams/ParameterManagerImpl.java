/*
 * Reads the tuning parameters from the tuningparams settings of service/dom on the first call to
 * getParameterManager. The values are kept in one shared instance and are not read again
 * afterwards.
 */
package com.caldazo.sm.sqm.tuningparams;

import com.caldazo.config.ConfigurationManagerFactory;
import com.caldazo.config.url.URLPropertiesConfiguration;
import com.caldazo.log.manager.LoggingManager;
import com.caldazo.log.spi.CTLogger;
import com.caldazo.util.PropertiesHelper;

/**
 * The tuning parameters, read once from the settings service/dom tuningparams (keys prefixed
 * com.caldazo.sm.tuning.); a missing setting keeps its default.
 */
public final class ParameterManagerImpl implements ParameterManager {

	private static final CTLogger trace = LoggingManager.getLogger(ParameterManagerImpl.class);

	private static ParameterManagerImpl instance;

	private int kqiManagementThreads = 2;

	private ParameterManagerImpl() {
		try {
			// A lookup that fails, or that returns some other configuration type, throws here, and
			// the catch below keeps every default.
			URLPropertiesConfiguration props = (URLPropertiesConfiguration) ConfigurationManagerFactory.getInstance()
					.lookup("service/dom", "tuningparams");
			PropertiesHelper helper = new PropertiesHelper(props.getProperties(), "com.caldazo.sm.tuning.", "tuning");
			// A missing key keeps 2. A value that is not a whole number makes the parse throw
			// before the assignment, so the catch logs a warning and the default stays.
			kqiManagementThreads = helper.getInt("kqi.management.threads", kqiManagementThreads);
		} catch (Exception ex) {
			trace.warn("No tuning parameters, defaults used: " + ex.getMessage());
		}
	}

	/**
	 * Synchronized so that concurrent first calls build only one instance.
	 */
	public static synchronized ParameterManager getParameterManager() {
		if (instance == null) {
			instance = new ParameterManagerImpl();
		}
		return instance;
	}

	public int getKQIManagementThreads() {
		return kqiManagementThreads;
	}
}
