/*
 * Stand-in for the absent JAAS sign-in service. login() signs in the user that the settings
 * name, with no password: the configuration jaas/default (file config/jaas/default.properties)
 * gives com.caldazo.user.uid, com.caldazo.user.fullname and com.caldazo.user.roles (comma
 * separated); a system property of the same name wins over the file. Without a uid the user of
 * the operating system signs in; without roles the user has none. Until login() the program has
 * no principal.
 */
package com.caldazo.jaas;

import com.caldazo.config.ConfigurationManagerFactory;
import com.caldazo.config.url.URLPropertiesConfiguration;
import com.caldazo.jaas.spi.CaldazoPrincipal;
import com.caldazo.lang.CTException;
import com.caldazo.log.manager.LoggingManager;

public class AuthHelper {

	public static final String UID = "com.caldazo.user.uid";

	public static final String FULL_NAME = "com.caldazo.user.fullname";

	public static final String ROLES = "com.caldazo.user.roles";

	private static AuthHelper instance;

	private CaldazoPrincipal principal;

	private AuthHelper() {
	}

	public static synchronized AuthHelper getAuthHelper() {
		if (instance == null) {
			instance = new AuthHelper();
		}
		return instance;
	}

	/**
	 * Signs in the user of the settings.
	 *
	 * @return the signed-in user
	 */
	public synchronized CaldazoPrincipal login() {
		String uid = setting(UID, System.getProperty("user.name"));
		principal = new CaldazoPrincipal(uid, setting(FULL_NAME, uid));
		RoleHelper.getRoleHelper().setRoles(setting(ROLES, ""));
		return principal;
	}

	/**
	 * @return the signed-in user, null before login()
	 */
	public synchronized CaldazoPrincipal getPrincipal() {
		return principal;
	}

	static String setting(String key, String defaultValue) {
		String value = System.getProperty(key);
		if (value != null) {
			return value;
		}
		try {
			URLPropertiesConfiguration config = (URLPropertiesConfiguration) ConfigurationManagerFactory
					.getInstance().lookup("jaas", "default");
			value = config.getProperty(key);
		} catch (CTException e) {
			LoggingManager.getLogger(AuthHelper.class).debug1(e.getMessage());
		}
		return (value == null || value.trim().length() == 0) ? defaultValue : value.trim();
	}
}
