/*
 * Provides a managed service named "Help" that has no preferences panel, so getPreferencesPanel
 * always returns null.
 */
package com.caldazo.gui.desktop.service;

import com.caldazo.gui.desktop.application.CTPreferencePanel;

public class CTHelpService implements CTService {
	
	/*************************************MANAGED SERVICE**************************************************/

	public String getName() {
		return "Help";
	}
	
	public CTPreferencePanel getPreferencesPanel() {
		return null;
	}

}
