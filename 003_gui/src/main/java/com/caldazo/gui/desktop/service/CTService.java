package com.caldazo.gui.desktop.service;

import com.caldazo.gui.desktop.application.CTPreferencePanel;

/**
 * Common interface for all the Managed service.
 */
public interface CTService {
	/**
	 * Unique name of the managed service
	 */
	public String getName();
	
	/**
	 * May return null when the service has no preferences.
	 */
	public CTPreferencePanel getPreferencesPanel();
	
}
