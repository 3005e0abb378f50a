package com.caldazo.prefs.service;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;

import com.caldazo.config.ConfigurationManagerFactory;
import com.caldazo.config.url.URLPropertiesConfiguration;
import com.caldazo.gui.pref.CTUIPreferenceService;
import com.caldazo.jaas.AuthHelper;
import com.caldazo.jaas.spi.CaldazoPrincipal;
import com.caldazo.lang.CTException;
import com.caldazo.log.manager.LoggingManager;
import com.caldazo.log.spi.CTLogger;

/**
 * Stand-in for the preference server of the desktop (absent): keeps the UI preferences of each
 * user as files &lt;folder&gt;/&lt;user&gt;/&lt;context&gt;/&lt;subcontext&gt; under the folder of the
 * setting com.caldazo.prefs.dir of prefs/default (by default .caldazo/prefs in the user's home).
 */
public class UIPreferenceService implements CTUIPreferenceService {

	public static final String DIR = "com.caldazo.prefs.dir";

	private static final CTLogger logger = LoggingManager.getLogger(UIPreferenceService.class);

	private final File root;

	public UIPreferenceService() {
		String dir = null;
		try {
			URLPropertiesConfiguration settings = (URLPropertiesConfiguration) ConfigurationManagerFactory
					.getInstance().lookup("prefs", "default");
			dir = settings.getProperty(DIR);
		} catch (CTException e) {
			// no settings: the default folder
		}
		if (dir == null || dir.trim().length() == 0) {
			dir = System.getProperty("user.home") + "/.caldazo/prefs";
		}
		root = new File(dir.trim());
	}

	public void savePreference(String context, String subcontext, byte[] preference) {
		File file = file(context, subcontext);
		try {
			file.getParentFile().mkdirs();
			Files.write(file.toPath(), preference);
		} catch (IOException e) {
			logger.error(e);
		}
	}

	/**
	 * @return the preference saved, or null when none was
	 */
	public byte[] loadPreference(String context, String subcontext) {
		File file = file(context, subcontext);
		try {
			return file.isFile() ? Files.readAllBytes(file.toPath()) : null;
		} catch (IOException e) {
			logger.error(e);
			return null;
		}
	}

	private File file(String context, String subcontext) {
		CaldazoPrincipal user = AuthHelper.getAuthHelper().getPrincipal();
		return new File(new File(new File(root, user == null ? "default" : user.getUid()), context), subcontext);
	}
}
