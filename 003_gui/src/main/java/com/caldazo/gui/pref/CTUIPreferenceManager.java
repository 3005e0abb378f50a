/*
 * Process-wide holder that forwards UI preference loads and saves, keyed by context and
 * subcontext, to whichever service was last installed; with no service, loads return null and
 * saves are dropped.
 */
package com.caldazo.gui.pref;

import com.caldazo.log.manager.LoggingManager;
import com.caldazo.log.spi.CTLogger;

public final class CTUIPreferenceManager {

	private static CTUIPreferenceManager instance = null;

	private CTUIPreferenceService service = null;

	private CTLogger log = LoggingManager
			.getLogger(CTUIPreferenceManager.class);

	private CTUIPreferenceManager() {

	}

	public static CTUIPreferenceManager getManager() {
		if (instance == null) {
			instance = new CTUIPreferenceManager();
		}
		return instance;
	}

	/**
	 * Replaces any earlier service; passing null turns later loads and saves back into no-ops.
	 */
	public void setUIPreferenceService(CTUIPreferenceService service) {
		if (log.isDebug4On()) {
			log.debug4("Setting UI preference service:" + service);
		}
		this.service = service;
	}

	/**
	 * Returns null both when no service is set and when the service itself returns null, so
	 * callers cannot tell these apart.
	 */
	public byte[] loadPreference(String context, String subcontext) {
		if (log.isDebug4On()) {
			log.debug4("CTUIPreferenceManager: load preference" + context + " "
					+ subcontext + " ");
		}
		byte[] ret = null;
		if (service != null) {
			ret = service.loadPreference(context, subcontext);
		} else if (log.isDebug4On()) {
			log.debug4("CTUIPreferenceManager: NULL service");
		}

		return ret;
	}

	public void savePreference(String context, String subcontext,
			byte[] preference) {
		if (log.isDebug4On()) {
			log.debug4("CTUIPreferenceManager: save preference" + context + " "
					+ subcontext + " " + preference);
		}
		if (service != null) {
			service.savePreference(context, subcontext, preference);
		} else if (log.isDebug4On()) {
			log.debug4("CTUIPreferenceManager: NULL service");
		}
	}

}
